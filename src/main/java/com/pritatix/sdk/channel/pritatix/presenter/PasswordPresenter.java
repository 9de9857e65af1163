/*
 * Drives two password dialogs on the shared DialogStack: setting a password from a signed-in
 * session, and resetting it through an SMS code. showSetPwd pushes a dialog that sends the new
 * password with the user's code and token, and then logs out and back in with it. showModifyPwd
 * pushes a phone-and-code dialog. Its "send" action requests a code, and its confirm action pushes
 * a second dialog that resets the password by phone and code. After a reset, the stored password
 * for mUserName is deleted. The session may then be logged out, the stack cleared and the login
 * screen shown, depending on the flow type and mModifyPwdType.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.dialog.CommonScaleDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneAndCodeDialog;
import com.pritatix.sdk.channel.pritatix.dialog.PhoneCodeDialogManager;
import com.pritatix.sdk.channel.pritatix.dialog.SetPwdDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.PreCheck;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码设置、修改
 */

public class PasswordPresenter extends BasePresenter {

    private PhoneAndCodeDialog mPhoneAndCodeDialog;
    /**
     * Compared against MODIFY_PWD_SHOW_LOGIN_DIALOG after a successful change. The default "1"
     * means the login home is shown after logout.
     */
    private String mModifyPwdType = "1";
    private final String MODIFY_PWD_SHOW_LOGIN_DIALOG = "1";
    private Callable mCallable;

    /**
     * Copied from the user bean at construction, and null when no bean is given. Every request in
     * this class sends it as the username.
     */
    private String mUserName;

    public PasswordPresenter(Activity activity, UserBean userBean) {
        super(activity,userBean);
        if (userBean!=null){
            mUserName = userBean.getUsername();
        }
    }

    /**
     * Does nothing, so callers must use showSetPwd or showModifyPwd to open a dialog.
     */
    @Override
    public void show() {
    }

