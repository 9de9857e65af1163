/*
 * Shows an SDK dialog whose content layout is picked by name and orientation, padded away from a
 * display notch, wrapped in a SupportGrayFrameLayout, and inflated again on configuration changes.
 * Builder gathers the options into SystemBaseDialogParams, and build creates the dialog with a
 * dark or normal theme and copies the options in. onCreate inflates the layout and sets it as
 * content once the notch height arrives through a callback. The dialog registers itself with
 * DialogListenerManager when built and unregisters in dismiss; in between, onConfigurationChanged
 * re-runs the inflation through upDateUI.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.pritatix.notchlib.NotchScreenManager;
import com.pritatix.sdk.DialogListenerManager;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IConfigurationChangedListener;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.ResUtil;

public class SystemBaseDialog extends Dialog implements IConfigurationChangedListener {

    private SupportGrayFrameLayout mFrameLayout;
    private Context mCtx;
    /**
     * When true, the dialog cancels on an outside touch or a back press, and a back press also
     * notifies mKeyListener.
     */
    private boolean mCancel;
    private KeyListener mKeyListener;
    private boolean isAutoAdaptLayout = false;
    private String mContentViewName;
    private IOnCreateViewListener mOnCreateViewListener;
    private boolean mNeedPadding = true;

    /**
     * The Builder uses this constructor. It picks the night or normal dialog style from the
     * dark-mode setting and registers the dialog for configuration callbacks.
     */
    private SystemBaseDialog(Context context) {
        super(context, SdkConfigManager.getInstanse().isDarkMode() ? ResUtil.getResId(context, "style", "LtDialogNight") : ResUtil.getResId(context, "style", "LtDialogNormal"));
        DialogListenerManager.getInstance().registerBaseDialogListeners(this);
        mCtx = context;
    }

    private SystemBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mCtx = context;
    }

    private SystemBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCtx = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        upDateUI();
    }

    private void setOnCreateViewListener(IOnCreateViewListener listener) {
        mOnCreateViewListener = listener;
    }


    /**
     * Only stores the layout name. The view is inflated later in onCreate and upDateUI, so this
     * must run before the dialog is first shown.
     */
    private void setContentView(String layoutName, boolean isAutoAdaptLayout) {
        this.isAutoAdaptLayout = isAutoAdaptLayout;
        mContentViewName = layoutName;
    }

    private void setNeedPadding(boolean needPadding) {
        this.mNeedPadding = needPadding;
    }

    public void setKeyListener(KeyListener listener) {
        mKeyListener = listener;
    }

    /**
     * One flag controls three things: cancel on outside touch, whether the dialog is cancelable,
     * and the back-key branch in onCreate.
     */
    private void setCanceled(boolean cancel) {
        mCancel = cancel;
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        NotchScreenManager.getInstance().setDisplayInNotch(window);

        // The content context is themed here too, so inflated views use the night or normal style
        // in effect when the dialog is created.
        final ContextThemeWrapper context = SdkConfigManager.getInstanse().isDarkMode() ? new ContextThemeWrapper(mCtx, ResUtil.getResId(mCtx, "style", "LtDialogNight")) : new ContextThemeWrapper(mCtx, ResUtil.getResId(mCtx, "style", "LtDialogNormal"));

        // PhoneUtil.getOrientation reports 0 for landscape
        final int orientation = PhoneUtil.getOrientation(mCtx);
        // With auto-adapt the name is used unchanged; otherwise a suffix is added, e.g. "pay"
        // becomes "pay_landscape" when orientation is 0 and "pay_portrait" otherwise.
        final int layoutResId = isAutoAdaptLayout ? ResUtil.getResId(context, "layout", mContentViewName) : orientation == 0 ? ResUtil.getResId(context, "layout", mContentViewName + "_landscape") : ResUtil.getResId(context, "layout", mContentViewName + "_portrait");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mFrameLayout = new SupportGrayFrameLayout(context);
        mFrameLayout.setLayoutParams(params);

        final View contentView = View.inflate(context, layoutResId, null);

        try {
            // mCtx must be an Activity. If the cast or anything else in this block throws, the
            // catch only prints the trace, and neither the content nor the back-key handler is
            // installed.
            PhoneUtil.getNotchRectSize((Activity) mCtx, window, new Callable<Integer>() {

                @Override
                public void call(Integer notchHeight) {
                    // The notch side gets notchHeight + 10 and the other sides get 16. For
                    // example, a notch of 80 gives left padding 90 in landscape or top padding 90
                    // in portrait. With no notch, or with padding turned off, the layout keeps its
                    // own padding.
                    if (mNeedPadding && notchHeight > 0) {
                        if (orientation == 0) {
                            contentView.setPadding(notchHeight + 10, 16, 16, 16);
                        } else {
                            contentView.setPadding(16, notchHeight + 10, 16, 16);
                        }
                    }
                    if (contentView != null) {
                        mFrameLayout.addView(contentView);
                    }
                    if (mOnCreateViewListener != null) {
                        mOnCreateViewListener.setViewAction(contentView, orientation, notchHeight);
                    }
                    // The dialog's content is set only inside this callback, so nothing is shown
                    // until the notch size has been reported.
                    setContentView(mFrameLayout);

                }
            });

            setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's key-down is handled. Returning false leaves every other
                    // key, and back on a non-cancelable dialog, to Dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mCancel && mKeyListener != null) {
                            // dismiss runs before the listener is called.
                            dismiss();
                            mKeyListener.pressBackKey();
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            // This pairs with the registration in the constructor; after it, the host activity is
            // put back into full screen.
            DialogListenerManager.getInstance().cancelBaseDialogListener(this);
            PhoneUtil.setFullScreen((Activity) mCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void upDateUI() {
        try {
            // Until onCreate has built the frame there is nothing to replace, so configuration
            // changes before then are ignored.
            if (mFrameLayout == null) {
                return;
            }

            // Theme and orientation are read again so the new layout matches the current dark-mode
            // setting and rotation.
            final ContextThemeWrapper context = SdkConfigManager.getInstanse().isDarkMode() ? new ContextThemeWrapper(mCtx, ResUtil.getResId(mCtx, "style", "LtDialogNight")) : new ContextThemeWrapper(mCtx, ResUtil.getResId(mCtx, "style", "LtDialogNormal"));
            final int orientation = PhoneUtil.getOrientation(mCtx);
            final int layoutResId = isAutoAdaptLayout ? ResUtil.getResId(context, "layout", mContentViewName) : orientation == 0 ? ResUtil.getResId(context, "layout", mContentViewName + "_landscape") : ResUtil.getResId(context, "layout", mContentViewName + "_portrait");
            final View contentView = View.inflate(context, layoutResId, null);

            PhoneUtil.getNotchRectSize((Activity) mCtx, getWindow(), new Callable<Integer>() {

                @Override
                public void call(Integer notchHeight) {
                    if (mNeedPadding && notchHeight > 0) {
                        if (orientation == 0) {
                            contentView.setPadding(notchHeight + 10, 16, 16, 16);
                        } else {
                            contentView.setPadding(16, notchHeight + 10, 16, 16);
                        }
                    }
                    if (contentView == null) {
                        return;
                    }
                    // The old content is removed before the new view is added. The frame stays the
                    // dialog's content view, so setContentView is not called again.
                    mFrameLayout.removeAllViews();
                    mFrameLayout.addView(contentView);
                    if (mOnCreateViewListener != null) {
                        mOnCreateViewListener.setViewAction(contentView, orientation, notchHeight);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IOnCreateViewListener {
        void setViewAction(View view, int orientation, int notchHeight);
    }

    public interface KeyListener {
        void pressBackKey();
    }

    /**
     * Gathers options before the dialog exists and applies them all in build; a setter called
     * after build does not change a dialog already built.
     */
    public static class Builder {
        private final SystemBaseDialogParams params;

        public Builder(Context context) {
            params = new SystemBaseDialogParams(context);
        }

        public Builder setOnCreateViewListener(IOnCreateViewListener listener) {
            params.mOnCreateViewListener = listener;
            return this;
        }

        public Builder setNeedPadding(boolean padding) {
            // Despite the field name, this flag also controls the left padding used in landscape.
            params.needPaddingTop = padding;
            return this;
        }

        public Builder setContentView(String layoutName, boolean isAutoAdaptLayout) {
            params.mContentViewName = layoutName;
            params.isAutoAdaptLayout = isAutoAdaptLayout;
            return this;
        }

        public Builder setCanceled(boolean outsideCanle) {
            params.mOutsideCancle = outsideCanle;
            return this;
        }

        public Builder setKeyListener(KeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        public SystemBaseDialog build() {
            SystemBaseDialog mDialog = new SystemBaseDialog(params.mCtx);
            mDialog.setContentView(params.mContentViewName, params.isAutoAdaptLayout);
            mDialog.setNeedPadding(params.needPaddingTop);
            mDialog.setOnCreateViewListener(params.mOnCreateViewListener);
            mDialog.setCanceled(params.mOutsideCancle);
            mDialog.setKeyListener(params.keyListener);
            return mDialog;
        }
    }

    private static class SystemBaseDialogParams {
        /**
         * Defaults are no auto-adapt, notch padding on and cancel off, so a dialog built without
         * setCanceled(true) ignores outside touches and back presses.
         */
        public IOnCreateViewListener mOnCreateViewListener;
        public boolean mOutsideCancle;
        public KeyListener keyListener;
        public Context mCtx;
        public String mContentViewName;
        public boolean isAutoAdaptLayout = false;
        public boolean needPaddingTop = true;

        public SystemBaseDialogParams(Context context) {
            mCtx = context;
        }
    }

}
