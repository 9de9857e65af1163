/*
 * Shows a non-cancelable scaled dialog with only a close icon, a Tap login button and an agreement
 * checkbox, exposed through IDialog so callers can show, dismiss and name it. The constructor
 * builds the dialog at once, and its view callback wires the controls and resets the shared
 * mIsAgreement flag. The login button asks for privacy consent while the flag is false and starts
 * Tap login once it is given; display and hide do nothing.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

/**
 仅提供 TapTap 登录的弹窗
 */
public class LoginOnlyTapDialog implements IDialog {
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    /**
     * Optional; called with "close" when the close icon is tapped, before the dialog is dismissed.
     */
    private Callable mCloseCallable;
    private String mIDialogName = LoginOnlyTapDialog.class.getSimpleName();
    private Boolean mIsAgreement = false;

    public LoginOnlyTapDialog(Activity activity) {
        mActivity = activity;
        setSubContentView();
    }

    public void setSubContentView() {
        // Built in the constructor, so show and dismiss act only on mDialog and skip when it is
        // null.
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_login_only_tap_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int type) {
                initView(view, mActivity);
            }
        });
    }

    public void initView(View view, Activity activity) {
        ImageView imgClose = (ImageView) view.findViewById(ResUtil.getResId(activity, "id", "lt_dialog_close_img"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseCallable != null) {
                    mCloseCallable.call("close");
                }
                dismiss();
            }
        });
        Button btnTap = (Button) view.findViewById(ResUtil.getResId(activity, "id", "lt_tap_login_btn"));
        btnTap.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByTap();
            }
        }));
        // 协议勾选
        mIsAgreement = false;
        // The callback copies the checkbox state into mIsAgreement.
        CommonViewUtil.setAgreement(activity, view, LoginOnlyTapDialog.class.getSimpleName(), mIsAgreement, new Callable<Boolean>() {
            @Override
            public void call(Boolean obj) {
                if (obj) {
                    mIsAgreement = true;
                } else {
                    mIsAgreement = false;
                }
            }
        });
    }

    public void setCloseListener(Callable callable) {
        mCloseCallable = callable;
    }

    /**
     * 点击tap账号登录
     */
    private void loginByTap() {
        if (!mIsAgreement) {
            // The class name is passed to showAgreePrivacyDialog, and the consent callback ticks
            // the matching agreement button before logging in; any exception there is only
            // printed.
            SdkConfigManager.getInstanse().showAgreePrivacyDialog(mActivity, LoginOnlyTapDialog.class.getSimpleName(), new Callable<Object>() {
                @Override
                public void call(Object obj) {
                    try {
                        CommonViewUtil.setAgreementBtn(mActivity, LoginOnlyTapDialog.class.getSimpleName(), true);
                        mIsAgreement = true;
                        PritatixUserManager.getInstance().loginByTap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            PritatixUserManager.getInstance().loginByTap();
        }

    }

    @Override
    public void display() {

    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void setIDialogName(String typeName) {
        // The name defaults to the simple class name and can be replaced here.
        mIDialogName = typeName;
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
