/*
 * Shows a notice to a user whose account is pending deletion and lets them either cancel the
 * deletion or continue with it. show() pushes the dialog onto DialogStack and reports a view
 * event. The positive button calls the server through cancelDestroy, and the negative button
 * dismisses at once. Outcomes reach the caller's callable as a JSON string with "code" set to
 * success, cancel or error, plus "msg". mUserBean must be non-null, since its destroy status and
 * remaining time are read while the dialog is built.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.view.View;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.DestroyTipDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

import org.json.JSONObject;

public class AccountDestroyPresenter extends BasePresenter {

    /**
     * Receives the JSON result strings. It may be null, in which case results are dropped.
     */
    private Callable mCallable;

    public AccountDestroyPresenter(Activity activity, UserBean userBean, Callable callable) {
        super(activity, userBean);
        this.mCallable = callable;
    }

    @Override
    public void show() {
        showDestroyDialog();
        ShushuLogHelper.getInstance().viewReport(mActivity, "SDK账号注销提示", "");
    }

    private void showDestroyDialog() {
        try {
            // A null mUserBean throws here. The catch below turns that into an "error" result.
            DestroyTipDialog destroyTipDialog = new DestroyTipDialog(mActivity, mUserBean.getUserDestroyStatus());
            destroyTipDialog.setDestroyTime(mUserBean.getUserDestroyRemainTime());

            destroyTipDialog.setPositiveListener("登录游戏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "登录游戏按钮");
                    // The dialog stays open until the server answers. The inner callable runs only
                    // on status "0", so a failure leaves the dialog up with a toast and sends no
                    // result.
                    cancelDestroy(new Callable<Boolean>() {
                        @Override
                        public void call(Boolean obj) {
                            DialogStack.getInstance().pop(mActivity);
                            callBack("success", "取消注销成功");
                        }
                    });
                }
            });
            destroyTipDialog.setNegativeListener("继续注销", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击继续注销按钮,关闭提示,设置结果为cancel
                    ShushuLogHelper.getInstance().clickReport(mActivity, "继续注销按钮");
                    DialogStack.getInstance().pop(mActivity);

                    // Reports code "cancel" after the dialog is popped. The report below logs that
                    // the deletion was not undone.
                    callBack("cancel", ResUtil.getString(mActivity, "lt_cancel_delete_tip"));
                    ShushuLogHelper.getInstance().undeleteReport(mActivity, false, ResUtil.getString(mActivity, "lt_cancel_delete_tip"));
                }
            });
            DialogStack.getInstance().push(destroyTipDialog, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            callBack("error", "展示注销账号提示弹窗异常");
        }
    }

    /**
     * 取消注销申请
     * @param callable
     */
    private void cancelDestroy(final Callable<Boolean> callable) {
        // A null response makes obj.getStatus() throw, which the catch handles with a toast and a
        // failed report.
        CommonHttpService.getInstance().cancelDestroy(mActivity, mUserBean, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean obj) {
                try {
                    String status = obj.getStatus();
                    // Only status "0" counts as success. The caller's callable pops the dialog and
                    // reports success before the undelete event is logged.
                    if ("0".equals(status)) {
                        callable.call(true);
                        ShushuLogHelper.getInstance().undeleteReport(mActivity, true, "");
                    } else {
                        String message = obj.getMessage();
                        // A blank server message is replaced with a fallback that carries the
                        // status, e.g. status "5" gives "取消注销账号失败(5)".
                        if(PreCheck.isAnyBlankOrNull(message)){
                            message = "取消注销账号失败("+status+")";
                        }
                        ToastUtils.show(message);
                        ShushuLogHelper.getInstance().undeleteReport(mActivity, false, message + "(" + status + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("取消注销异常");
                    ShushuLogHelper.getInstance().undeleteReport(mActivity, false, "取消注销异常");
                }
            }
        });
    }

    /**
     * Builds {"code": result, "msg": desc}. JSON errors are swallowed, so a failure here sends
     * nothing.
     */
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
}
