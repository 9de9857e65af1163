/*
 * Shows the SMS verification required during login and reports the result as a JSON string
 * {"code","msg"} to a caller's Callable. There are three entry points. showPhoneCodeVerify serves
 * users without a bound phone: they enter phone and code, checked as CHECK_FORCE_WITHOUT_PHONE.
 * showCodeVerify and showPwdLoginCodeVerify use the phone in the UserBean, with the CHECK_FORCE
 * and password-login send types. All of them share sendCode, which starts a dialog's countdown
 * only after the server accepts, and doVerify, which closes the dialog and reports "success".
 * Closing reports "cancel", and a failure to build a dialog reports "error".
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.view.View;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneAndCodeDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeDialogManager;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeVerifyDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录的时候短信验证的弹窗处理类
 *
 */
public class LoginVerifyCodePresenter extends BasePresenter {

    /**
     * Set only by showPhoneCodeVerify; show() and the send callback use this field.
     */
    private PhoneAndCodeDialog mPhoneAndCodeDialog;
    private PhoneCodeVerifyDialog mPhoneCodeVerifyDialog;

    public LoginVerifyCodePresenter(Activity activity, UserBean userBean) {
        super(activity, userBean);
    }

    /**
     * 未绑定手机号时，输入手机号和验证码进行校验
     */
    public void showPhoneCodeVerify(final Callable callable) {
        try {
            String tip = mUserBean.getWindowText();
            // The map's "action" key chooses the branch: "submit" verifies phone and code, and any
            // other action requests a code.
            mPhoneAndCodeDialog = PhoneCodeDialogManager.getInstanse().showPhoneCodeVerifyDialog(mActivity, tip, new Callable<Map<String, String>>() {
                @Override
                public void call(Map<String, String> map) {
                    try {
                        if ("submit".equals(map.get("action"))) {
                            String phone = map.get("phone");
                            String code = map.get("code");
                            String area = map.get("area");
                            String areaStr;
                            // A non-mainland area code is prefixed in parentheses: area "852" with
                            // phone "12345" gives "(852)12345", while area "86" or a blank area
                            // leaves the phone unchanged.
                            if (!PreCheck.isAnyBlankOrNull(area) && !"86".equals(area)) {
                                areaStr = "(" + area + ")" + phone;
                            } else {
                                areaStr = phone;
                            }
                            doVerify(areaStr, code, "CHECK_FORCE_WITHOUT_PHONE", callable);
                        } else {
                            // The send branch reads the number from "phoneNum", not "phone", and
                            // starts this dialog's countdown only when sendCode reports success.
                            String phoneNum = map.get("phoneNum");
                            sendCode(phoneNum, "CHECK_FORCE_WITHOUT_PHONE", new Callable() {
                                @Override
                                public void call(Object response) {
                                    mPhoneAndCodeDialog.setCodeBtnCountDown(mActivity);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Closing the dialog pops it, reports "cancel" with the lt_cancel_login_verify_tip
            // text, and logs a failed verification with the same text.
            mPhoneAndCodeDialog.setBackListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogStack.getInstance().pop(mActivity);
                    callBack("cancel", ResUtil.getString(mActivity, "lt_cancel_login_verify_tip"), callable);
                    ShushuLogHelper.getInstance().loginVerifyReport(mActivity, false, ResUtil.getString(mActivity, "lt_cancel_login_verify_tip"));
                }
            }));
            DialogStack.getInstance().push(mPhoneAndCodeDialog, mActivity);
            //输入手机弹窗
            ShushuLogHelper.getInstance().viewReport(mActivity, "UnboundPhoneVerification_show_page", "");
        } catch (Exception e) {
            e.printStackTrace();
            callBack("error", "弹出短信校验弹窗出现异常", callable);
        }
    }

    /**
     * Verifies against the phone already bound to the user, using the CHECK_FORCE type for both
     * sending and verifying.
     */
    public void showCodeVerify(Callable callable) {
        codeVerify("CHECK_FORCE", "PhoneBoundVerification", callable);
        //弹窗展示上报
        ShushuLogHelper.getInstance().viewReport(mActivity, "PhoneBoundVerification_show_page", "");
    }

    public void showPwdLoginCodeVerify(Callable callable) {
        codeVerify(CommonHttpService.LOGIN_VERIFY_SEND_CODE, "PwdLoginVerification", callable);
        //弹窗展示上报
        ShushuLogHelper.getInstance().viewReport(mActivity, "PwdLoginVerification_show_page", "");
    }

    /**
     * The same type string is used to request the code and to verify it, so each entry point keeps
     * its send and check paired. The scene string is handed to the dialog unchanged.
     */
    private void codeVerify(final String type, String scence, final Callable callable) {
        try {
            String tip = mUserBean.getWindowText();
            mPhoneCodeVerifyDialog = new PhoneCodeVerifyDialog(mActivity, "短信验证", mUserBean.getPhoneNum(), tip, false, 30L, scence, new Callable<String>() {
                @Override
                public void call(String code) {
                    try {
                        if ("send".equals(code)) {
                            // The phone is passed empty here, so the request carries only the
                            // username and type from mUserBean.
                            sendCode("", type, new Callable() {
                                @Override
                                public void call(Object response) {
                                    mPhoneCodeVerifyDialog.setCodeBtnCountDown(mActivity);
                                }
                            });
                        } else if ("back".equals(code)) {
                            DialogStack.getInstance().pop(mActivity);
                            callBack("cancel", ResUtil.getString(mActivity, "lt_cancel_login_verify_tip"), callable);
                            ShushuLogHelper.getInstance().loginVerifyReport(mActivity, false, ResUtil.getString(mActivity, "lt_cancel_login_verify_tip"));
                        } else {
                            // Any value other than "send" or "back" is treated as the entered
                            // code.
                            doVerify("", code, type, callable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            DialogStack.getInstance().push(mPhoneCodeVerifyDialog, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            callBack("error", "弹出短信校验弹窗出现异常", callable);
        }
    }

    @Override
    public void show() {
        DialogStack.getInstance().push(mPhoneAndCodeDialog, mActivity);
        ShushuLogHelper.getInstance().viewReport(mActivity, "绑定手机", "");
    }

    /**
     * Builds a parameter map of phone, username and type. On status "0" it toasts and calls the
     * callable with true. On any other status it toasts the server message and leaves the
     * countdown untouched.
     */
    private void sendCode(String phone, String type, final Callable callable) {
        try {
            Map params = new HashMap<>();
            params.put("phone", phone);
            params.put("username", mUserBean.getUsername());
            params.put("type", type);
            CommonHttpService.getInstance().sendPhoneCode(mActivity, params, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean response) {
                    try {
                        if ("0".equals(response.getStatus())) {
                            ToastUtils.show("验证码已发送");
                            if (callable != null) {
                                callable.call(true);
                            }
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("发送验证码出现异常");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("发送验证码出现异常");
        }
    }

    /**
     * On status "0", pops the dialog and reports "success". Otherwise the dialog stays open for a
     * retry, the server message is shown, and the failure is logged as "message(status)".
     */
    private void doVerify(String phone, String code, String type, final Callable callable) {
        CommonHttpService.getInstance().forceVerifyCode(mActivity, mUserBean, phone, code, type, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean response) {
                try {
                    if ("0".equals(response.getStatus())) {
                        DialogStack.getInstance().pop(mActivity);
                        callBack("success", "登录校验成功", callable);
                        ShushuLogHelper.getInstance().loginVerifyReport(mActivity, true, "");
                    } else {
                        ToastUtils.show(response.getMessage());
                        ShushuLogHelper.getInstance().loginVerifyReport(mActivity, false, response.getMessage() + "(" + response.getStatus() + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("短信校验异常");
                    ShushuLogHelper.getInstance().loginVerifyReport(mActivity, false, "短信校验异常");
                }
            }
        });
    }

    /**
     * Produces a string such as {"code":"cancel","msg":"..."}. Nothing is sent when callable is
     * null, and a JSON error is only printed.
     */
    private void callBack(String code, String msg, Callable callable) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("msg", msg);
            if (callable != null) {
                callable.call(object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
