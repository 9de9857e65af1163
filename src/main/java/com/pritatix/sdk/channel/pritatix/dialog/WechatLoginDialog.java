/*
 * Shows a WeChat login screen on top of CommonScaleDialog, holding one login button and a privacy
 * agreement control. The layout is set up in initView and initAction once the sub-view is created;
 * the agreement control reports ticks through a callback into mIsAgreement. Tapping the button
 * starts WeChat login at once if the user has agreed; otherwise it opens the privacy dialog and
 * logs in only after the user accepts there, ticking the agreement box to match.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

public class WechatLoginDialog extends CommonScaleDialog {
    private Activity mContext;
    private LinearLayout wechatLogin;
    /**
     * Mirrors the agreement checkbox; it starts false on each view setup and decides whether a
     * click needs the privacy dialog.
     */
    private Boolean mIsAgreement = false;

    public WechatLoginDialog(Activity activity) {
        super(activity);
        mContext = activity;
        setBackType(2);
        setTopTvType(1);
        // View setup waits until the base class reports that the sub-layout is created; initView
        // must run first because initAction reads the button it finds.
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int isLand) {
                initView(view);
                initAction();
            }
        });
        setSubContentView("lt_wechat_login_dialog", false, 0);
        setIDialogName("WechatLoginDialog");
    }

    private void initView(View contentView) {
        // Exceptions are swallowed here, so a failed lookup leaves wechatLogin null and initAction
        // then attaches no listener.
        try {
            wechatLogin = contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_wechat_login_ly"));
            mIsAgreement = false;
            CommonViewUtil.setAgreement(mContext, contentView, "LoginIndexDialog", mIsAgreement, new Callable<Boolean>() {
                @Override
                public void call(Boolean isAgreed) {
                    // Updates the flag whenever the user toggles the checkbox, so the next click
                    // sees the current choice.
                    mIsAgreement = isAgreed;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction() {
        if (wechatLogin != null) {
            wechatLogin.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "Wechat登录按钮点击");
                    // Without agreement, login only starts from the privacy dialog's accept
                    // callback, which also ticks the checkbox and sets the flag so later clicks
                    // skip the dialog.
                    if (!mIsAgreement) {
                        SdkConfigManager.getInstance().showAgreePrivacyDialog(mContext, new Callable() {
                            @Override
                            public void call(Object o) {
                                CommonViewUtil.setAgreementBtn(mContext, "LoginIndexDialog", true);
                                mIsAgreement = true;
                                PritatixUserManager.getInstance().loginByWechat();
                            }
                        });
                    } else {
                        PritatixUserManager.getInstance().loginByWechat();
                    }
                }
            }));

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }
}
