/*
 * Wraps a CustomScaleDialog as an IDialog that holds the player at login with a confirm button and
 * a cancel button. The constructor builds the non-cancelable dialog right away. Its view callback
 * runs initView, which sizes the scrolling content, labels and wires the buttons, then applies any
 * non-blank texts from the WindowTipBean. Each button pops the DialogStack for the activity and
 * reports "sure" or "cancel" to the callable, and confirm also opens the bean's jump URL when it
 * has one. show, dismiss, hide, display and setIDialogName forward to the wrapped dialog.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.bean.WindowTipBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

public class LoginHoldDialog implements IDialog {

    /**
     * Sets only the default cancel label. It is "Cancel" when forced and "Enter game" otherwise,
     * and a non-blank cancel text from the bean overrides both.
     */
    private boolean mIsForce; //是否强制登录
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private WindowTipBean mWindowTipBean;
    private IOnCreateSubViewListener mOnCreateSubViewListener;
    private Callable mCallable;
    private String mIDialogName = "LoginHoldDialog";

    public LoginHoldDialog(Activity activity, boolean isForce, WindowTipBean windowTipBean, Callable callable) {
        mActivity = activity;
        mIsForce = isForce;
        mWindowTipBean = windowTipBean;
        mCallable = callable;
        setSubContentView();
    }

    /**
     * 设置子view
     */
    public void setSubContentView() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_login_hold_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View pView, int pType) {
                // initView runs with whatever scale type the wrapped dialog passes, and that type
                // picks the content height.
                initView(pView, mActivity, pType);
            }
        });
    }

    public void initView(View view, final Activity pActivity, final int pScaleType) {
        try {
            TextView titleText =  view.findViewById(ResUtil.getResId(pActivity, "id", "common_title"));
            TextView contentText = view.findViewById(ResUtil.getResId(pActivity, "id", "common_content"));
            //自定义窗口尺寸
            if (pScaleType == 1) {
                contentText.setMaxHeight(ApkUtil.dp2px(pActivity, 270.0F));
            } else {
                contentText.setMaxHeight(ApkUtil.dp2px(pActivity, 105.0F));
            }
            //内容滚动
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

            Button sureBtn = view.findViewById(ResUtil.getResId(pActivity, "id", "btn_positive"));
            Button cancelBtn = view.findViewById(ResUtil.getResId(pActivity, "id", "btn_negative"));

            if (mIsForce) {
                cancelBtn.setText("取消");
            } else {
                cancelBtn.setText("进入游戏");
            }

            sureBtn.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is popped from the stack before the callback runs, and the jump
                    // URL opens after the callback.
                    DialogStack.getInstance().pop(pActivity);
                    if (mCallable != null) {
                        mCallable.call("sure");
                    }
                    if (mWindowTipBean != null) {
                        String url = mWindowTipBean.getJumpUrl();
                        if (!PreCheck.isAnyBlankOrNull(url)) {
                            BaseUtil.openBrowser(pActivity, url);
                        }
                    }
                }
            }));

            cancelBtn.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogStack.getInstance().pop(pActivity);
                    if (mCallable != null) {
                        mCallable.call("cancel");
                    }
                }
            }));

            // Bean texts are applied after the default button labels, so any non-blank bean value
            // wins over them.
            if (mWindowTipBean != null) {
                if (!PreCheck.isAnyBlankOrNull(mWindowTipBean.getTitleText())) {
                    titleText.setText(mWindowTipBean.getTitleText());
                }
                if (!PreCheck.isAnyBlankOrNull(mWindowTipBean.getTipContent())) {
                    contentText.setText(mWindowTipBean.getTipContent());
                }
                if (!PreCheck.isAnyBlankOrNull(mWindowTipBean.getSureBtnText())) {
                    sureBtn.setText(mWindowTipBean.getSureBtnText());
                }
                if (!PreCheck.isAnyBlankOrNull(mWindowTipBean.getCancelBtnText())) {
                    cancelBtn.setText(mWindowTipBean.getCancelBtnText());
                }
            }

            // The optional sub-view listener runs last, so changes it makes to the view override
            // everything set above.
            if (mOnCreateSubViewListener != null) {
                mOnCreateSubViewListener.setSubViewAction(view, pScaleType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCreateSubViewListener(IOnCreateSubViewListener mOnCreateSubViewListener) {
        this.mOnCreateSubViewListener = mOnCreateSubViewListener;
    }

    @Override
    public void show() {
        if (null != mDialog){
            mDialog.show(mActivity);
        }
    }

    @Override
    public void dismiss() {
        if (null != mDialog){
            mDialog.dismiss();
        }
    }

    @Override
    public void hide() {
        // Hides only a dialog that exists and is not already hidden.
        if (null != mDialog && !mDialog.isHidden()){
            mDialog.hide();
        }
    }

    @Override
    public void display() {
        if (null != mDialog){
            mDialog.display();
        }
    }

    @Override
    public void setIDialogName(String iDialogName) {
        // The name is stored locally even when no dialog exists, so getIDialogName always returns
        // the latest value.
        mIDialogName = iDialogName;
        if (null != mDialog){
            mDialog.setDialogName(iDialogName);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }

    /**
     * 设置子view
     */
    public interface IOnCreateSubViewListener {
        void setSubViewAction(View pView, int pScaleType);
    }
}
