/*
 * Shows a non-cancelable policy consent dialog whose title, scrolling body and two button labels
 * can be overridden from a PolicyAuthWindowBean, with the agree and refuse click handlers supplied
 * by the caller. The constructor builds the wrapped CustomScaleDialog at once, but the views are
 * only bound in initView when that dialog fires its view-creation callback, so both listeners must
 * be set before then. The IDialog methods forward to the wrapped dialog and do nothing while it is
 * null.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.bean.PolicyAuthWindowBean;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

public class PolicyAuthDialog implements IDialog {

    private String mIDialogName = "PolicyAuthDialog";

    private Activity mActivity;
    private CustomScaleDialog mDialog;

    private PolicyAuthWindowBean mPolicyAuthWindowBean;     // 部分UI文本定制

    private View.OnClickListener mAgreeListener, mRefuseListener;

    public PolicyAuthDialog(Activity activity, PolicyAuthWindowBean mPolicyAuthWindowBean){
        mActivity = activity;
        this.mPolicyAuthWindowBean = mPolicyAuthWindowBean;
        setSubContentView();
    }

    public void setAgreeListener(View.OnClickListener mAgreeListener) {
        this.mAgreeListener = mAgreeListener;
    }

    public void setRefuseListener(View.OnClickListener mRefuseListener) {
        this.mRefuseListener = mRefuseListener;
    }

    /**
     * Any exception while building is printed and swallowed; if newInstance itself throws, mDialog
     * stays null and show, dismiss, hide and display become no-ops.
     */
    public void setSubContentView() {
        try{
            mDialog = CustomScaleDialog.newInstance(mActivity, 1);
            mDialog.setLayoutRatio(0.9f, 0.55f, 0.7f, 0.85f);
            mDialog.setNeedLimitWidth(false);
            mDialog.setContentView("lt_policy_auth_dialog", true);
            mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
                @Override
                public void setViewAction(View view, int layoutStyle) {
                    initView(view);
                }
            });
            // Back press and outside touches are both blocked, so the user has to answer through
            // the two buttons rather than dismiss the dialog.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initView(View view){
        try {
            TextView tv_title = view.findViewById(ResUtil.getResId(mActivity, "id", "policy_title"));

            TextView tv_content = view.findViewById(ResUtil.getResId(mActivity, "id", "policy_content"));
            // ScrollingMovementMethod lets a long policy text scroll inside the TextView; a zero
            // fade duration with fading disabled keeps the scrollbar visible the whole time.
            tv_content.setMovementMethod(new ScrollingMovementMethod());
            tv_content.setScrollBarFadeDuration(0);
            tv_content.setScrollbarFadingEnabled(false);

            Button btn_positive = view.findViewById(ResUtil.getResId(mActivity, "id", "btn_positive"));
            Button btn_negative = view.findViewById(ResUtil.getResId(mActivity, "id", "btn_negative"));

            // The listener fields are read here, once per view creation; a listener set after this
            // callback has run is never attached, and a null one leaves its button without a
            // handler.
            btn_positive.setOnClickListener(mAgreeListener);
            btn_negative.setOnClickListener(mRefuseListener);

            // A null bean, or a null or blank field in it, keeps the text defined in the layout;
            // for example a bean with only a title set changes the title alone.
            if (mPolicyAuthWindowBean != null) {
                if (PreCheck.isNoneBlankOrNull(mPolicyAuthWindowBean.getTitleText())) {
                    tv_title.setText(mPolicyAuthWindowBean.getTitleText());
                }

                if (PreCheck.isNoneBlankOrNull(mPolicyAuthWindowBean.getTipContent())) {
                    tv_content.setText(mPolicyAuthWindowBean.getTipContent());
                }

                if (PreCheck.isNoneBlankOrNull(mPolicyAuthWindowBean.getSureBtnText())) {
                    btn_positive.setText(mPolicyAuthWindowBean.getSureBtnText());
                }

                if (PreCheck.isNoneBlankOrNull(mPolicyAuthWindowBean.getCancelBtnText())) {
                    btn_negative.setText(mPolicyAuthWindowBean.getCancelBtnText());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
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
        // The isHidden check keeps hide from being called on a dialog that is already hidden.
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
        // The name is stored even when mDialog is null, so getIDialogName still reports it.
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