    /**
     * 验证短信
     */
    private  CommonScaleDialog getPhoneAndCodeDialog(final int type) {
        // Type 2 is the modify-password flow. Any other value gets the find-back title and, later,
        // the type-1 success path.
        final String title = type == 2 ? "修改登录密码" : "找回密码";
        mPhoneAndCodeDialog = PhoneCodeDialogManager.getInstanse().showPassWordDialog(mActivity, title, new Callable<Map<String, String>>() {
            @Override
            public void call(Map<String, String> map) {
                // "send" asks for an SMS code. Any other action means phone and code were entered
                // and the new-password step follows.
                String action = String.valueOf(map.get("action"));
                if ("send".equals(action)) {
                    String phoneNum = String.valueOf(map.get("phoneNum"));

                    Map params = new HashMap();
                    params.put("phone", phoneNum);
                    params.put("username", mUserName);
                    // The code is always requested as "PWD_BACK", whatever type this dialog was
                    // built with.
                    params.put("type", "PWD_BACK");
                    CommonHttpService.getInstance().sendPhoneCode(mActivity, params, new Callable<BaseBean>() {
                        @Override
                        public void call(BaseBean bean) {
                            try {
                                if ("0".equals(bean.getStatus())) {
                                    ToastUtils.show("验证码已发送");
                                    mPhoneAndCodeDialog.setCodeBtnCountDown(mActivity);
                                } else {
                                    ToastUtils.show(bean.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show("发送验证码出现异常");
                            }
                        }
                    });
                } else {
                    String phone = String.valueOf(map.get("phone"));
                    String code = String.valueOf(map.get("code"));
                    String area = String.valueOf(map.get("area"));
                    // Numbers outside area 86 are sent with the area in brackets. For example,
                    // area "852" and phone "12345678" become "(852)12345678". Area "86" or a blank
                    // area leaves the phone as typed.
                    if (!PreCheck.isAnyBlankOrNull(area)&&!"86".equals(area)){
                        phone = "("+area+")"+phone;
                    }
                    // The phone, code and type are captured by the next dialog, and the reset
                    // request is only made when the new password is confirmed there.
                    DialogStack.getInstance().push(getModifyPwdDialog(phone,code,type), mActivity);
                    ShushuLogHelper.getInstance().viewReport(mActivity, "找回登录密码-设置新密码", "");
                }
            }
        });
        return mPhoneAndCodeDialog;
    }


    /**
     * 设置新密码
     */
    private CommonScaleDialog getSetPwdDialog() {
        // Sends the code and token from mUserBean, so this path needs a non-null user bean.
        return new SetPwdDialog(mActivity, false, new Callable<String>() {

            @Override
            public void call(final String passWord) {
                // 请求网络
                CommonHttpService.getInstance().setPwd(mActivity, mUserName, passWord, mUserBean.getCode(), mUserBean.getToken(), new Callable<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        // On success the old session is logged out first, then the bean's password
                        // is updated and a fresh password login runs, and only then is the whole
                        // dialog stack cleared.
                        if ("0".equals(bean.getStatus())) {
                            //登出
                            PritatixSDK.getInstance().logout(null);
                            mUserBean.setUserpwd(passWord);
                            PritatixUserManager.getInstance().autoLoginByPwd(mActivity,mUserName,passWord);
                            DialogStack.getInstance().clear();
                            ShushuLogHelper.getInstance().passwordReport(mActivity, "设置密码成功", "");
                        } else {
                            ToastUtils.show(bean.getMessage());
                            ShushuLogHelper.getInstance().passwordReport(mActivity, "设置密码失败", bean.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 找回密码===设置新密码
     */
    private CommonScaleDialog getModifyPwdDialog(final String phone, final String code,final int type) {
        return new SetPwdDialog(mActivity, false, new Callable<String>() {
            @Override
            public void call(final String password) {
                // 请求网络
                CommonHttpService.getInstance().resetPwdByPhone(mActivity, mUserName, password, phone, code, new Callable<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        if ("0".equals(bean.getStatus())) {
                            // Type 1 keeps the session, drops the saved password and pops three
                            // dialogs off the stack, leaving the user to log in again.
                            if (type == 1){
                                PritatixUserManager.getInstance().deletePwdByUsername(mActivity,mUserName);
                                DialogStack.getInstance().pop(mActivity);
                                DialogStack.getInstance().pop(mActivity);
                                DialogStack.getInstance().pop(mActivity);
                                ToastUtils.show("新密码设置成功，请重新登录");
                            }else {
                                ToastUtils.show("修改密码成功，请重新登录");
                                //登出
                                PritatixUserManager.getInstance().deletePwdByUsername(mActivity,mUserName);
                                PritatixSDK.getInstance().logout(null);
                                DialogStack.getInstance().clear();
                                //回调登出
                                if (mCallable!=null){
                                    mCallable.call(true);
                                }
                                // The login home is shown only when the type passed to
                                // showModifyPwd equals "1". It is opened with "3".
                                if (MODIFY_PWD_SHOW_LOGIN_DIALOG.equals(mModifyPwdType)){
                                    PritatixUserManager.getInstance().showLoginHome("3",mActivity);
                                }
                            }
                            ShushuLogHelper.getInstance().passwordReport(mActivity, "修改密码成功", "");
                        } else {
                            ToastUtils.show(bean.getMessage());
                            ShushuLogHelper.getInstance().passwordReport(mActivity, "修改密码失败", bean.getMessage());
                        }
                    }
                });
            }
        });
    }


    //设置新密码
    public void showSetPwd() {
        DialogStack.getInstance().push(getSetPwdDialog(), mActivity);
        ShushuLogHelper.getInstance().viewReport(mActivity, "设置新密码", "");
    }

    //修改密码
    public void showModifyPwd(String modifyPwdType) {
        // The type is stored before the dialog is built, because the reset callback reads it only
        // after the server answers.
        mModifyPwdType = modifyPwdType;
        DialogStack.getInstance().push(getPhoneAndCodeDialog(2), mActivity);
        ShushuLogHelper.getInstance().viewReport(mActivity, "修改登录密码-获取短信验证码", "");
    }

    /**
     * Receives true after a type-2 password change logs the user out. It is never called on
     * failure.
     */
    public void setCallBack(Callable callBack){
        mCallable = callBack;
    }
}
