/*
 * Runs the parental-care flow as a chain of dialogs on the shared DialogStack, and reports the
 * outcome as a JSON string to the optional Callable. show() pushes a tip dialog. Accepting it
 * pushes a birth-date and phone dialog, and declining ends the flow with a "cancel" result. That
 * dialog either asks for an SMS code or submits phone, birth date and code to CommonHttpService. A
 * status of "0" pops both dialogs and reports "success", and any other status leaves the dialog
 * open for another try.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.CommonScaleDialog;
import com.pritatix.sdk.channel.pritatix.dialog.ParentDatePhoneDialog;
import com.pritatix.sdk.channel.pritatix.dialog.ParentTipDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 家长看护
 */
public class ParentInfoPresenter  extends BasePresenter {

    /**
     * Optional listener for the final result. It receives the JSON text built by callBack, or
     * nothing when it is null.
     */
    private Callable mCallable;
    /**
     * The dialog most recently built by getBirthDateDialog. sendPhoneCode uses it to start the
     * resend countdown, so it must be set before any "send" action arrives.
     */
    private ParentDatePhoneDialog mBirthDateDialog;

    public ParentInfoPresenter(Activity activity, UserBean userBean, Callable callable) {
        super(activity,userBean);
        this.mCallable = callable;

    }

    @Override
    public void show() {
        // The flow has a single entry point, and every later step is driven by dialog callbacks.
        showParentTipDialog();
    }

    /**
     * 弹出看护提示弹窗
     */
    private void showParentTipDialog() {
        try {
            ParentTipDialog dialog = new ParentTipDialog(mActivity, new Callable<Boolean>() {
                                @Override
                                public void call(Boolean result) {
                                    if (result) {
                                        // Accepting pushes a fresh date/phone dialog on top of the
                                        // tip dialog, so the stack now holds both.
                                        DialogStack.getInstance().push(getBirthDateDialog(),mActivity);
                                        ShushuLogHelper.getInstance().viewReport(mActivity, "家长监护", "");
                                    } else {
                                        // Declining reports "cancel" to the listener and records a
                                        // failed parental-care event with the same message.
                                        callBack("cancel", ResUtil.getString(mActivity,"lt_cancel_parent_tip"));
                                        ShushuLogHelper.getInstance().parentalCareReport(mActivity,false,ResUtil.getString(mActivity,"lt_cancel_parent_tip"));
                                    }
                                }
                            });
            DialogStack.getInstance().push(dialog, mActivity);
            // The tip dialog reports "13" here, and a successful commit reports "14" at the end of
            // the flow.
            SdkConfigManager.getInstanse().logmonitorVerified(mActivity, "13");
            ShushuLogHelper.getInstance().viewReport(mActivity, "家长监护提示", "");
        } catch (Exception e) {
            // Any failure while building or pushing the tip dialog still reaches the listener, as
            // an "error" result.
            e.printStackTrace();
            callBack("error", "弹出家长看护提示弹窗出现异常");
        }
    }

    private CommonScaleDialog getBirthDateDialog(){
        mBirthDateDialog = new ParentDatePhoneDialog(mActivity, new Callable<Map<String, String>>() {
            @Override
            public void call(Map<String, String> map) {
                // Only the exact action "send" requests a code. Any other action, including a
                // missing one, is treated as a submit.
                if ("send".equals(map.get("action"))) {
                    sendPhoneCode(map);
                } else {
                    commitParentInfo(map);
                }
            }
        });
        return mBirthDateDialog;
    }

    /**
     * 获取手机验证码
     *
     * @param params map参数
     */
    private void sendPhoneCode(Map params) {
        try {
            // String.valueOf turns a missing "phoneNum" key into the text "null" rather than null,
            // so the request still goes out.
            String phone = String.valueOf(params.get("phoneNum"));
            CommonHttpService.getInstance().sendParentPhoneCode(mActivity, phone,  new Callable<BaseBean>() {
                @Override
                public void call(BaseBean bean) {
                    try {
                        // A status of exactly "0" counts as sent. Anything else shows the server
                        // message and does not start the countdown.
                        if ("0".equals(bean.getStatus())){
                            ToastUtils.show("验证码已发送");
                            mBirthDateDialog.setCodeBtnCountDown(mActivity);
                        }else {
                            ToastUtils.show(bean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("发送验证码出现异常");
                    }
                }
            });
        } catch (Exception e) {
            ToastUtils.show("验证码发送失败");
            e.printStackTrace();
        }
    }

    /**
     * 提交家长信息
     *
     * @param params map参数
     */
    private void commitParentInfo(Map<String, String> params) {

        // Submitting needs a logged-in user. Without one, only a toast is shown and the listener
        // is not called.
        if (mUserBean==null){
            Toast.makeText(mActivity, "登录态已过期，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // The submit map uses the key "phone", while the send map uses "phoneNum". A missing key
        // becomes the text "null".
        String phone = String.valueOf(params.get("phone"));
        String birthDate = String.valueOf(params.get("birthDate"));
        String code = String.valueOf(params.get("code"));
        CommonHttpService.getInstance().commitParentInfo(mActivity, mUserBean, birthDate, phone, code, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean bean) {
                try {
                    if ("0".equals(bean.getStatus())) {
                        // Two pops, one for each dialog this presenter pushed: the date/phone
                        // dialog and then the tip dialog beneath it.
                        DialogStack.getInstance().pop(mActivity);
                        DialogStack.getInstance().pop(mActivity);
                        callBack("success", "家长看护认证成功");
                        SdkConfigManager.getInstanse().logmonitorVerified(mActivity, "14");
                        ShushuLogHelper.getInstance().parentalCareReport(mActivity,true,"");
                    } else {
                        // On a non-zero status the dialog stays open and the listener is not
                        // called, so the user can correct input and resubmit.
                        ToastUtils.show(bean.getMessage());
                        ShushuLogHelper.getInstance().parentalCareReport(mActivity,false,bean.getMessage()+"("+bean.getStatus()+")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "家长看护异常", Toast.LENGTH_SHORT).show();
                    ShushuLogHelper.getInstance().parentalCareReport(mActivity,false,"家长看护异常");
                }
            }
        });
    }
    /**
     * Wraps the outcome as {"code": type, "msg": msg}, where type is "success", "cancel" or
     * "error". A JSON exception is only printed.
     */
    private void callBack(String type,String msg){
        try {
            JSONObject jo = new JSONObject();
            jo.put("code",type);
            jo.put("msg",msg);
            // With no listener the result is silently dropped.
            if (mCallable!=null){
                mCallable.call(jo.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
