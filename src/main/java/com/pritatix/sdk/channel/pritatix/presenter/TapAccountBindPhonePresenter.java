/*
 * Links an account to the Tap login through SMS verification and then logs in automatically.
 * show() pushes an account-input dialog whose callback calls sendCode, which asks the server to
 * send a code to the phone tied to that account. Depending on the reply status, sendCode pushes
 * either a code-entry dialog or an upstream-SMS dialog, and both confirm through tapBindLtAcount.
 * When binding succeeds, loginNotify posts the constructor's params to the encrypted login
 * endpoint. Every login outcome reaches PritatixUserManager.handleLoginResult, and failures pass
 * through doTapLoginFailedAfterBind with a negative local code or the server status.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.NewBaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.bean.MtCodeBean;
import com.pritatix.sdk.channel.pritatix.dialog.BindInputAccountDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeVerifyDialog;
import com.pritatix.sdk.channel.pritatix.dialog.VerifySmsForBindAccountDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

/**
 * One instance serves one bind attempt, and every later step reuses the activity and params given
 * at construction.
 */
public class TapAccountBindPhonePresenter {

    private static final String TAG = "TapAccountBindPhonePresenter";

    private final Activity mActivity;
    /**
     * Posted unchanged as the login request body in loginNotify, and its "unionId" entry is read
     * for the bind request.
     */
    private final Map<String, Object> mParams;

    private final BindInputAccountDialog mTapBindAccountDialog;
    /**
     * Stays null until a successful send made with isShowVerifyDialog true, and later resends
     * reuse it to restart its countdown.
     */
    private PhoneCodeVerifyDialog mPhoneCodeVerifyDialog;

    public TapAccountBindPhonePresenter(final Activity activity, final Map<String, Object> params) {
        mActivity = activity;
        mParams = params;
        // params.toString() throws on a null map, so the constructor needs a non-null params.
        BaseUtil.logDebugMsg(TAG, "tap绑定手机号传入参数》" + params.toString());
        mTapBindAccountDialog = new BindInputAccountDialog(activity, new Callable<String>() {
            @Override
            public void call(String s) {
                String ltAccount = s;
                // The first send passes true so that a code-entry dialog is created for the
                // account.
                sendCode(ltAccount, true);
            }
        });
    }

