/*
 * Binds a phone number to the current user through a phone-and-code dialog. The constructor builds
 * the dialog through PhoneCodeDialogManager and wires its callback; show() only pushes it and
 * reports a view event. A "submit" action binds the phone with the entered code, and any other
 * action requests a verification code for "phoneNum". Unlike the other presenters, success is
 * signalled to the callable as Boolean true and the whole DialogStack is cleared. Failures only
 * show a toast and never call the callable.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneAndCodeDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeDialogManager;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter {

    /**
     * Used to name the view event in show(). It is also passed to the dialog manager.
     */
    private String mReportText;
    /**
     * Kept so the send-code callback can start the button countdown on the dialog it belongs to.
     */
    private PhoneAndCodeDialog mPhoneAndCodeDialog;

    public BindPhonePresenter(Activity activity, UserBean userBean, String reportText, Callable callable) {
        super(activity, userBean);
        this.mReportText = reportText;
        mPhoneAndCodeDialog = PhoneCodeDialogManager.getInstanse().showBindPhoneDialog(mActivity, reportText, new Callable<Map<String, String>>() {
            @Override
            public void call(Map<String, String> obj) {
                try {
                    String action = obj.get("action");
                    if ("submit".equals(action)) {
                        String finalPhone = obj.get("phone");
                        String code = obj.get("code");
                        // mUserBean must be non-null here. A null user throws, and the outer catch
                        // only prints the trace, so nothing is shown to the user.
                        CommonHttpService.getInstance().bindPhone(mActivity, mUserBean.getUsername(), mUserBean.getSid(), mUserBean.getToken(), finalPhone, code,
                                new Callable<BaseBean>() {
                                    @Override
                                    public void call(BaseBean obj) {
                                        try {
                                            if ("0".equals(obj.getStatus())) {
                                                // On success the in-memory user is updated: the bind
                                                // flag becomes "1" and the stored phone is the value
                                                // StringUtil derives from the entered number.
                                                mUserBean.setBind("1");
                                                mUserBean.setPhoneNum(StringUtil.getAccountName(finalPhone));
                                                ToastUtils.show("绑定成功");
                                                // Clears every dialog on the stack, not just this
                                                // one.
                                                DialogStack.getInstance().clear();
                                                if (callable != null) {
                                                    // The callable is called only on success and
                                                    // receives true.
                                                    callable.call(true);
                                                }
                                            } else {
                                                ToastUtils.show(obj.getMessage());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
                        //发送验证码
                        final String phoneNum = obj.get("phoneNum");
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", phoneNum);
                        // The type constant marks the code request as part of the bind flow.
                        params.put("type", CommonHttpService.BIND_ACCOUNT_SEND_CODE);
                        CommonHttpService.getInstance().sendPhoneCode(mActivity, params, new Callable<BaseBean>() {
                            @Override
                            public void call(BaseBean obj) {
                                try {
                                    if ("0".equals(obj.getStatus())) {
                                        ToastUtils.show("验证码已发送");
                                        // The countdown starts only after the server accepts the
                                        // send, so a failed request leaves the button usable.
                                        mPhoneAndCodeDialog.setCodeBtnCountDown(mActivity);
                                    } else {
                                        ToastUtils.show(obj.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("发送验证码出现异常");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void show() {
        DialogStack.getInstance().push(mPhoneAndCodeDialog, mActivity);
        // A blank or null report text gives "绑定手机号". Otherwise the suffix is appended, e.g. "bind"
        // gives "bind_show_page".
        String point = (PreCheck.isAnyBlankOrNull(mReportText)) ? "绑定手机号" : mReportText + "_show_page";
        ShushuLogHelper.getInstance().viewReport(mActivity, point, "");
    }
}
