/*
 * Runs the real-name verification flow. It shows a name and ID-number dialog, sends the entries to
 * the server, and reports to the callable as a JSON string {code, msg} with code success, cancel
 * or error. show() pushes the dialog, logs monitor step "4" and a view event. A successful bind
 * pops the dialog, reports success and logs step "5". The back button pops and reports cancel.
 * mUserBean must be non-null when showing, since its sid, re-auth tip and username are read while
 * the dialog is built.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.CommonScaleDialog;
import com.pritatix.sdk.channel.pritatix.dialog.NameIdCardDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.Map;

import org.json.JSONObject;

public class BindIdCardPresenter extends BasePresenter {

    /**
     * Receives the JSON result strings. It may be null, in which case results are dropped.
     */
    private Callable mCallable;

    public BindIdCardPresenter(Activity activity, UserBean userBean, Callable callable) {
        super(activity, userBean);
        this.mCallable = callable;
    }

    @Override
    public void show() {
        showNameIdCardDialog();
        SdkConfigManager.getInstanse().logmonitorVerified(mActivity, "4");
        ShushuLogHelper.getInstance().viewReport(mActivity, "实名认证", "");
    }

    private void showNameIdCardDialog() {
        try {
            // Stores show_real_name_tip as true for this user's sid as soon as the dialog is
            // built, before the user does anything.
            SharedPreferencesUtil.put(mActivity, "show_real_name_tip", mUserBean.getSid(), true);
            String defaultTip = ResUtil.getString(mActivity, "lt_realname_account_toast");
            String toastTip = defaultTip;
            // A non-blank server-supplied re-auth tip replaces the default toast text.
            if (!PreCheck.isAnyBlank(mUserBean.getReAuthTip())) {
                toastTip = mUserBean.getReAuthTip();
            }
            //设置title拼接账号
            String reAuthRemind = "实名认证账号：" + StringUtil.getAccountName(mUserBean.getUsername());
            CommonScaleDialog nameIdCardDialog = new NameIdCardDialog(mActivity, reAuthRemind, "提交", "", true, toastTip, new Callable<Map<String, String>>() {
                @Override
                public void call(Map<String, String> obj) {
                    // The entered values are passed straight to the server call. No local
                    // validation is done here.
                    String realName = obj.get("realName");
                    String idCard = obj.get("idCard");
                    bindIdCardNew(realName, idCard);
                }
            });
            nameIdCardDialog.setBackType(1);
            // The back action pops the dialog, logs a failed verification and reports "cancel"
            // with the same resource text.
            nameIdCardDialog.setBackListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogStack.getInstance().pop(mActivity);
                    ShushuLogHelper.getInstance().realNameReport(mActivity, false, ResUtil.getString(mActivity, "lt_cancel_realName_tip"));
                    callBack("cancel", ResUtil.getString(mActivity, "lt_cancel_realName_tip"));
                }
            }));
            DialogStack.getInstance().push(nameIdCardDialog, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached if building or pushing the dialog throws, e.g. when mUserBean is null.
            callBack("error", "弹出实名认证弹窗出现异常");
        }
    }



    private void callBack(String result, String desc) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", result);
            jsonObject.put("msg", desc);
            if (mCallable != null) {
                mCallable.call(jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param name   名字
     * @param idCard 身份证
     */
    private void bindIdCardNew(String name, String idCard) {
        // With no user, only a toast is shown. The dialog stays open and no callback fires.
        if (mUserBean == null) {
            Toast.makeText(mActivity, "登录态已过期，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        CommonHttpService.getInstance().bindIdCard(mActivity, mUserBean, name, idCard, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean obj) {
                try {
                    String status = obj.getStatus();
                    // Only status "0" counts as success. Any other status toasts the server
                    // message, logs it with the status appended, and leaves the dialog up for
                    // another try.
                    if ("0".equals(status)) {
                        DialogStack.getInstance().pop(mActivity);
                        //认证成功后回调success
                        callBack("success", "实名认证成功");
                        // Logged after the caller has been told of success.
                        SdkConfigManager.getInstanse().logmonitorVerified(mActivity, "5");
                        ShushuLogHelper.getInstance().realNameReport(mActivity, true, "");
                    } else {
                        ToastUtils.show(obj.getMessage());
                        ShushuLogHelper.getInstance().realNameReport(mActivity, false, obj.getMessage() + "(" + status + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached if obj is null.
                    ToastUtils.show("实名认证异常");
                    ShushuLogHelper.getInstance().realNameReport(mActivity, false, "实名认证异常");
                }
            }
        });
    }

}