    private void showPhoneCodeVerifyDialog(final String ltAccount, String phoneNumber) {
        // The callback string is a command: "send" resends, "back" closes, and any other value is
        // treated as the entered code.
        mPhoneCodeVerifyDialog = new PhoneCodeVerifyDialog(mActivity, "短信验证", phoneNumber, "", false, 30L, "", new Callable<String>() {
            @Override
            public void call(String code) {
                try {
                    if ("send".equals(code)) {
                        //倒计时按钮点击,再次发送验证码
                        BaseUtil.logDebugMsg(TAG, "再次发送获取验证码的账号》" + ltAccount);
                        // Passing false keeps a second dialog from being pushed, so sendCode only
                        // restarts the countdown on the dialog already showing.
                        sendCode(ltAccount, false);
                    } else if ("back".equals(code)) {
                        // Pops the code dialog from the top of the stack, which uncovers the
                        // account-input dialog again.
                        DialogStack.getInstance().pop(mActivity);
                    } else {
                        //点击了确认按钮
                        tapBindLtAcount(ltAccount, code, CommonHttpService.TAPTAP_BIND_SEND_CODE, mParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        DialogStack.getInstance().push(mPhoneCodeVerifyDialog, mActivity);
    }

    private void showVerifySmsDialog(MtCodeBean codeBean, final String ltAccount, final Map<String, Object> params) {
        VerifySmsForBindAccountDialog verifySmsForBindAccountDialog = new VerifySmsForBindAccountDialog(mActivity, codeBean, ltAccount, "TapTap", new Callable<String>() {
            @Override
            public void call(String code) {
                // This uses SMS_TYPE_MO as the bind type, where the code dialog uses
                // TAPTAP_BIND_SEND_CODE, so the request states which verification path produced
                // the code.
                tapBindLtAcount(ltAccount, code, CommonHttpService.SMS_TYPE_MO, mParams);
            }
        });

        DialogStack.getInstance().push(verifySmsForBindAccountDialog, mActivity);
        ShushuLogHelper.getInstance().viewReport(mActivity, "TapTap绑定手机号，短信上行", "");
    }


    /**
     * 账号进行绑定
     */
    private void tapBindLtAcount(String ltAccount, String code, String bindType, Map<String, Object> params) {
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        String unionId = String.valueOf(params.get("unionId"));
        CommonHttpService.getInstance().tapBindLtAccount(mActivity, unionId, ltAccount, code, bindType, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if (baseBean == null) {
                        ToastUtils.show("绑定星云账号失败(-102)");
                        return;
                    }
                    final String status = baseBean.getStatus();
                    // Status "0" is success, and the two pops remove the verification dialog and
                    // the account-input dialog beneath it before login begins.
                    if ("0".equals(status)) {
                        BaseUtil.logDebugMsg(TAG, "绑定星云账号成功返回》" + baseBean.getData());
                        DialogStack.getInstance().pop(mActivity);
                        //账号绑定成功后，直接执行登录流程
                        DialogStack.getInstance().pop(mActivity);
                        loginNotify(params);
                    } else if ("10003".equals(status)) {
                        String msg = PreCheck.isAnyBlankOrNull(baseBean.getMessage()) ? ResUtil.getString(mActivity, "lt_10003") : baseBean.getMessage();
                        // The status is known to be "10003" here, so parseInt cannot fail, and a
                        // blank server message falls back to the lt_10003 resource text.
                        PritatixUserManager.getInstance().dealAccountBan(mActivity, Integer.parseInt(baseBean.getStatus()), msg, "TaptapLogin", "TaptapLogin");
                    } else {
                        // For example, status "2001" shows the message followed by "(2001)", while
                        // a blank status adds nothing.
                        String extra = PreCheck.isAnyBlankOrNull(status) ? "" : "(" + status + ")";
                        ToastUtils.show(baseBean.getMessage() + extra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the reply is shown with local code -103.
                    ToastUtils.show("绑定星云账号失败(-103)");
                }
            }
        });
    }


    private void sendCode(final String ltAccount, final boolean isShowVerifyDialog) {
        CommonHttpService.getInstance().sendBindAccountPhoneCode(mActivity, ltAccount, CommonHttpService.TAPTAP_BIND_SEND_CODE, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if (baseBean == null) {
                        ToastUtils.show("绑定星云账号失败(-203)");
                        return;
                    }
                    BaseUtil.logDebugMsg(TAG, "tap绑定手机号发送短信返回原始数据》" + baseBean.getOriginalResponse());
                    String status = baseBean.getStatus();
                    if ("0".equals(status)) {
                        BaseUtil.logDebugMsg(TAG, "tap绑定手机号发送短信返回数据data》" + baseBean.getData());
                        MtCodeBean codeBean = JsonUtil.getInstance().fromJson(baseBean.getData(), MtCodeBean.class);
                        // Success without a sendPhone means the account has no phone on record, so
                        // no dialog opens and the user stays on account input.
                        if (codeBean == null || PreCheck.isAnyBlankOrNull(codeBean.getSendPhone())) {
                            ToastUtils.show("当前账号未绑定手机号！请更换其它账号进行绑定");
                        } else {
                            if (isShowVerifyDialog) {
                                showPhoneCodeVerifyDialog(ltAccount, codeBean.getSendPhone());
                            }
                            // On the first send this is the dialog just created, and on a resend
                            // it is the existing one.
                            if (mPhoneCodeVerifyDialog != null) {
                                mPhoneCodeVerifyDialog.setCodeBtnCountDown(mActivity);
                            }
                            ToastUtils.show("验证码已发送至" + codeBean.getSendPhone());
                        }
                    } else if (String.valueOf(70023).equals(status)) {
                        BaseUtil.logDebugMsg(TAG, "tap绑定触发上行短信验证返回数据data》" + baseBean.getData());
                        String resultData = baseBean.getData();
                        if (PreCheck.isAnyBlankOrNull(resultData)) {
                            ToastUtils.show("绑定星云账号失败(-104)");
                            return;
                        }
                        MtCodeBean codeBean = JsonUtil.getInstance().fromJson(resultData, MtCodeBean.class);
                        if (codeBean == null) {
                            ToastUtils.show(ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
                            return;
                        }
                        showVerifySmsDialog(codeBean, ltAccount, mParams);
                    } else {
                        String extra = PreCheck.isAnyBlankOrNull(status) ? "" : "(" + status + ")";
                        ToastUtils.show(baseBean.getMessage() + extra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("发送验证码出现异常(-105)");
                }
            }
        });
    }

    private void loginNotify(Map<String, Object> params) {
        try {
            // With null params no request is made and the failure is reported as -101.
            if (params == null) {
                //参数异常
                doTapLoginFailedAfterBind("-101", "", "");
                return;
            }
            // A failure to show the progress tip is swallowed so it cannot stop the login request.
            try {
                ProgressUtil.showTip(mActivity, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String urlPrefix = SdkConfigManager.getInstanse().getLoginUrl();
            HttpUtilsNew.asyncPostJson(urlPrefix + CommonHttpService.TAP_LOGIN_URL_ENCRYPT, params, new Callable<String>() {
                @Override
                public void call(String o) {
                    try {
                        try {
                            // The tip is dismissed before any branch, so every outcome below
                            // leaves it closed.
                            ProgressUtil.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String result = o;
                        // The network-failure text is found by substring in the raw body and
                        // reported as -102 before any JSON parsing.
                        if (result.contains("您当前网络不佳，请稍后再试")) {
                            doTapLoginFailedAfterBind("-102", "", "");
                            return;
                        }
                        NewBaseBean baseBean = JsonUtil.getInstance().fromJson(result, new TypeToken<NewBaseBean<String>>() {
                        }.getType());
                        if (baseBean == null) {
                            doTapLoginFailedAfterBind("-103", "", "");
                        } else {
                            // With status 0 the data field holds an encrypted string that is
                            // decrypted to JSON and parsed into a UserBean; blank data gives -104
                            // and an unparseable user gives -105.
                            if (baseBean.getStatus() == 0) {
                                //根据后台状态status判断登录成功
                                if (PreCheck.isAnyBlankOrNull((String) baseBean.getData())) {
                                    doTapLoginFailedAfterBind("-104", "", "");
                                    return;
                                }
                                String loginJson = AesUtil.decrypt((String) baseBean.getData());
                                BaseUtil.logDebugMsg(TAG, "TapTap登录 解密后的data" + loginJson);
                                final UserBean user = JsonUtil.getInstance().fromJson(loginJson, UserBean.class);
                                if (user == null) {
                                    doTapLoginFailedAfterBind("-105", "", "");
                                    return;
                                }
                                // The user is tagged with status "1" and the TaptapLogin mode and
                                // report action. It is then re-serialized into a BaseBean with
                                // status "0", so handleLoginResult receives both the result and
                                // the user object.
                                user.setStatus("1");
                                user.setLoginMode("TaptapLogin");
                                user.setLoginReportAction("TaptapLogin");
                                //整理一下数据给到回调
                                final BaseBean loginResult = new BaseBean();
                                loginResult.setStatus("0");
                                loginResult.setData(JsonUtil.getInstance().toJson(user));
                                PritatixUserManager.getInstance().handleLoginResult(mActivity, loginResult, user);
                            } else {
                                // On a non-zero status the server status becomes the reported
                                // code, and a null message or data is replaced by "".
                                String errorMsg = String.valueOf(baseBean.getMessage() == null ? "" : baseBean.getMessage());
                                String errorData = String.valueOf(baseBean.getData() == null ? "" : baseBean.getData());
                                doTapLoginFailedAfterBind(String.valueOf(baseBean.getStatus()), errorMsg, errorData);
                            }

                        }
                    } catch (Exception e) {
                        // -106 covers exceptions inside the response callback, and -107 below
                        // covers exceptions while starting the request.
                        doTapLoginFailedAfterBind("-106", "", "");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            doTapLoginFailedAfterBind("-107", "", "");
            e.printStackTrace();
        }
    }

    private void doTapLoginFailedAfterBind(String status, String message, String data) {
        try {
            // A blank message is replaced by the default failure text, and any non-blank data is
            // decrypted before it is passed on.
            if (PreCheck.isAnyBlankOrNull(message)) {
                message = "Tap绑定后自动登录失败";
            }
            if (PreCheck.isAnyBlankOrNull(data)) {
                data = "";
            }
            BaseBean baseBean = new BaseBean();
            baseBean.setStatus(status);
            baseBean.setMessage(message);
            if (!PreCheck.isAnyBlankOrNull(data)) {
                data = AesUtil.decrypt(data);
                BaseUtil.logDebugMsg(TAG, "解密后的data：" + data);
            }
            baseBean.setData(data);
            // This UserBean carries only the login mode and report action, so handleLoginResult
            // still knows which login the failure belongs to.
            UserBean userBean = new UserBean();
            userBean.setLoginMode("TaptapLogin");
            userBean.setLoginReportAction("TaptapLogin");
            // Failures go through the same handleLoginResult entry as success and differ only in
            // the status and message set above.
            PritatixUserManager.getInstance().handleLoginResult(mActivity, baseBean, userBean);
            BaseUtil.logErrorMsg(TAG, "Tap绑定后自动登录失败" + status);
        } catch (Exception e) {
            e.printStackTrace();
            // If reporting the failure itself throws, a short toast is the only sign shown to the
            // user.
            Toast.makeText(mActivity, "Tap绑定后自动登录异常", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This is the entry point of the flow: it pushes the account-input dialog and records the page
     * view.
     */
    public void show() {
        DialogStack.getInstance().push(mTapBindAccountDialog, mActivity);
        ShushuLogHelper.getInstance().viewReport(mActivity, "TapTap绑定手机号页面", "");
        SdkConfigManager.getInstanse().firstLoginLog(mActivity, "19"); //绑定手机号页面显示日志
    }

}
