/*
 * Shows a one-button login dialog built from the lt_oppo_login_dialog layout. Once the base dialog
 * creates that sub view, the listener runs initView and then initAction in that order, so the
 * click handler is attached only after the button field has been looked up. Consent lives in
 * mIsAgreement, which both the agreement view's callback and the privacy dialog's callback write.
 * A click either calls PritatixUserManager.loginByOppo directly or first routes through the
 * privacy consent dialog.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

public class OppoLoginDialog extends CommonScaleDialog {

    private Activity mContext;
    private ImageView mLogoImg;
    private LinearLayout mOppoLoginLl;
    /**
     * Boxed flag that the click handler reads as a plain boolean; initView resets it to false
     * before wiring the checkbox, so each new sub view starts unticked.
     */
    private Boolean mIsAgreement = false;
    private TextView mLoginTv;

    public OppoLoginDialog(Activity context) {
        super(context);
        this.mContext = context;
        setBackType(2);
        setTopTvType(1);
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View v, int contentType) {
                // initView must run first, because initAction attaches nothing while mOppoLoginLl
                // is still null.
                initView(v);
                initAction();
            }
        });
        setSubContentView("lt_oppo_login_dialog", false, 0);
        setIDialogName("OppoLoginDialog");
    }

    private void initView(View v) {
        try {
            mOppoLoginLl = v.findViewById(ResUtil.getResId(mContext, "id", "lt_oppo_login_ly"));
            mLogoImg = v.findViewById(ResUtil.getResId(mContext, "id", "lt_login_logo_img"));
            mLoginTv = v.findViewById(ResUtil.getResId(mContext, "id", "lt_login_tv"));
            mIsAgreement = false;
            // Uses the same LoginIndexDialog tag that setAgreementBtn receives in the click
            // handler; the callback keeps mIsAgreement in step with each toggle.
            CommonViewUtil.setAgreement(mContext, v, "LoginIndexDialog", mIsAgreement, new Callable<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    mIsAgreement = aBoolean;
                }
            });
            // The button background, logo and text colour are swapped only when
            // PhoneUtil.isRealme() returns true; otherwise the layout's own styling stays.
            if(PhoneUtil.isRealme()){
                mOppoLoginLl.setBackgroundResource(ResUtil.getResId(mContext, "drawable", "lt_btn_bg_solid_yellow_shape"));
                mLogoImg.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_realme_login_logo"));
                mLoginTv.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction() {
        if(mOppoLoginLl != null){
            mOppoLoginLl.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "oppo登录按钮点击");
                    // Without consent, login waits for the privacy dialog's callback, which ticks
                    // the agreement control, records consent and only then logs in; if that
                    // callback never fires, no login starts.
                    if (!mIsAgreement) {
                        SdkConfigManager.getInstance().showAgreePrivacyDialog(mContext, new Callable() {
                            @Override
                            public void call(Object o) {
                                CommonViewUtil.setAgreementBtn(mContext, "LoginIndexDialog", true);
                                mIsAgreement = true;
                                PritatixUserManager.getInstance().loginByOppo();
                            }
                        });
                    } else {
                        PritatixUserManager.getInstance().loginByOppo();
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
