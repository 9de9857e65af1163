/*
 * Presents a set-new-password form with two masked fields, each with an eye toggle, and passes the
 * new password to the caller's Callable once it passes local checks. The constructor configures
 * the CommonScaleDialog base with layout, name, title and submit button; the fields are bound only
 * when the base fires the sub-view callback into initCodeView, and the submit handler reads the
 * two EditTexts set there. When an agreement is required, the pwdAgreement flag is kept by the
 * agreement control's callback and by the privacy dialog, and a submission without it detours
 * through that privacy dialog before the password is delivered.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

public class SetPwdDialog extends CommonScaleDialog {

    private EditText mPasswordEdit, mPasswordEdit2;

    /**
     * Whether the agreement has been accepted; consulted only when isShowAgreement is true, and
     * reset to false whenever the view is built with an agreement control.
     */
    private Boolean pwdAgreement = false;

    /**
     * 设置新密码弹窗
     * @param activity - 上下文
     * @param isShowAgreement - 是否有注册协议
     * @param callable - 回调新密码内容
     */
    public SetPwdDialog(final Activity activity, final boolean isShowAgreement, final Callable callable) {
        super(activity);

        setSubContentView("lt_set_pwd_dialog", true, 1);
        setIDialogName("SetPwdDialog");
        setLtTitle("设置新密码");

        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View v, int inflateStyle) {
                initCodeView(activity, v, inflateStyle, isShowAgreement);
            }
        });

        setBackType(1);

        // Checks run in a fixed order and stop at the first failure with a toast, so the user sees
        // one message at a time. For example "abc12" stops at the length check (5 < 6), while
        // "abc123" passes length and goes on to the character checks. Both inputs are trimmed
        // first, so leading or trailing spaces neither count toward the length nor make the two
        // entries differ.
        setSubmitText("提交", new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ShushuLogHelper.getInstance().clickReport(activity, "提交");
                    final String password = mPasswordEdit.getText().toString().trim();
                    final String passwordRe = mPasswordEdit2.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show("请输入新密码");
                        return;
                    }
                    // Accepted lengths are 6 to 16 characters inclusive, counted after trimming.
                    if (password.length() < 6) {
                        ToastUtils.show("密码长度至少6位");
                        return;
                    }
                    if (password.length() > 16) {
                        ToastUtils.show("密码长度不能超过16位");
                        return;
                    }
                    if (!PreCheck.checkPwd_1(password)) {
                        ToastUtils.show("密码不能包含特殊字符");
                        return;
                    }
                    if ((!PreCheck.checkPwd(password))) {
                        ToastUtils.show("密码至少包含数字、字母及标点符号中的2种");
                        return;
                    }
                    // The confirmation is checked only after the first password is valid, so an
                    // invalid first entry is reported before a missing second one.
                    if (PreCheck.isAnyBlank(passwordRe)) {
                        ToastUtils.show("请再次输入新密码");
                        return;
                    }
                    if (!password.equals(passwordRe)) {
                        ToastUtils.show("两次输入的密码不同");
                        return;
                    }
                    // With the agreement unaccepted, submission goes to the privacy dialog; its
                    // callback, whatever argument it receives, ticks the agreement control, sets
                    // the flag and then delivers the password captured at this click, so the
                    // caller gets it without a second tap.
                    if (isShowAgreement && !pwdAgreement) {
                        SdkConfigManager.getInstanse().showAgreePrivacyDialog(activity, new Callable() {
                            @Override
                            public void call(Object o) {
                                try{
                                    CommonViewUtil.setAgreementBtn(activity, "SetPwdDialog", true);
                                    pwdAgreement = true;
                                    if (callable != null) {
                                        callable.call(password);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        if (callable != null) {
                            callable.call(password);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtils.show("提交失败");
                }
            }
        }));
    }

    private void initCodeView(final Activity activity, View view, int inflateStyle, boolean isShowAgreement) {
        mPasswordEdit = CommonViewUtil.setCommonEdit(activity, view, "请输入新密码", "item_password");
        CommonViewUtil.setTextBold(mPasswordEdit, false);

        mPasswordEdit2 = CommonViewUtil.setCommonEdit(activity, view, "请再次输入新密码", "item_password2");
        CommonViewUtil.setTextBold(mPasswordEdit2, false);

        // Both rows contain an icon with the same id "iv_option", so each row view, not the root,
        // must be the search base to tell the two icons apart.
        final View rl_item_password = view.findViewById(ResUtil.getResId(activity, "id", "item_password"));
        final ImageView passwordOption = rl_item_password.findViewById(ResUtil.getResId(activity, "id", "iv_option"));
        passwordOption.setVisibility(View.VISIBLE);
        // The tag holds the toggle state: "2" means masked, "1" means shown as plain text; each
        // click flips it and swaps input type and icon to match.
        passwordOption.setTag("2");
        passwordOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cur_pwd = mPasswordEdit.getText().toString().trim();
                int enableId = ResUtil.getResIdSupportDark(activity, "drawable", "lt_ic_password_enable");
                int disableId = ResUtil.getResIdSupportDark(activity, "drawable", "lt_ic_password_disable");
                if (passwordOption.getTag().equals("2")) {
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordOption.setImageDrawable(activity.getResources().getDrawable(disableId));
                    passwordOption.setTag("1");
                } else {
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordOption.setImageDrawable(activity.getResources().getDrawable(enableId));
                    passwordOption.setTag("2");
                }
                // Changing the input type can replace the typeface, so the non-bold style is
                // applied again; focus then returns to the field and the cursor goes to the end of
                // the trimmed text.
                CommonViewUtil.setTextBold(mPasswordEdit, false);
                mPasswordEdit.requestFocus();
                mPasswordEdit.setSelection(cur_pwd.length());
            }
        });

        final View rl_item_password2 = view.findViewById(ResUtil.getResId(activity, "id", "item_password2"));
        final ImageView passwordOption2 = rl_item_password2.findViewById(ResUtil.getResId(activity, "id", "iv_option"));
        passwordOption2.setVisibility(View.VISIBLE);
        passwordOption2.setTag("2");

        // Both icons start with the enabled image, matching tag "2", the masked state.
        passwordOption.setImageResource(ResUtil.getMipmapIdWithDark(activity, "lt_ic_password_enable"));
        passwordOption2.setImageResource(ResUtil.getMipmapIdWithDark(activity, "lt_ic_password_enable"));

        // Same toggle as the first field, acting on the confirmation field with its own icon and
        // tag.
        passwordOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cur_pwd = mPasswordEdit2.getText().toString().trim();
                int enableId = ResUtil.getResIdSupportDark(activity, "drawable", "lt_ic_password_enable");
                int disableId = ResUtil.getResIdSupportDark(activity, "drawable", "lt_ic_password_disable");
                if (passwordOption2.getTag().equals("2")) {
                    mPasswordEdit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordOption2.setImageDrawable(activity.getResources().getDrawable(disableId));
                    passwordOption2.setTag("1");
                } else {
                    mPasswordEdit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordOption2.setImageDrawable(activity.getResources().getDrawable(enableId));
                    passwordOption2.setTag("2");
                }
                CommonViewUtil.setTextBold(mPasswordEdit2, false);
                mPasswordEdit2.requestFocus();
                mPasswordEdit2.setSelection(cur_pwd.length());
            }
        });

        // 协议同意按钮
        if (isShowAgreement) {
            // Each view build starts with the agreement unaccepted, and the control's callback
            // then keeps the flag in step with its checked state.
            this.pwdAgreement = false;
            CommonViewUtil.setAgreement(activity, view, "SetPwdDialog", pwdAgreement, new Callable<Boolean>() {
                @Override
                public void call(Boolean o) {
                    if (o) {
                        pwdAgreement = true;
                    } else {
                        pwdAgreement = false;
                    }
                }
            });
        }
    }
}
