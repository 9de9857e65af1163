/*
 * Account-deletion notice that builds on CommonScaleDialog. Its constructor sets the header title
 * and registers initView as the sub-view callback before building the "lt_destroy_tip_dialog"
 * layout, so the message and two buttons are filled in after the common header. The message comes
 * from the caller or, if none is given, from a config text chosen by deletion type, with the
 * deletion time inserted and colored red.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

/**
 * 账号注销通知对话框
 */

public class DestroyTipDialog extends CommonScaleDialog {

    private Activity mActivity;

    private View.OnClickListener mBtnPListener;
    private View.OnClickListener mBtnNListener;
    private String mBtnPText;
    private String mBtnNText;

    private String mTitle;
    private String mContent;
    private String mDestroyTime;

    //销毁方式:2 根据 用户ID 销毁
    private int mDestroyType;

    public DestroyTipDialog(Activity activity, int destroyType) {
        super(activity);

        mActivity = activity;
        mDestroyType = destroyType;

        setLtTitle("注销提示");

        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int contentViewResId) {
                initView(view);
            }
        });

        // Must come after the listener registration above, because building the layout is what
        // wires initCommonView, and that is where the sub-view listener is called.
        setSubContentView("lt_destroy_tip_dialog", true, 1);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * 设置内容,不设置就显示默认内容
     */
    public void setMessage(String message) {
        this.mContent = message;
    }

    /**
     * 设置注销时间
     */
    public void setDestroyTime(String destroyTime) {
        this.mDestroyTime = destroyTime;
    }

    public void setPositiveListener(String positiveButtonText,
                                    final View.OnClickListener listener) {
        this.mBtnPText = positiveButtonText;
        this.mBtnPListener = listener;
    }

    public void setNegativeListener(String negativeButtonText,
                                    final View.OnClickListener listener) {
        this.mBtnNText = negativeButtonText;
        this.mBtnNListener = listener;
    }


    /**
     * Any exception while filling the views, such as a missing view, is caught and printed,
     * leaving the views set before it as they are.
     */
    public void initView(View view) {
        try {

            TextView tvContent = (TextView) view.findViewById(
                    ResUtil.getResId(mActivity, "id", "destroy_dialog_message"));

            // Only a blank custom message falls back to the config text, and a custom message is
            // made scrollable instead.
            if (PreCheck.isAnyBlankOrNull(mContent)) {
                String value = SdkConfigManager.getInstanse().getResValue(mActivity,
                        "lt_destroy_account_dialog_tip");

                if (mDestroyType == 2) {  //根据 用户ID 注销账号

                    value = SdkConfigManager.getInstanse().getResValue(mActivity,
                            "lt_destroy_userid_dialog_tip");
                }
                if (PreCheck.isNoneBlankOrNull(mDestroyTime)) {
                    // The red span begins at the first "X" and spans the length of the inserted
                    // time. For example, with "in XX days" and time "7", start is 3 and end is 4,
                    // and after the replacement "in 7 days" has only "7" colored.
                    int start = value.indexOf("X");
                    int end = start + mDestroyTime.length();

                    value = value.replace("XX", mDestroyTime);

                    SpannableStringBuilder style = new SpannableStringBuilder(value);
                    style.setSpan(new ForegroundColorSpan(
                                    mActivity.getResources().getColor(
                                            ResUtil.getResId(mActivity, "color", "lt_text_red"))),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvContent.setText(style);

                } else {
                    tvContent.setText(value);
                }
            } else {
                tvContent.setText(mContent);
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            Button btnP = view.findViewById(ResUtil.getResId(mActivity, "id", "btn_positive"));
            Button btnN = view.findViewById(ResUtil.getResId(mActivity, "id", "btn_negative"));

            // The button texts and listeners are applied as given, so unset ones are passed as
            // null.
            btnP.setText(mBtnPText);
            btnN.setText(mBtnNText);

            btnP.setOnClickListener(mBtnPListener);
            btnN.setOnClickListener(mBtnNListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
