/*
 * Wraps a scalable dialog, built from the "lt_layout_wechath5_result_dialog" layout, that holds a
 * confirm button and a cancel text view. The constructor builds the dialog at once. The two click
 * listeners are read only when the dialog's create-view callback runs, so a listener set after
 * that callback has run is never attached. Each show, hide and dismiss call is passed on to the
 * dialog and does nothing while it is null.
 */
package com.pritatix.sdk.pay.wechatpay.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

public class WechatH5ResultDialog implements IDialog {

    /**
     * The default name matches the class name until setIDialogName replaces it.
     */
    private String mIDialogName = "WechatH5ResultDialog";
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public WechatH5ResultDialog(Activity activity) {
        mActivity = activity;
        setSubContentView();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setSubContentView() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_layout_wechath5_result_dialog",true);
        // The listener fields are read when this callback runs, not when it is registered, so a
        // null listener at that moment leaves its control without a click handler.
        mDialog.setOnCreateViewListener((contentView, which) -> {
            Button confirmButton = (Button) contentView.findViewById(ResUtil.getResId(mActivity,"id","btn_sure"));
            TextView cancelButton = (TextView) contentView.findViewById(ResUtil.getResId(mActivity,"id","tv_cancel"));

            if (mConfirmListener != null) {
                confirmButton.setOnClickListener(new ClickProxy(mConfirmListener));
            }
            if (mCancelListener != null) {
                cancelButton.setOnClickListener(new ClickProxy(mCancelListener));
            }
        });
        // Neither the back key nor a touch outside closes the dialog, so closing depends on the
        // confirm and cancel handlers the caller supplies.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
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
        // The isHidden check skips a second hide call on a dialog that is already hidden.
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
        // The name is stored even when no dialog exists, so getIDialogName still returns it.
        mIDialogName = name;
        if (mDialog != null) {
            mDialog.setDialogName(name);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
