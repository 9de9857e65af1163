/*
 * Shows a portrait payment-result dialog with a success or failure image, a message and a confirm
 * button. The constructor builds the wrapped dialog at once, but its views are filled in only when
 * the create-view callback runs initView, which reads the result, message and listener at that
 * moment. If building or filling fails, the dialog is dismissed and the failure is reported
 * through PritatixPay with an error-coded message. The lifecycle methods forward to the wrapped
 * dialog and do nothing when it was never created.
 */
package com.pritatix.sdk.pay.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.pay.constant.ResId;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

public class JysPayResultDialog implements IDialog {

    private Activity mActivity;
    private CustomScaleDialog mDialog;
    /**
     * Name returned by getIDialogName until setIDialogName replaces it.
     */
    private String mIDialogName = "JysPayResultDialog";

    /**
     * Chooses both the image and the fallback text in initView.
     */
    private boolean mPayResult;
    /**
     * May be null or blank, in which case initView replaces it with a fixed text and overwrites
     * this field.
     */
    private String mPayMsg;
    private View.OnClickListener mListener;

    public JysPayResultDialog(Activity activity) {
        mActivity = activity;
        setSubContentView();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setPayResult(boolean result, String msg) {
        mPayResult = result;
        mPayMsg = msg;
    }

    public void setSubContentView() {
        try {
            mDialog = CustomScaleDialog.newInstance(mActivity, Configuration.ORIENTATION_PORTRAIT);
            mDialog.setLayoutRatio(-1.0F, -1.0F, -1.0F, -1.0F);
            mDialog.setNeedLimitWidth(false);
            mDialog.setContentView("lt_jys_pay_result_layout", true);
            mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
                @Override
                public void setViewAction(View view, int layoutId) {
                    initView(view);
                }
            });
            // Both cancel paths are off, so the dialog closes only through dismiss, for example
            // from the confirm listener.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            // mDialog may be null here, which payFailNotify's dismiss tolerates.
            payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1007)");
        }

    }

    public void initView(View view) {
        try {
            ImageView payResultImg = view.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_pay_result_img));
            TextView confirmTv = view.findViewById(ResUtil.getResId(mActivity, "id", "lt_cc_confirm_tv"));
            TextView payResultTxt = view.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_pay_result_txt));

            if (mPayResult) {
                payResultImg.setImageResource(ResUtil.getResIdSupportDark(mActivity, "drawable", "lt_cc_pay_result_success"));
            } else {
                payResultImg.setImageResource(ResUtil.getResIdSupportDark(mActivity, "drawable", "lt_cc_pay_result_fail"));
            }
            // For example, result true with msg "" shows the fixed success text, and result false
            // shows the failure text with its code.
            if (PreCheck.isAnyBlankOrNull(mPayMsg)) {
                if (mPayResult) {
                    mPayMsg = "充值成功";
                } else {
                    mPayMsg = "充值失败(-1043)";
                }
            }
            payResultTxt.setText(mPayMsg);
            // If no listener was set, the button gets a null listener and has no click action.
            confirmTv.setOnClickListener(mListener);
        } catch (Exception e) {
            e.printStackTrace();
            payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-10012)");
        }
    }

    private void payFailNotify(String errorMsg) {
        // Dismisses before notifying, so the failed dialog does not stay on screen.
        dismiss();
        PritatixPay.getInstance().payFailNotify(errorMsg);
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
    public void setIDialogName(String iDialogName) {
        mIDialogName = iDialogName;
        // The name is stored even when mDialog is null, but it then never reaches a dialog.
        if (mDialog != null) {
            mDialog.setDialogName(iDialogName);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
