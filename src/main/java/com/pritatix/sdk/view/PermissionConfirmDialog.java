/*
 * Wraps a non-cancelable CustomScaleDialog that asks the user to confirm a permission step and
 * reports the choice to a PermissionTipListener. The dialog is built in the constructor, but its
 * views are bound only in the create-view callback, which reads the title, message and button
 * texts from fields at that moment. So the setters must run before show for their values to
 * appear. Either button dismisses the dialog and then calls confirm or cancel if a listener is
 * set.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

/**
 * @ClassName PermissionConfirmDialog
 * @Description 权限二次确认提示
 */

public class PermissionConfirmDialog {

    private PermissionTipListener mListener;

    private Context mContext;

    public interface PermissionTipListener {
        void confirm();

        void cancel();
    }

    /**
     * These view fields are bound when the dialog's view is created and are null until then.
     */
    private TextView alertdialog_title_text, tv_content;
    private Button btn_positive, btn_cancle;

    private CustomScaleDialog mDialog;
    private String mTitle;
    private String mMsg;
    private String mAgreeText;
    private String mCancelText;

    public PermissionConfirmDialog(Context context) {
        this.mContext = context;
        setContentView();
    }

    private void setContentView(){
        mDialog = CustomScaleDialog.newInstance(mContext, 1);
        mDialog.setLayoutRatio(-1, -1, -1, -1);
        mDialog.setContentView("lt_permission_confirm_dialog", true);
        // Back press cannot close the dialog, so it ends only through one of its two buttons or a
        // call to dismiss.
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int orientation) {
                alertdialog_title_text = (TextView)view.findViewById(ResUtil.getResId(mContext,"id", "alertdialog_title_text"));
                tv_content = (TextView)view.findViewById(ResUtil.getResId(mContext,"id", "tv_content"));
                btn_positive = (Button)view.findViewById(ResUtil.getResId(mContext,"id", "btn_positive"));
                btn_cancle = (Button)view.findViewById(ResUtil.getResId(mContext,"id", "btn_cancle"));
                alertdialog_title_text.setText(mTitle);
                tv_content.setText(mMsg);
                // A blank or null agree text keeps the label from the layout; the cancel text
                // below works the same way.
                if(!PreCheck.isAnyBlankOrNull(mAgreeText)){
                    btn_positive.setText(mAgreeText);
                }
                if(!PreCheck.isAnyBlankOrNull(mCancelText)){
                    btn_cancle.setText(mCancelText);
                }

                btn_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if(mListener != null){
                            mListener.confirm();
                        }
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if(mListener != null){
                            mListener.cancel();
                        }
                    }
                });
            }
        });
    }

    public void setListener(PermissionTipListener listener) {
        this.mListener = listener;
    }

    public void setTitle(String title){
        // A title that PreCheck.isAnyBlank reports as blank is replaced by a default; a title
        // never set stays null.
        mTitle = PreCheck.isAnyBlank(title)? "提示" : title;
    }

    public void setMsg(String msg){
        // Uses the same fallback rule as setTitle, with its own default text.
        mMsg = PreCheck.isAnyBlank(msg)? "无内容" : msg;
    }

    public void setAgreeText(String agreeTxt){
        mAgreeText = agreeTxt;
    }

    public void setCancelText(String cancelText){
        mCancelText = cancelText;
    }

    public void show(){
        if(mDialog != null){
            // The stored context must be an Activity, or this cast throws.
            mDialog.show((Activity)mContext);
        }
    }

    public void dismiss(){
        if(mDialog != null){
            mDialog.dismiss();
        }
    }
}
