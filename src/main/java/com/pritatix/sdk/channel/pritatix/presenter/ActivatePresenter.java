/*
 * Shows an activation-code dialog and submits the entered code to the server. The dialog reports
 * user actions as a map: "submit" with "activateCode" triggers doActivate, and any other action
 * counts as a cancel. Results reach the callable as a JSON string {code, msg} with code success,
 * cancel or error. The dialog stays on DialogStack until activation succeeds or the user cancels,
 * so failed attempts can be retried in place.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.LtActivateDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

import org.json.JSONObject;

public class ActivatePresenter extends BasePresenter {

    /**
     * Receives the JSON result strings. It may be null, in which case results are dropped.
     */
    private Callable mCallable;
    public ActivatePresenter(Activity activity, UserBean userBean, Callable callable) {
        super(activity, userBean);
        this.mCallable = callable;
    }

    @Override
    public void show() {
        showActivateDialog();
        ShushuLogHelper.getInstance().viewReport(mActivity, "激活码激活", "");
    }

    private void showActivateDialog(){
        try {
            LtActivateDialog activateDialog = new LtActivateDialog(
                    mActivity, new Callable<Map<String, String>>() {
                @Override
                public void call(Map<String, String> obj) {
                    try {
                        // Any action other than "submit", including a missing one, is handled as a
                        // cancel. That pops the dialog, reports "cancel" and logs a failed
                        // activation.
                        String action = obj.get("action");
                        if ("submit".equals(action)) {
                            // The code is passed on as entered. No local check is made here.
                            String entered = obj.get("activateCode");
                            doActivate(entered);
                        } else {
                            DialogStack.getInstance().pop(mActivity);
                            callBack("cancel", ResUtil.getString(mActivity, "lt_cancel_activate_tip"));
                            ShushuLogHelper.getInstance().activationCodeReport(mActivity, false, ResUtil.getString(mActivity, "lt_cancel_activate_tip"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        );
            DialogStack.getInstance().push(activateDialog, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached if building or pushing the dialog throws. In that case no dialog is shown.
            callBack("error", "弹出激活码弹窗出现异常");
        }
    }

    private void callBack(String result, String desc) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", result);
            jsonObject.put("msg", desc);
            if(mCallable != null){
                mCallable.call(jsonObject.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 执行激活
     * @param activateCode
     */
    private void doActivate(String activateCode) {
        // With no user, only a toast is shown. The dialog stays open and no callback fires.
        if (mUserBean == null) {
            Toast.makeText(mActivity, "登录态已过期，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        CommonHttpService.getInstance().forceActivate(mActivity, mUserBean, activateCode, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean obj) {
                try{
                    String status = obj.getStatus();
                    // Only status "0" pops the dialog and reports success. Otherwise the server
                    // message is toasted and logged with the status appended, and the dialog stays
                    // up.
                    if ("0".equals(status)) {
                        DialogStack.getInstance().pop(mActivity);
                        callBack("success", "激活成功");
                        ShushuLogHelper.getInstance().activationCodeReport(mActivity, true, "");
                    } else {
                        ToastUtils.show(obj.getMessage());
                        ShushuLogHelper.getInstance().activationCodeReport(mActivity, false, obj.getMessage() + "(" + status + ")");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Also reached if obj is null.
                    ToastUtils.show("激活异常");
                    ShushuLogHelper.getInstance().activationCodeReport(mActivity, false, "激活异常");
                }
            }
        });
    }
}
