/*
 * Builds and shows a non-cancelable dialog that reports a recharge outcome. Callers chain the
 * setters, then call create, then show; show and dismiss do nothing until create has built the
 * underlying CustomScaleDialog. The view callback registered in create reads the result flag,
 * message and listener fields when the dialog invokes it, not when create runs, and picks the icon
 * and the text from them.
 */
package com.pritatix.sdk.pay.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.pay.constant.ResId;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

/**
 * 充值结果弹框
 */
public class PayResultDialog {

    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private View.OnClickListener mListener;
    private boolean mPayResult;
    private String mPayMsg;

    public PayResultDialog(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Returns this so calls can be chained; a null listener leaves the close icon without a click
     * handler.
     */
    public PayResultDialog setBackListener(View.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public PayResultDialog setPayResult(boolean payResult, String payMsg) {
        this.mPayResult = payResult;
        this.mPayMsg = payMsg;

        return this;
    }

    public PayResultDialog create() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_pay_result", true);
        mDialog.setLayoutRatio(-1, -1, -1, -1);
        // Back presses do not cancel the dialog, so the close icon's listener is the exit path set
        // up here, and that listener has to call dismiss itself because nothing here does.
        mDialog.setCancelable(false);
        mDialog.setDialogName("payResultDialog");
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View contentView, int viewId) {
                ImageView imgPayResult = contentView.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_pay_result_img));
                ImageView ivClose = contentView.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.iv_close));

                TextView payResultTxt = contentView.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_pay_result_txt));

                if (mPayResult) {
                    imgPayResult.setImageResource(
                            ResUtil.getResIdSupportDark(mActivity, "drawable", "lt_emoji_success")
                    );
                } else {
                    imgPayResult.setImageResource(
                            ResUtil.getResIdSupportDark(mActivity, "drawable", "lt_emoji_fail")
                    );
                }

                // A blank or null message is replaced by a default text and written back into
                // mPayMsg, so later view creations reuse it; for a failed result the default
                // carries the code -1043.
                if (PreCheck.isAnyBlankOrNull(mPayMsg)) {
                    if (mPayResult) {
                        mPayMsg = "充值成功";
                    } else {
                        mPayMsg = "充值失败(-1043)";
                    }
                }

                payResultTxt.setText(mPayMsg);
                ivClose.setOnClickListener(mListener);
            }
        });

        return this;
    }

    public void show() {
        if (mDialog == null) {
            return;
        }
        mDialog.show(mActivity);
    }

    public void dismiss() {
        if (mDialog == null) {
            return;
        }
        mDialog.dismiss();
    }
}
