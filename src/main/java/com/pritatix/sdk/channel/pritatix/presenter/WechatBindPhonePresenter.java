/*
 * Runs the phone-verification flow that binds a WeChat login to an account name the user types in,
 * sending the constructor's union id with the bind request. show() pushes the account input
 * dialog, and the entered name goes to sendCode. Depending on the server reply, sendCode opens the
 * SMS code dialog, opens an upstream-SMS dialog for status 70023, or shows the server message. A
 * code from either dialog ends in bindLtAcount, which on status "0" pops two dialogs and hands
 * loginAccess, sid and the account name to the constructor's callback as a JSONObject.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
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
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

import org.json.JSONObject;

/**
 * 微信登录绑定雷霆账号（手机号验证）流程
 */

public class WechatBindPhonePresenter extends BasePresenter {

    private static final String TAG = "com.pritatix.sdk.WechatBindPhonePresenter";

    /**
     * Receives the JSONObject built in callBack; when null, a successful bind is not reported to
     * anyone.
     */
    private Callable mCallable;

    /**
     * Set only when a code request succeeds with a phone number and stays null until then, which
     * is why sendCode checks it before starting the countdown.
     */
    private PhoneCodeVerifyDialog mPhoneCodeVerifyDialog;
    /**
     * Sent with every bind request in bindLtAcount, together with the account name, the code and
     * the SMS type.
     */
    private String mUnionId;

    public WechatBindPhonePresenter(Activity mActivity, String unionId, Callable callable) {
        super(mActivity);
        mCallable = callable;
        mUnionId = unionId;
    }

    @Override
    public void show() {
        showBindAccountDialog();//直接显示绑定手机号码页面
    }

    /**
     * Asks the server to text a code for ltAccount. showVerifyDialog is true for the first request
     * from the account dialog and false for resends from the code dialog, so a resend reuses the
     * existing dialog and only restarts its countdown.
     */
    private void sendCode(final String ltAccount, final boolean showVerifyDialog) {
        CommonHttpService.getInstance().sendBindAccountPhoneCode(this.mActivity, ltAccount, CommonHttpService.WECHAT_BIND_SEND_CODE, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    // A null reply stops the flow with toast -203 and leaves the account dialog
                    // open.
                    if (baseBean == null) {
                        ToastUtils.show("绑定雷霆账号失败(-203)");
                        return;
                    } else {
                        BaseUtil.logDebugMsg(TAG, "微信绑定手机号发送短信返回原始数据》" + baseBean.getOriginalResponse());
                    }

                    String status = baseBean.getStatus();
                    if ("0".equals(status)) {
                        BaseUtil.logDebugMsg(TAG, "微信绑定手机号发送短信返回数据data》" + baseBean.getData());
                        MtCodeBean mtCodeBean = JsonUtil.getInstance().fromJson(baseBean.getData(), MtCodeBean.class);
                        // A successful reply without a sendPhone opens no dialog and asks the user
                        // to pick another account.
                        if (mtCodeBean==null|| PreCheck.isAnyBlankOrNull(mtCodeBean.getSendPhone())){
                            ToastUtils.show("当前账号未绑定手机号！请更换其它账号进行绑定");
                            return;
                        }
                        if (showVerifyDialog) {
                            showPhoneCodeVerifyDialog(ltAccount, mtCodeBean.getSendPhone());
                        }
                        // Runs for both first sends and resends: on a first send the dialog was
                        // just created above, and on a resend it is the one kept in the field.
                        if (mPhoneCodeVerifyDialog != null) {
                            mPhoneCodeVerifyDialog.setCodeBtnCountDown(mActivity);
                        }
                        ToastUtils.show("验证码已发送至" + mtCodeBean.getSendPhone());
                    } else if (String.valueOf(70023).equals(status)) {
                        //触发上行短信验证
                        BaseUtil.logDebugMsg(TAG, "微信绑定触发上行短信验证返回数据data》" + baseBean.getData());
                        // In the upstream-SMS case the reply data must be present and parse as
                        // MtCodeBean; otherwise the user sees -104 or the data-format message.
                        if (PreCheck.isAnyBlankOrNull(baseBean.getData())) {
                            ToastUtils.show("绑定雷霆账号失败(-104)");
                            return;
                        }
                        MtCodeBean mtCodeBean = JsonUtil.getInstance().fromJson(baseBean.getData(), MtCodeBean.class);
                        if (mtCodeBean == null) {
                            ToastUtils.show(ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
                            return;
                        }

                        showVerifySmsDialog(mtCodeBean, ltAccount);
                    } else {
                        // A blank status adds no suffix; for example status "500" with message
                        // "busy" shows "busy(500)".
                        String code = PreCheck.isAnyBlankOrNull(status) ? "" : ("(" + status + ")");
                        ToastUtils.show(baseBean.getMessage() + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while handling the reply ends with toast -105 and no
                    // dialog change.
                    ToastUtils.show("发送验证码出现异常(-105)");
                }
            }
        });
    }

