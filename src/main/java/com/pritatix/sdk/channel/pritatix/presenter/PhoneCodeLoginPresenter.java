/*
 * Runs SMS-code login for a known account through one PhoneCodeDialog, which is built in the
 * constructor and pushed by show(). The dialog's "send" action requests a code. The status decides
 * what follows: a countdown starts, an upstream-SMS dialog opens, or an alert leads to the
 * password login dialog. Any other action submits the typed code to CommonHttpService. The reply
 * then goes to PritatixUserManager with a fresh UserBean marked for this login mode.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.bean.MtCodeBean;
import com.pritatix.sdk.channel.pritatix.dialog.LoginDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeDialog;
import com.pritatix.sdk.channel.pritatix.dialog.VerifySmsDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机验证码登录
 */

public class PhoneCodeLoginPresenter extends BasePresenter {

    /**
     * Built once per presenter, so every show() pushes this same instance.
     */
    private PhoneCodeDialog mDialog;
    /**
     * The last code submitted from the dialog.
     */
    private String mCode;

    public PhoneCodeLoginPresenter(Activity activity,final String account, String sendPhone, final long time) {
        super(activity);
        // Both the resend countdown and the dialog use the time given here, and account is the
        // username for both requests.
        mDialog = new PhoneCodeDialog(mActivity, sendPhone, time, new Callable<Map<String, String>>() {
            @Override
            public void call(Map<String, String> map) {
                if ("send".equals(map.get("action"))) {
                    sendLoginPhoneCode(account, time);
                } else {
                    mCode = String.valueOf(map.get("code"));
                    //服务端回调
                    CommonHttpService.getInstance().newPhoneCodeLogin(mActivity, account, mCode,CommonHttpService.SMS_TYPE_MT, new Callable<BaseBean>() {
                        @Override
                        public void call(BaseBean bean) {
                            try {
                                // A null reply only clears the typed code, and the call never
                                // reaches handleLoginResult.
                                if(bean == null){
                                    mDialog.clearCode();
                                    return;
                                }
                                // A non-numeric status throws and is only printed, so the result
                                // handling below still runs. The code is cleared on success only,
                                // and kept on failure for editing.
                                int status = Integer.parseInt(bean.getStatus());
                                if (status == 0) {
                                    mDialog.clearCode();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each non-null reply, successful or not, goes to handleLoginResult
                            // with a new bean tagged "SmsMtLogin".
                            UserBean userBean = new UserBean();
                            userBean.setLoginMode("SmsMtLogin");
                            userBean.setLoginReportAction("SmsMtLogin");
                            PritatixUserManager.getInstance().handleLoginResult(mActivity,bean,userBean);
                        }
                    });
                }
            }
        });
    }

    private void sendLoginPhoneCode(String number, final long time) {
        // The account is sent as "username" with the code type LOGIN_MT_SEND_CODE.
        Map<String, Object> param = new HashMap<>();
        param.put("username", number);
        param.put("type", CommonHttpService.LOGIN_MT_SEND_CODE);
        CommonHttpService.getInstance().sendBindPhoneMtCode(mActivity, param, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean bean) {
                try {
                    if (bean==null){
                        ToastUtils.show(ResUtil.getString(mActivity,ResId.string.lt_data_format_msg));
                        return;
                    }
                    // The numeric status selects one of four branches. A non-numeric status falls
                    // into the catch and shows the data-format message.
                    int status = Integer.parseInt(bean.getStatus());
                    if (status == 0) {
                        mDialog.setCodeBtnCountDown(mActivity,time);
                        ToastUtils.show("发送成功");
                    } else if (70023==status) {
                        MtCodeBean codeBean = new Gson().fromJson(bean.getData(),MtCodeBean.class);
                        if (codeBean==null){
                            ToastUtils.show(ResUtil.getString(mActivity,ResId.string.lt_data_format_msg));
                            return;
                        }
                        VerifySmsDialog dialog = new VerifySmsDialog(mActivity,codeBean,number);
                        DialogStack.getInstance().push(dialog,mActivity);
                        ShushuLogHelper.getInstance().viewReport(mActivity,"短信上行登录","");

                    }else if (10004==status){
                        // For status 10004 a non-cancelable alert shows the server message. Its
                        // only button leads on to the password login dialog.
                        final CustomAlertDialog builder = new CustomAlertDialog(mActivity);
                        builder.setTitle("温馨提示");
                        builder.setCancelable(false);
                        builder.setMessage(bean.getMessage());
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                builder.dismiss();
                                // The alert is dismissed before the login dialog for the same
                                // number is pushed onto the stack.
                                DialogStack.getInstance().push(new LoginDialog(mActivity,number),mActivity);
                            }
                        });
                        builder.create().show();
                    } else {
                        ToastUtils.show(bean.getMessage());
                    }
                } catch (Exception e) {
                    // Parse or dialog errors show the generic data-format message, the same one
                    // used for a null reply.
                    e.printStackTrace();
                    ToastUtils.show(ResUtil.getString(mActivity,ResId.string.lt_data_format_msg));
                }
            }
        });
    }

    @Override
    public void show() {
        // Pushes the dialog built in the constructor.
        DialogStack.getInstance().push(mDialog, mActivity);
    }


}
