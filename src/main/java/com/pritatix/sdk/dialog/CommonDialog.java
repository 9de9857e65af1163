/*
 * Shows a non-cancelable generic dialog with an optional title, an optional scrollable message,
 * and either two buttons, one single button or none. The setters only store text and listeners.
 * The CustomScaleDialog created in the constructor from lt_common_dialog calls initView through
 * its view-creation listener, and initView reads the stored values at that point, so they must be
 * set before then. Clicks go through ClickProxy wrappers, and an optional sub-view hook runs last
 * so callers can adjust the finished view.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

public class CommonDialog implements IDialog {

    private String mIDialogName = "CommonDialog";
    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mBtnPText;
    private String mBtnNText;
    private String mBtnSText;
    private View.OnClickListener mBtnPListener;
    private View.OnClickListener mBtnNListener;
    private View.OnClickListener mBtnSListener;
    private IOnCreateSubViewListener mOnCreateSubViewListener;

    public CommonDialog(Activity activity) {
        mActivity = activity;
        setSubContentView();
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMessage(String content) {
        this.mContent = content;
    }

    // 确定按钮
    public void setPositiveListener(String btnPText, View.OnClickListener btnPListener) {
        this.mBtnPText = btnPText;
        this.mBtnPListener = btnPListener;
    }

    // 稍后再说按钮
    public void setNegativeListener(String btnNText, View.OnClickListener btnNListener) {
        this.mBtnNText = btnNText;
        this.mBtnNListener = btnNListener;
    }

    public void setSingleListener(String btnSText, View.OnClickListener btnSListener) {
        this.mBtnSText = btnSText;
        this.mBtnSListener = btnSListener;
    }

    public void setSubContentView() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_common_dialog", true);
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
            TextView tvTitle = (TextView) contentView.findViewById(ResUtil.getResId(activity, "id", "common_title"));
            // A blank or null title hides the title view entirely instead of leaving an empty
            // line.
            if (PreCheck.isAnyBlankOrNull(mTitle)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(mTitle);
            }

            TextView tvContent = (TextView) contentView.findViewById(ResUtil.getResId(activity, "id", "common_content"));
            // A blank message leaves the layout's default text; ScrollingMovementMethod lets long
            // text scroll inside the TextView.
            if (!PreCheck.isAnyBlankOrNull(mContent)) {
                tvContent.setText(mContent);
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            RelativeLayout llTwoBtn = (RelativeLayout) contentView.findViewById(ResUtil.getResId(activity, "id", "btn_two"));
            Button btnPositive = (Button) contentView.findViewById(ResUtil.getResId(activity, "id", "btn_positive"));
            Button btnNegative = (Button) contentView.findViewById(ResUtil.getResId(activity, "id", "btn_negative"));
            Button btnSingle = (Button) contentView.findViewById(ResUtil.getResId(activity, "id", "btn_single"));

            // For example, positive "OK" with negative "Later" shows the two-button row, and all
            // three texts blank hide every button. The single branch is taken whenever positive or
            // negative text is blank, so it shows mBtnSText even when only one of those two was
            // set.
            if (PreCheck.isAllBlankOrNull(mBtnPText, mBtnNText, mBtnSText)) {
                llTwoBtn.setVisibility(View.GONE);
                btnSingle.setVisibility(View.GONE);
            } else if (PreCheck.isAnyBlankOrNull(mBtnPText, mBtnNText)) {
                llTwoBtn.setVisibility(View.GONE);
                btnSingle.setVisibility(View.VISIBLE);
                btnSingle.setText(mBtnSText);
                // The single button's listener is wrapped in a ClickProxy before it is attached,
                // like the two-button listeners below.
                ClickProxy click = new ClickProxy(mBtnSListener);
                btnSingle.setOnClickListener(click);
            } else {
                llTwoBtn.setVisibility(View.VISIBLE);
                btnSingle.setVisibility(View.GONE);
                btnPositive.setText(mBtnPText);
                btnNegative.setText(mBtnNText);
                btnPositive.setOnClickListener(new ClickProxy(mBtnPListener));
                btnNegative.setOnClickListener(new ClickProxy(mBtnNListener));
            }

            // Runs after the default setup so the hook can override any visibility, text or
            // listener set above.
            if (mOnCreateSubViewListener != null) {
                mOnCreateSubViewListener.setSubViewAction(contentView, dialogID);
            }
        } catch (Exception e) {
            // Exceptions such as a missing resource id are only printed, leaving the view partly
            // configured.
            e.printStackTrace();
        }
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
        return this.mIDialogName;
    }

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View rootView, int tag);
    }
}