    /**
     * Entry point of the flow; each submitted account name triggers a first-send code request. It
     * also reports the page view and first-login step "20".
     */
    private void showBindAccountDialog() {
        BindInputAccountDialog bindInputAccountDialog = new BindInputAccountDialog(mActivity, new Callable<String>() {
            @Override
            public void call(String ltaccount) {
                sendCode(ltaccount, true);
            }
        });
        DialogStack.getInstance().push(bindInputAccountDialog, mActivity);

        ShushuLogHelper.getInstance().viewReport(mActivity, "微信绑定手机号页面", "");//数数打点
        SdkConfigManager.getInstanse().firstLoginLog(mActivity,"20");//首次登录流程打点：微信绑定手机号页面
    }


    /**
     * Binding from this dialog passes SMS_TYPE_MO as the SMS type, while the code dialog passes
     * WECHAT_BIND_SEND_CODE.
     */
    private void showVerifySmsDialog(MtCodeBean mtCodeBean, final String ltAccount) {
        VerifySmsForBindAccountDialog dialog = new VerifySmsForBindAccountDialog(this.mActivity, mtCodeBean, ltAccount, "Wechat", new Callable<String>() {
            @Override
            public void call(String code) {
                bindLtAcount(ltAccount, code, CommonHttpService.SMS_TYPE_MO);
            }
        });
        DialogStack.getInstance().push(dialog, this.mActivity);

        ShushuLogHelper.getInstance().viewReport(mActivity, "Wechat绑定手机号，短信上行", "");//数数打点
    }

    /**
     * Replaces any earlier dialog stored in mPhoneCodeVerifyDialog before pushing the new one. Its
     * callback gets "send" for a resend and "back" to pop just this dialog; any other string is
     * taken as the code the user typed.
     */
    private void showPhoneCodeVerifyDialog(final String ltAccount, String phone) {
        mPhoneCodeVerifyDialog = new PhoneCodeVerifyDialog(mActivity, "短信验证", phone, "", false, 30L, "",
                new Callable<String>() {
                    @Override
                    public void call(String code) {
                        try {
                            if ("send".equals(code)) {
                                BaseUtil.logDebugMsg(TAG, "再次发送获取验证码的账号》" + ltAccount);
                                sendCode(ltAccount, false);
                            } else if ("back".equals(code)) {
                                DialogStack.getInstance().pop(mActivity);
                            } else {
                                bindLtAcount(ltAccount, code, CommonHttpService.WECHAT_BIND_SEND_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        DialogStack.getInstance().push(mPhoneCodeVerifyDialog, mActivity);
    }

    /**
     * smsType tells the server which path produced phoneCode: WECHAT_BIND_SEND_CODE for a texted
     * code, SMS_TYPE_MO for upstream SMS.
     */
    private void bindLtAcount(final String ltAccount, String phoneCode, String smsType) {
        CommonHttpService.getInstance().wechatBindLtAccount(mActivity, mUnionId, ltAccount, phoneCode, smsType, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if (baseBean == null) {
                        ToastUtils.show("绑定雷霆账号失败(-102)");
                        return;
                    }

                    String status = baseBean.getStatus();
                    if ("0".equals(status)) {
                        BaseUtil.logDebugMsg(TAG, "绑定雷霆账号成功返回》" + baseBean.getData());

                        //绑定成功关闭短信验证弹窗和绑定手机号弹窗
                        DialogStack.getInstance().pop(mActivity);
                        DialogStack.getInstance().pop(mActivity);
                        //返回数据并处理
                        dealBindSuccess(baseBean.getData(),ltAccount);
                    } else if ("10003".equals(status)) {
                        // A blank server message falls back to the lt_10003 string resource.
                        // Because status already matched "10003", the parseInt below yields 10003.
                        String msg = PreCheck.isAnyBlankOrNull(baseBean.getMessage()) ? ResUtil.getString(mActivity, "lt_10003") : baseBean.getMessage();
                        PritatixUserManager.getInstance().dealAccountBan(mActivity, Integer.parseInt(baseBean.getStatus()), msg,"WechatLogin","WechatLogin");
                    } else {
                        String code = PreCheck.isAnyBlankOrNull(status) ? "" : ("(" + status + ")");
                        ToastUtils.show(baseBean.getMessage() + code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("绑定雷霆账号失败(-103)");
                }
            }
        });
    }

    /**
     * data must be a JSON object string; null or malformed data throws and is reported as -104.
     * Missing keys become empty strings through optString, so the callback can receive "" for
     * loginAccess or sid.
     */
    private void dealBindSuccess(String data, String ltAccount) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String loginAccess = jsonObject.optString("loginAccess");//可能为空
            String sid = jsonObject.optString("sid");//可能为空

            callBack(ltAccount,loginAccess, sid);

        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show("绑定雷霆账号失败(-104)");
        }
    }

    /**
     * Builds an object with loginAccess, sid and userName and passes it to the constructor's
     * callback. JSON errors are only printed, so the callback is then not called.
     */
    private void callBack(String ltAccount, String loginAccess, String sid) {
        try {
            JSONObject jsonArg = new JSONObject();
            jsonArg.put("loginAccess",loginAccess);
            jsonArg.put("sid",sid);
            jsonArg.put("userName", ltAccount);

            if (mCallable != null) {
                mCallable.call(jsonArg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
