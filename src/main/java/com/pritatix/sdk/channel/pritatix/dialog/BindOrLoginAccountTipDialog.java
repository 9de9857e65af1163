/*
 * Notice dialog with a fixed title that shows one tip text and hides its second text view. The
 * constructor sets up the base dialog and registers a listener that fills the view when it is
 * created. setTip1Text therefore has to be called before the view is created for its text to
 * appear.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

/**
 * 绑定或者登录帐号时，显示对应的提示文字
 */
public class BindOrLoginAccountTipDialog extends CommonScaleDialog {

    /**
     * Starts empty and is replaced only by non-blank text.
     */
    private String tip1Text = "";

    private Activity mContext;

    public BindOrLoginAccountTipDialog(Activity activity) {
        super(activity);
        mContext = activity;
        setBackType(2);
        setTopTvType(4);
        setLtTitle("重要提示");
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View v, int orientation) {
                initView(v);
                initAction();
            }
        });
        setSubContentView("lt_common_text_tip_dialog", true, 1);
        setIDialogName("BindOrLoginAccountTipDialog");
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        // Failures in the lookups or casts are printed and leave the view as laid out.
        try {
            TextView tvTip1 = (TextView) view.findViewById(ResUtil.getResId(mContext, "id", "text_tip1"));
            TextView tvTip2 = (TextView) view.findViewById(ResUtil.getResId(mContext, "id", "text_tip2"));
            tvTip1.setText(tip1Text);
            // The second tip line is always hidden, since this dialog shows a single message.
            tvTip2.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction() {
    }

    /**
     * Blank or null input is ignored and keeps the previous text; for example, setTip1Text("")
     * after setTip1Text("a") still shows "a".
     */
    public void setTip1Text(String tip1) {
        if (!PreCheck.isAnyBlankOrNull(tip1)) {
            tip1Text = tip1;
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
