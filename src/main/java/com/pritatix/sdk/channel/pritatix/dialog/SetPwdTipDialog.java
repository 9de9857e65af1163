/*
 * Shows a non-cancelable two-button prompt from the "lt_set_pwd_tip_dialog" layout, with
 * caller-supplied positive and negative click handlers, by wrapping a CustomScaleDialog built in
 * the constructor. Views are bound in initView only when the wrapped dialog fires its
 * view-creation callback, so the listeners and the optional sub-view listener must be set before
 * that; the sub-view listener then receives the same root view for further setup. The IDialog
 * methods forward to the wrapped dialog when it exists.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

public class SetPwdTipDialog implements IDialog {

    private String mIDialogName = "SetPwdTipDialog";

    private Activity mActivity;
    private CustomScaleDialog mDialog;

    private View.OnClickListener mBtnPListener, mBtnNListener;

    public SetPwdTipDialog(Activity activity){
        mActivity = activity;
        setSubContentView();
    }

    public void setPositiveListener(View.OnClickListener onClickListener) {
        mBtnPListener = onClickListener;
    }

    public void setNegativeListener(View.OnClickListener onClickListener) {
        mBtnNListener = onClickListener;
    }

    /**
     * There is no try/catch here, so a failure while building the dialog propagates out of the
     * constructor.
     */
    public void setSubContentView() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_set_pwd_tip_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int layoutId) {
                initView(view, mActivity, layoutId);
            }
        });
    }

    public void initView(View v, Activity activity, int layoutId){
        try {
            Button btn_positive = v.findViewById(ResUtil.getResId(activity, "id", "btn_positive"));
            Button btn_negative = v.findViewById(ResUtil.getResId(activity, "id", "btn_negative"));
            // Each handler is wrapped in a new ClickProxy when the view is bound, so handlers set
            // afterwards are not picked up, and a null handler is wrapped all the same.
            btn_positive.setOnClickListener(new ClickProxy(mBtnPListener));
            btn_negative.setOnClickListener(new ClickProxy(mBtnNListener));
            // Runs after the buttons are bound so a caller can add its own setup on the same root;
            // an exception thrown from it is caught by the surrounding try and printed.
            if (mOnCreateSubViewListener != null){
                mOnCreateSubViewListener.setSubViewAction(v, layoutId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private IOnCreateSubViewListener mOnCreateSubViewListener;
    public void setOnCreateSubViewListener(IOnCreateSubViewListener mOnCreateSubViewListener) {
        this.mOnCreateSubViewListener = mOnCreateSubViewListener;
    }

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View view, int layoutId);
    }

    @Override
    public void show() {
        if (mDialog != null){
            mDialog.show(mActivity);
        }
    }

    @Override
    public void dismiss() {
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    @Override
    public void hide() {
        // Hiding is skipped when the dialog is already hidden.
        if (mDialog != null && !mDialog.isHidden()){
            mDialog.hide();
        }
    }

    @Override
    public void display() {
        if (mDialog != null){
            mDialog.display();
        }
    }

    @Override
    public void setIDialogName(String dialogName) {
        // The name is kept locally even if mDialog is null, so getIDialogName still returns it.
        mIDialogName = dialogName;
        if (mDialog != null){
            mDialog.setDialogName(dialogName);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
