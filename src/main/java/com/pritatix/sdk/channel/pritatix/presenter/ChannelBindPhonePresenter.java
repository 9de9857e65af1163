/*
 * Runs the flow that binds a channel login to an existing account through an SMS code. show()
 * pushes an account-input dialog, and the entered account goes to sendCode, which asks the server
 * to send a code. Depending on the reply status, the flow opens either a code-entry dialog (MT
 * path) or an upstream-SMS dialog (MO path). Both dialogs feed their code into bindLtAcount, which
 * on success closes the dialogs and reports "0" to the caller's Callable. Ban and force-login
 * statuses are handed to separate handlers instead of ending in a toast.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.bean.WindowTipBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.bean.MtCodeBean;
import com.pritatix.sdk.channel.pritatix.dialog.BindInputAccountDialog;
import com.pritatix.sdk.channel.pritatix.dialog.LoginHoldDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeVerifyDialog;
import com.pritatix.sdk.channel.pritatix.dialog.VerifySmsForBindAccountDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

/**
 * 渠道登录绑定手机号
 *
 */
public class ChannelBindPhonePresenter extends BasePresenter {

    private final static String TAG = "com.pritatix.sdk.ChannelBindPhonePresenter";

    /**
     * Called only with "0", and only after a successful bind; it may be null, which
     * dealBindSuccess checks for.
     */
    private final Callable mCallable;
    private final String mChannelAppkey;
    private final String mChannelSsoid;
    private final String mChannelToken;

    private final String mLoginMode;
    private final String mSendCodeType;
    /**
     * Set on the first successful MT send and reused by later resends to restart the countdown; it
     * stays null on the MO path.
     */
    private PhoneCodeVerifyDialog mPhoneCodeVerifyDialog;

    public ChannelBindPhonePresenter(Activity activity, String loginMode, String sendCodeType,
                                     String channelAppkey, String channelSsoid,
                                     String channelToken, Callable callable) {
        super(activity);
        this.mCallable = callable;
        this.mLoginMode = loginMode;
        this.mSendCodeType = sendCodeType;
        this.mChannelAppkey = channelAppkey;
        this.mChannelSsoid = channelSsoid;
        this.mChannelToken = channelToken;
    }

    /**
     * 渠道登录，提示用户绑定手机号
     */
    private void showBindAccountDialog() {
        // The dialog returns the entered account as a String; passing true to sendCode makes the
        // first successful reply create the code-entry dialog.
        BindInputAccountDialog inputAccountDialog = new BindInputAccountDialog(mActivity, new Callable() {
            @Override
            public void call(final Object object) {
                String ltAccount = (String) object;
                ShushuLogHelper.getInstance().clickReport(mActivity, mLoginMode + "绑定星云账号发送短信按钮被点击");
                sendCode(ltAccount, true);
            }
        });
        DialogStack.getInstance().push(inputAccountDialog, mActivity);
        //输入账号信息界面的展示
        ShushuLogHelper.getInstance().viewReport(mActivity, mLoginMode + "绑定手机号页面", "");
        SdkConfigManager.getInstance().firstLoginLog(mActivity, "18");
    }

    @Override
    public void show() {
        showBindAccountDialog();
    }

