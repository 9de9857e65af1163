/*
 * Shows a guardian-consent notice with a scrollable body, an agreement checkbox and three
 * clickable policy titles, and reports the user's choice through the Callable passed in. Cancel
 * pops the dialog from DialogStack and calls back with false. Confirm calls back with true only
 * after the checkbox, tracked in parentAgreement, has been ticked. The body text prefers a value
 * from SdkConfigManager and falls back to the bundled string resource.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

public class ParentTipDialog extends CommonScaleDialog {

    private Activity mActivity;
    private Callable mCallable;
    /**
     * Starts false in the constructor and is flipped only by the checkbox; confirm refuses to
     * proceed while it is false.
     */
    private boolean parentAgreement;

    public ParentTipDialog(Activity activity, Callable callable) {
        super(activity);
        this.mActivity = activity;
        this.mCallable = callable;
        parentAgreement = false;
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View v, int contentType) {
                initView(v);
            }
        });
        setLtTitle("尊敬的用户：");
        setSubContentView("lt_parent_guard_tip_dialog", true, 1);
    }

    public void initView(View v) {
        try {
            TextView content = v.findViewById(ResUtil.getResId(mActivity, "id", "parent_tip_content"));
            TextView privacyContent = v.findViewById(ResUtil.getResId(mActivity, "id", "parent_tip_privacy_content"));
            Button btnCancel = v.findViewById(ResUtil.getResId(mActivity, "id", "parent_btn_negative"));
            Button btnConfirm = v.findViewById(ResUtil.getResId(mActivity, "id", "parent_btn_positive"));
            final ImageView agreement = v.findViewById(ResUtil.getResId(mActivity, "id", "parent_agreement_btn"));
            String tipContent = SdkConfigManager.getInstanse().getResValue(mActivity, "lt_parent_tip_content");

            // A blank or null configured value falls back to the lt_parent_tip_content string
            // resource.
            String contentStr = PreCheck.isAnyBlankOrNull(tipContent) ? ResUtil.getString(mActivity, "lt_parent_tip_content"):tipContent;
            content.setText(contentStr);
            // Lets a long notice scroll inside the TextView.
            content.setMovementMethod(ScrollingMovementMethod.getInstance());

            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (parentAgreement) {
                        agreement.setImageResource(ResUtil.getMipmapIdWithDark(mActivity, "lt_ic_check_normal"));
                        parentAgreement = false;
                        ShushuLogHelper.getInstance().clickReport(mActivity, "取消同意相关政策");
                    } else {
                        agreement.setImageResource(ResUtil.getMipmapIdWithDark(mActivity, "lt_ic_check_click"));
                        parentAgreement = true;
                        ShushuLogHelper.getInstance().clickReport(mActivity, "同意相关政策");
                    }
                }
            });

            //隐私政策设置点击
            SpannableStringBuilder sps = new SpannableStringBuilder();
            // The span offsets below index into this exact 37-character string, so any edit to the
            // text requires recomputing all of them.
            sps.append("我已详细阅读并同意《用户协议》《隐私政策》《星云互娱儿童用户隐私保护政策》");
            sps.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "用户协议");
                    try {
                        // The link is the output of AesUtil.decrypt on a fixed string with a page
                        // path appended. Any exception, such as a failed decrypt or no app to
                        // handle the view intent, is printed and the tap does nothing.
                        String urlp = AesUtil.decrypt("gmXsjz/zBogzBob2N6RTehjD5kHFcLMaksek/LLdZL0=") + "/terrace/news/news_detail_ff8080816f6510d4016f9e532924003e.html";
                        Uri uri = Uri.parse(urlp);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK makes the viewing activity start in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyContent.setText(sps);

            sps.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "隐私政策");
                    try {
                        String urlp = AesUtil.decrypt("gmXsjz/zBogzBob2N6RTehjD5kHFcLMaksek/LLdZL0=") + "/terrace/news/news_detail_ff80808171a5bad00171a64e53870006.html";
                        Uri uri = Uri.parse(urlp);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyContent.setText(sps);

            sps.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "星云互娱儿童用户隐私保护政策");
                    try {
                        String urlp = AesUtil.decrypt("gmXsjz/zBogzBob2N6RTehjD5kHFcLMaksek/LLdZL0=") + "/terrace/news/news_detail_ff80808171a5bad00171a64f785b0007.html";
                        Uri uri = Uri.parse(urlp);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 22, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyContent.setText(sps);

            // Colours indices 9 to 37, from the first opening bracket through the final closing
            // bracket, so all three titles and their brackets stand out.
            sps.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResUtil.getResId(mActivity, "color", "lt_common_text_enable"))), 9, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpans receive taps; this final setText
            // applies the full set of spans, unlike the partial ones set earlier.
            privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
            privacyContent.setText(sps);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "我再想想");
                    // Cancel does not need the checkbox; it pops the dialog through DialogStack
                    // before reporting false, whereas confirm does not pop the dialog itself.
                    DialogStack.getInstance().pop(mActivity);
                    if(mCallable != null){
                        mCallable.call(false);
                    }
                }
            });

            btnConfirm.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "确定");
                    if(!parentAgreement){
                        ToastUtils.show("请先阅读协议并勾选同意。");
                        return;
                    }
                    if(mCallable != null){
                        mCallable.call(true);
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
