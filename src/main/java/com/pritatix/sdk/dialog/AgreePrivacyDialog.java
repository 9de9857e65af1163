/*
 * Shows a non-cancelable consent dialog whose text asks the user to accept the user agreement and
 * privacy policy, with an extra carrier clause when mIsOnClick is set. Each constructor builds a
 * CustomScaleDialog from the lt_agree_privacy_dialog layout and registers a view-creation
 * listener. That listener calls initView, which colors and links the phrases, wires the two
 * buttons and then runs an optional sub-view hook. Flags, caller name and button listeners are
 * read only inside initView, so they take effect only if set before CustomScaleDialog invokes that
 * listener.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

public class AgreePrivacyDialog implements IDialog {
    private String mIDialogName = "CommonDialog";
    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private View.OnClickListener mBtnPListener;
    private View.OnClickListener mBtnNListener;
    private IOnCreateSubViewListener mOnCreateSubViewListener;
    /**
     * When true the text gains a third link for the carrier clause, and all span offsets switch to
     * the longer layout.
     */
    private boolean mIsOnClick = false;
    /**
     * The value "LoginOnlyTapDialog" switches links to the green color without underline and
     * restyles both buttons; any other value keeps the defaults.
     */
    private String mCallerName;
    /**
     * Called with "carrier" when the carrier clause is tapped; when it is null the tap is only
     * reported.
     */
    private Callable mCallable;

    public AgreePrivacyDialog(Activity activity) {
        mActivity = activity;
        setSubContentView();
    }

    public AgreePrivacyDialog(Activity activity, String callerName, Callable callable) {
        mActivity = activity;
        mCallerName = callerName;
        mCallable = callable;
        setSubContentView();
    }

    public AgreePrivacyDialog(Activity activity, boolean isOnClick, Callable callable) {
        mActivity = activity;
        setSubContentView();
        // Assigned after setSubContentView, which works because the flag is read in initView and
        // not during construction.
        mIsOnClick = isOnClick;
        mCallable = callable;
    }

    // 确定按钮
    public void setPositiveListener(View.OnClickListener btnPListener) {
        this.mBtnPListener = btnPListener;
    }

    // 稍后再说按钮
    public void setNegativeListener(View.OnClickListener btnNListener) {
        this.mBtnNListener = btnNListener;
    }

    public void setSubContentView() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_agree_privacy_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {

            @Override
            public void setViewAction(View view, int dialogID) {
                initView(view, mActivity, dialogID);
            }
        });
    }

    public void initView(View contentView, final Activity activity, int dialogID) {
        try {
            TextView tvContent = (TextView) contentView.findViewById(ResUtil.getResId(activity, "id", "common_content"));
            String content;
            // The span offsets below are hard-coded character indices into these exact strings, so
            // editing either text means recomputing them.
            if (mIsOnClick) {
                content = "请阅读并同意《中国移动认证服务协议》、《用户协议》和《隐私政策》";
            } else {
                content = "请阅读并同意《用户协议》和《隐私政策》";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(content);

            ClickableSpan userClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new PrivacyPolicyDialog(activity, false, false).show(3, null);
                    ShushuLogHelper.getInstance().clickReport(activity, "用户协议");
                }

                // Overrides without calling super, so ClickableSpan's default link color and
                // underline are not applied; the color comes from the ForegroundColorSpan set
                // below.
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (TextUtils.equals(mCallerName, "LoginOnlyTapDialog")) {
                        ds.setUnderlineText(false);
                    }
                }
            };
            ClickableSpan privacyClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new PrivacyPolicyDialog(activity, false, true).show(1, null);
                    ShushuLogHelper.getInstance().clickReport(activity, "隐私政策");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (TextUtils.equals(mCallerName, "LoginOnlyTapDialog")) {
                        ds.setUnderlineText(false);
                    }
                }
            };
            // Keeps ClickableSpan's default draw state, so this link is drawn with the paint's
            // link color and an underline.
            ClickableSpan carrierClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mCallable != null) {
                        mCallable.call("carrier");
                    }
                    ShushuLogHelper.getInstance().clickReport(activity, "运营商服务与隐私协议");
                }
            };
            String textColor;
            if (TextUtils.equals(mCallerName, "LoginOnlyTapDialog")) {
                textColor = "lt_common_text_enable_green";
            } else {
                textColor = "lt_common_text_enable";
            }
            // Two separate span objects are needed because setting the same span object again on a
            // SpannableStringBuilder moves it rather than adding a second range.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", textColor)));
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", textColor)));
            // The carrier clause always uses the base enabled color, whatever the caller name.
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_common_text_enable")));
            if (mIsOnClick) {
                // In the three-link text, 6 to 18 is the bracketed carrier agreement (12 chars),
                // 18 is the separator, 19 to 25 is the user agreement and 26 to 32 is the privacy
                // policy, which ends the 32-char string.
                builder.setSpan(carrierClick, 6, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(userClick, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(privacyClick, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blackSpan, 6, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan2, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // In the two-link text, 6 to 12 covers the six-char bracketed user agreement, 12
                // is the joining character and 13 to 19 the privacy policy.
                builder.setSpan(userClick, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(privacyClick, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan2, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod is required for taps on the ClickableSpans to reach their
            // onClick.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(builder);
            initBtn(activity, contentView);
            if (mOnCreateSubViewListener != null) {
                mOnCreateSubViewListener.setSubViewAction(contentView, dialogID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBtn(Activity activity, View contentView) {
        Button btnPositive = (Button) contentView.findViewById(ResUtil.getResId(activity, "id", "btn_positive"));
        Button btnNegative = (Button) contentView.findViewById(ResUtil.getResId(activity, "id", "btn_negative"));
        if (TextUtils.equals(mCallerName, "LoginOnlyTapDialog")) {
            btnNegative.setBackground(activity.getResources().getDrawable(ResUtil.getResId(activity, "drawable", "lt_btn_bg_white_shape_stroke_gray")));
            btnNegative.setTextColor(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_common_text_disable")));
            btnPositive.setBackground(activity.getResources().getDrawable(ResUtil.getResId(activity, "drawable", "lt_common_btn_tap_bg_shape")));
        }
        // Listeners are attached as given; a null listener leaves that button doing nothing on
        // tap.
        btnPositive.setOnClickListener(mBtnPListener);
        btnNegative.setOnClickListener(mBtnNListener);
    }

    public void setOnCreateSubViewListener(IOnCreateSubViewListener onCreateSubViewListener) {
        this.mOnCreateSubViewListener = onCreateSubViewListener;
    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void hide() {
        // Skips the call when the dialog is already hidden.
        if (mDialog != null && !mDialog.isHidden()) {
            mDialog.hide();
        }
    }

    @Override
    public void display() {
        if (mDialog != null) {
            mDialog.display();
        }
    }

    @Override
    public void setIDialogName(String name) {
        this.mIDialogName = name;
        // The name is also pushed to the underlying dialog when it exists.
        if (mDialog != null) {
            mDialog.setDialogName(mIDialogName);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View rootView, int tag);
    }
}