    /**
     * 短信验证码校验弹窗
     */
    private void showPhoneCodeVerifyDialog(final String ltAccount, final String phone) {
        // The callback receives "send" for a resend, "back" for close, and any other value as the
        // typed code.
        mPhoneCodeVerifyDialog = new PhoneCodeVerifyDialog(mActivity, "短信验证", phone,
                "", false, 30L, "", new Callable<String>() {
            @Override
            public void call(String code) {
                try {
                    if ("send".equals(code)) {
                        BaseUtil.logDebugMsg(TAG, "再次发送获取验证码的账号》" + ltAccount);
                        // Passing false means no second dialog is pushed; the countdown restarts
                        // on the dialog already held in mPhoneCodeVerifyDialog.
                        sendCode(ltAccount, false);
                    } else if ("back".equals(code)) {
                        ShushuLogHelper.getInstance().clickReport(mActivity, mLoginMode + "绑定星云账号输入验证码弹窗关闭");
                        DialogStack.getInstance().pop(mActivity);
                    } else {
                        ShushuLogHelper.getInstance().clickReport(mActivity, mLoginMode + "绑定星云账号按钮被点击");
                        // Codes typed into this dialog are bound with the MT SMS type; the
                        // upstream dialog uses the MO type instead.
                        bindLtAcount(ltAccount, code, CommonHttpService.SMS_TYPE_MT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        DialogStack.getInstance().push(mPhoneCodeVerifyDialog, mActivity);
    }

    /**
     * 绑定账号,发送验证码之后，点击短信确定按钮
     *
     * @param ltAccount 账号
     * @param code    验证码
     */
    private void bindLtAcount(String ltAccount, String code, String smsType) {
        // Asks the server to bind the channel identity (appkey, ssoid, token) to the account with
        // the given code. The toast numbers -102 and -103 tell a null reply apart from an
        // exception thrown while handling the reply.
        CommonHttpService.getInstance().channelBindLtAccount(mActivity, mChannelAppkey,
                mChannelSsoid, mChannelToken, ltAccount, code, smsType, new Callable<BaseBean>() {
                    @Override
                    public void call(BaseBean response) {
                        try {
                            if (response == null) {
                                ToastUtils.show("绑定星云账号失败(-102)");
                                return;
                            }
                            String status = response.getStatus();
                            if ("0".equals(status)) {
                                BaseUtil.logDebugMsg(TAG, "绑定星云账号成功返回》" + response.getData());
                                // The two pops close the code dialog on top and the account-input
                                // dialog under it, both pushed earlier in this flow, before the
                                // caller is notified.
                                DialogStack.getInstance().pop(mActivity);
                                DialogStack.getInstance().pop(mActivity);
                                dealBindSuccess();
                            } else {
                                if ("10003".equals(status)) {
                                    String message = response.getMessage();
                                    if (PreCheck.isAnyBlankOrNull(message)) {
                                        message = ResUtil.getString(mActivity, "lt_10003");
                                    }
                                    // Here status is known to be "10003", so the parse yields
                                    // 10003; a blank server message is replaced by the lt_10003
                                    // resource text.
                                    PritatixUserManager.getInstance().dealAccountBan(mActivity, Integer.parseInt(response.getStatus()), message, mLoginMode, mLoginMode);
                                    return;
                                }
                                if (String.valueOf(31001).equals(status)) {
                                    // 显示强制登录弹框
                                    commonHoldDialog(mActivity, response);
                                    return;
                                }
                                // The status is added to the message only when it is not blank;
                                // for example, message "fail" with status "40001" shows
                                // "fail(40001)", and a blank status shows just "fail".
                                String appandStr = "";
                                if (!PreCheck.isAnyBlankOrNull(status)) {
                                    appandStr = "(" + status + ")";
                                }
                                ToastUtils.show(response.getMessage() + appandStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("绑定星云账号失败(-103)");
                        }
                    }
                });
    }

    /**
     * 绑定账号成功，通知回调
     */
    private void dealBindSuccess() {
        if (null != mCallable) {
            mCallable.call("0");
        }
    }

    /**
     * 展示短信上行验证弹框
     *
     * @param mtCodeBean 短信验证码
     * @param ltAccount  账号
     */
    private void showVerifySmsDialog(MtCodeBean mtCodeBean, final String ltAccount) {
        // The dialog gets the parsed MtCodeBean and hands back a code, which is bound with the MO
        // SMS type.
        VerifySmsForBindAccountDialog verifySmsDialog = new VerifySmsForBindAccountDialog(mActivity, mtCodeBean, ltAccount, mLoginMode, new Callable<String>() {
            @Override
            public void call(String code) {
                bindLtAcount(ltAccount, code, CommonHttpService.SMS_TYPE_MO);
            }
        });
        DialogStack.getInstance().push(verifySmsDialog, mActivity);
        ShushuLogHelper.getInstance().viewReport(mActivity, mLoginMode + "绑定手机号，短信上行", "");
    }

    /**
     * 发送短信验证码
     *
     * @param ltAccount            账号
     * @param isShowVerifyCodeView 是否显示短信验证弹窗
     */
    private void sendCode(final String ltAccount, final boolean isShowVerifyCodeView) {
        // Requests a code for the account using the configured send type. Status "0" with a
        // sendPhone in the data means an MT code was sent. Status 70023 switches to the
        // upstream-SMS dialog. Any other status is shown as a toast.
        CommonHttpService.getInstance().sendBindAccountPhoneCode2(mActivity, CommonHttpService.BIND_ACCOUNT_SEND_PHONE_CODE_URL2,
                ltAccount, mSendCodeType, new Callable<BaseBean>() {
                    @Override
                    public void call(final BaseBean response) {
                        try {
                            if (response == null) {
                                ToastUtils.show("绑定星云账号失败(-203)");
                                return;
                            }
                            BaseUtil.logDebugMsg(TAG, mLoginMode + "绑定手机号发送短信返回原始数据》" + response.getOriginalResponse());
                            String status = response.getStatus();
                            if ("0".equals(status)) {
                                BaseUtil.logDebugMsg(TAG, mLoginMode + "账号绑定手机号发送短信返回数据data》" + response.getData());
                                MtCodeBean mtCodeBean = JsonUtil.getInstance().fromJson(response.getData(), MtCodeBean.class);
                                // A successful reply without a sendPhone is treated as the account
                                // having no bound phone, and the user is told to use another
                                // account.
                                if (mtCodeBean != null && !PreCheck.isAnyBlankOrNull(mtCodeBean.getSendPhone())) {
                                    if (isShowVerifyCodeView) {
                                        showPhoneCodeVerifyDialog(ltAccount, mtCodeBean.getSendPhone());
                                    }
                                    // On the first send, the dialog was created just above; on a
                                    // resend, it is the one already open, so the countdown runs in
                                    // both cases.
                                    if (null != mPhoneCodeVerifyDialog) {
                                        mPhoneCodeVerifyDialog.setCodeBtnCountDown(mActivity);
                                    }
                                    ToastUtils.show("验证码已发送至" + mtCodeBean.getSendPhone());
                                } else {
                                    ToastUtils.show("当前账号未绑定手机号！请更换其它账号进行绑定");
                                }
                            } else if (String.valueOf(70023).equals(status)) {
                                // Blank data and data that fails to parse are rejected separately,
                                // with toast -104 and the data-format resource text.
                                BaseUtil.logDebugMsg(TAG, mLoginMode + "账号绑定触发上行短信验证返回数据data》" + response.getData());
                                if (PreCheck.isAnyBlankOrNull(response.getData())) {
                                    ToastUtils.show("绑定星云账号失败(-104)");
                                    return;
                                }
                                MtCodeBean mtCodeBean = JsonUtil.getInstance().fromJson(response.getData(), MtCodeBean.class);
                                if (mtCodeBean == null) {
                                    ToastUtils.show(ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
                                    return;
                                }
                                showVerifySmsDialog(mtCodeBean, ltAccount);
                            } else {
                                String appandStr = "";
                                if (!PreCheck.isAnyBlankOrNull(status)) {
                                    appandStr = "(" + status + ")";
                                }
                                ToastUtils.show(response.getMessage() + appandStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("发送验证码出现异常(-105)");
                        }
                    }
                });
    }

    /**
     * Parses the reply data into a UserBean and needs its WindowTip to build the force-login
     * dialog. Each missing piece ends the method with its own toast, numbered (1) and (2).
     */
    private void commonHoldDialog(Activity activity, BaseBean response) {
        UserBean holdUserBean = new Gson().fromJson(response.getData(), UserBean.class);
        if (holdUserBean == null) {
            ToastUtils.show("bind account show commonHold dialog exception(1)");
            return;
        }
        WindowTipBean windowTip = holdUserBean.getWindowTip();
        if (windowTip == null) {
            ToastUtils.show("bind account show commonHold dialog exception(2)");
            return;
        }
        // The callback only reports which button was chosen ("sure" or anything else); this method
        // takes no further action on either choice.
        LoginHoldDialog mLoginHoldDialog = new LoginHoldDialog(activity, true, windowTip, new Callable<String>() {
            @Override
            public void call(String code) {
                if ("sure".equals(code)) {
                    ShushuLogHelper.getInstance().clickReport(activity, "bind_force_yes_btn");
                } else {
                    ShushuLogHelper.getInstance().clickReport(activity, "bind_force_cancel_btn");
                }
            }
        });
        DialogStack.getInstance().push(mLoginHoldDialog, activity);
        ShushuLogHelper.getInstance().viewReport(activity, "bind_force_show_page", "");
    }
}
