/*
 * Hosts an SDK dialog as a DialogFragment whose content layout is looked up by name and whose
 * window size comes from screen-size ratios set before it is shown. Callers configure it through
 * the setters and then call show(Activity). onCreateView inflates the layout through
 * getContentViewId, which also computes mWidth and mHeight, and onResume applies that size to the
 * window. On a configuration change the size is recomputed, and layouts split by orientation are
 * reinflated in place. Back-key, cancel, dismiss, resume/pause and view-setup events reach callers
 * through the nested listener interfaces, and an empty layout name instead reports a cancelled
 * login and clears DialogStack.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

public class CustomScaleDialog extends DialogFragment {

    /**
     * Passed to setDialogType; with DIALOG_TYPE_WITH_LOGO the landscape fixed-width limit in
     * getContentViewId is skipped.
     */
    public static final int DIALOG_TYPE_WITH_LOGO = 0;
    public static final int DIALOG_TYPE_NORMAL = 1;

    /**
     * Used as the fragment tag in show and compared in openHardware against a fixed set of names;
     * setDialogName replaces it.
     */
    protected String mDialogName = "CustomScaleDialog";

    private View mCurrentView;

    /**
     * Each ratio is a fraction of the screen dimension. The default of -1 gives WRAP_CONTENT and
     * lets the fixed-width limit apply. Widths above 1, and heights of 1 and above, give
     * MATCH_PARENT.
     */
    private float mPorttaitWidthRatio = -1;
    private float mPorttaitHeightRatio = -1;
    private float mLandscapeWidthRatio = -1;
    private float mLandscapeHeightRatio = -1;
    /**
     * Window size in pixels or a LayoutParams MATCH_PARENT/WRAP_CONTENT constant; getContentViewId
     * fills it, and onResume and configuration changes apply it to the window.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Orientation code from PhoneUtil.getOrientation, recorded in getContentViewId and handed to
     * IOnCreateViewListener.
     */
    private int mScreenOrientation;
    private IOnCreateViewListener mOnCreateViewListener;
    /**
     * Width-to-height aspect used to derive one side from the other when only one side is a pixel
     * size; 0 turns this off.
     */
    private float mRatio = 0;

    /**
     * Read only by the Back-key handler in onCreateView: when true and mKeyListener is set, Back
     * goes to the listener instead of the default handling.
     */
    private boolean mCanceledOnTouchOutside;
    private KeyListener mKeyListener;
    private CancelDismissListener mCancelDismissListener;
    /**
     * Base name of the layout resource; a blank name makes onCreateView return no view and take
     * the cancel-login path.
     */
    private String mContentViewName;
    /**
     * When true the layout name is used as is and rotation only resizes the window. When false a
     * _portrait or _landscape suffix is appended and the view is reinflated on rotation.
     */
    private boolean isAutoAdaptLayout = false;

    private int mDialogType = DIALOG_TYPE_NORMAL;
    private LifeCycleListener mLifeCycleListener;

    /**
     * When true, an unset (negative) width ratio is replaced by a fixed dp width in
     * getContentViewId.
     */
    private boolean mNeedLimitWidth = true;

    /**
     * Picks the night or normal dialog style from the current dark-mode setting; setStyle only
     * takes effect if it is called before the dialog is created, which is why it runs here.
     */
    public static CustomScaleDialog newInstance(Context context) {
        CustomScaleDialog customScaleDialog = new CustomScaleDialog();
        if (SdkConfigManager.getInstanse().isDarkMode()) {
            customScaleDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                    ResUtil.getResId(context, "style", "LtDialogNight"));
        } else {
            customScaleDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                    ResUtil.getResId(context, "style", "LtDialogNormal"));
        }
        return customScaleDialog;
    }

    /**
     * Same as newInstance(Context), but also records the dialog type, which changes the landscape
     * width limit.
     */
    public static CustomScaleDialog newInstance(Context context, int dialogType) {
        CustomScaleDialog customScaleDialog = new CustomScaleDialog();
        customScaleDialog.setDialogType(dialogType);
        if (SdkConfigManager.getInstanse().isDarkMode()) {
            customScaleDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                    ResUtil.getResId(context, "style", "LtDialogNight"));
        } else {
            customScaleDialog.setStyle(DialogFragment.STYLE_NO_TITLE,
                    ResUtil.getResId(context, "style", "LtDialogNormal"));
        }
        return customScaleDialog;
    }

    /**
     * isAutoAdaptLayout decides whether the name gets an orientation suffix; see getContentViewId.
     */
    public void setContentView(String contentViewName, boolean isAutoAdaptLayout) {
        this.isAutoAdaptLayout = isAutoAdaptLayout;
        mContentViewName = contentViewName;
    }

    public void setNeedLimitWidth(boolean needLimitWidth) {
        mNeedLimitWidth = needLimitWidth;
    }

    public void setDialogName(String dialogName) {
        mDialogName = dialogName;
    }

    /**
     * Leaves mRatio unchanged, so an aspect ratio set earlier still applies.
     */
    public void setLayoutRatio(float porttaitWidthRatio,
                               float porttaitHeightRatio,
                               float landscapeWidthRatio,
                               float landscapeHeightRatio) {
        mPorttaitWidthRatio = porttaitWidthRatio;
        mPorttaitHeightRatio = porttaitHeightRatio;
        mLandscapeWidthRatio = landscapeWidthRatio;
        mLandscapeHeightRatio = landscapeHeightRatio;
    }

    /**
     * Example: portrait width 0.8, height -1 and ratio 1.6 on a 1000 px wide screen give an 800 px
     * wide window that is 500 px tall.
     */
    public void setLayoutRatio(float porttaitWidthRatio,
                               float porttaitHeightRatio,
                               float landscapeWidthRatio,
                               float landscapeHeightRatio,
                               float ratio) {
        mPorttaitWidthRatio = porttaitWidthRatio;
        mPorttaitHeightRatio = porttaitHeightRatio;
        mLandscapeWidthRatio = landscapeWidthRatio;
        mLandscapeHeightRatio = landscapeHeightRatio;
        mRatio = ratio;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setKeyListener(KeyListener keyListener) {
        this.mKeyListener = keyListener;
    }

    public void setCancelDismissListener(CancelDismissListener cancelDismissListener) {
        this.mCancelDismissListener = cancelDismissListener;
    }


    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.mLifeCycleListener = lifeCycleListener;
    }

    /**
     * Applies the size that getContentViewId stored during onCreateView, which runs before this,
     * then reports the activity to DialogStack and forwards resume to the lifecycle listener.
     */
    @Override
    public void onResume() {
        super.onStart();
        super.onResume();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(mWidth, mHeight);
        }
        DialogStack.getInstance().onStart(getActivity());

        if (mLifeCycleListener != null){
            mLifeCycleListener.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifeCycleListener != null){
            mLifeCycleListener.onPause();
        }
    }

    /**
     * Re-shows a dialog hidden by hide; does nothing before the dialog exists.
     */
    public void display() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Closes the soft keyboard first so it does not stay on screen. The window is then hidden
     * while the fragment stays added, so display can bring it back.
     */
    public void hide() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        if (dialog.getWindow() != null) {
            hideKeyboard(dialog.getWindow().getDecorView());
        }
        dialog.hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {

            // Back is consumed and sent to mKeyListener only when mCanceledOnTouchOutside is true
            // and a listener is set. Returning false in every other case keeps the dialog's
            // default Back handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mCanceledOnTouchOutside && mKeyListener != null) {
                            mKeyListener.pressBackKey();
                            return true;
                        }
                    }

                    return false;
                }
            });
            //没有布局名时：如有登录窗口则回调取消登录，并清空窗口栈
            if (PreCheck.isAnyBlankOrNull(mContentViewName)) {
                // With no content, the dim is cleared so the empty dialog leaves no shaded screen.
                getDialog().getWindow().setDimAmount(0);
                // Because of the break, only the first login-type dialog found triggers the
                // callback, so the callback receives a single status -2 cancel result even when
                // several login dialogs are stacked.
                for (IDialog idialog : DialogStack.getInstance().getStack()) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "IDialogName: " + idialog.getIDialogName());
                    if (idialog.getIDialogName().equals("LoginDialog")
                            || idialog.getIDialogName().equals("LoginIndexDialog")
                            || idialog.getIDialogName().equals("JiyanLoginDialog")
                            || idialog.getIDialogName().equals("WechatLoginDialog")
                            || idialog.getIDialogName().equals("OppoLoginDialog")) {
                        IPritaTixCallback iPritaTixCallback = PritatixSDK.getIPritaTixCallback();
                        if (iPritaTixCallback != null) {
                            LoginBackBean loginBackBean = new LoginBackBean();
                            loginBackBean.setStatus("-2");
                            loginBackBean.setMemo("取消登录");
                            String resultStr = loginBackBean.objToStr();
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, resultStr);
                            iPritaTixCallback.loginCallBack(resultStr);
                        }
                        break;
                    }
                }
                // The stack is cleared whether or not a login dialog was found, and returning null
                // gives the fragment no view.
                DialogStack.getInstance().clear();
                return null;
            }

            // getContentViewId also computes mWidth and mHeight as a side effect, and onResume
            // relies on them.
            mCurrentView = inflater.inflate(getContentViewId(), container, false);
            mCurrentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            // Lets the caller wire up the freshly inflated view, knowing which orientation's
            // layout it received.
            if (mOnCreateViewListener != null) {
                mOnCreateViewListener.setViewAction(mCurrentView, mScreenOrientation);
            }
            return mCurrentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Computes the window size from the display metrics and ratios, stores it in mWidth/mHeight
     * and returns the layout resource id. It also records the orientation and may set the
     * hardware-acceleration flag, so it must run while attached to an activity.
     */
    private int getContentViewId() {
        Activity activity = getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenOrientation = PhoneUtil.getOrientation(activity);
        openHardware(mScreenOrientation);

        //PhoneUtil.getOrientation：0 横屏，1 竖屏
        if (mScreenOrientation == 0) {
            // A width ratio of exactly 1.0 still multiplies, giving the full pixel width rather
            // than MATCH_PARENT, whereas heights switch to MATCH_PARENT at 1.0.
            if (mLandscapeWidthRatio <= 0) {
                mWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if (mLandscapeWidthRatio > 1.0f) {
                mWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                mWidth = (int) (dm.widthPixels * mLandscapeWidthRatio);
            }

            if (mLandscapeHeightRatio <= 0) {
                mHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if (mLandscapeHeightRatio >= 1.0) {
                mHeight = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                mHeight = (int) (dm.heightPixels * mLandscapeHeightRatio);
            }
        } else {
            if (mPorttaitWidthRatio <= 0) {
                mWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if (mPorttaitWidthRatio > 1.0f) {
                mWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                mWidth = (int) (dm.widthPixels * mPorttaitWidthRatio);
            }

            if (mPorttaitHeightRatio <= 0) {
                mHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if (mPorttaitHeightRatio >= 1.0) {
                mHeight = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                mHeight = (int) (dm.heightPixels * mPorttaitHeightRatio);
            }
        }

        // Example: a width of 900 px with a WRAP_CONTENT height and mRatio 1.5 gives a height of
        // 600. A height of 600 with a WRAP_CONTENT width gives a width of 900. When both sides or
        // neither side are pixel sizes, nothing changes.
        if (mRatio > 0) {
            if (mWidth > 0 && mHeight == FrameLayout.LayoutParams.WRAP_CONTENT) {
                mHeight = (int) (mWidth / mRatio);
            } else if (mHeight > 0 && mWidth == FrameLayout.LayoutParams.WRAP_CONTENT) {
                mWidth = (int) (mHeight * mRatio);
            }
        }

        // Runs after the aspect step, so a width derived there is replaced when the width ratio is
        // unset. Configuration.ORIENTATION_PORTRAIT is 1, which matches the PhoneUtil mapping
        // above. A ratio of exactly 0 is not below 0, so it keeps WRAP_CONTENT.
        if (mNeedLimitWidth) {
            if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mPorttaitWidthRatio < 0) {
                    mWidth = ApkUtil.dp2px(activity, 375 - 50);
                }
            } else {
                if (mDialogType != DIALOG_TYPE_WITH_LOGO) {
                    if (mLandscapeWidthRatio < 0) {
                        mWidth = ApkUtil.dp2px(activity, 375 - 30);
                    }
                }
            }
        }

        // Example: a name dialog_x resolves to dialog_x when auto-adapting, and otherwise to
        // dialog_x_portrait or dialog_x_landscape.
        if (isAutoAdaptLayout) {
            return ResUtil.getResId(activity, "layout", mContentViewName);
        }

        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return ResUtil.getResId(activity, "layout", mContentViewName + "_portrait");
        } else {
            return ResUtil.getResId(activity, "layout", mContentViewName + "_landscape");
        }
    }

    /**
     * In landscape only, turns on window hardware acceleration for the listed dialog names. Other
     * names, and portrait, leave the window flags untouched, and any exception is printed rather
     * than thrown.
     */
    private void openHardware(int screenOrientation) {
        try {
            if (screenOrientation == 0) {
                if ("PhoneCodeDialog".equals(mDialogName) || "NameIdCardDialog".equals(mDialogName)
                        || "SetPwdDialog".equals(mDialogName)
                        || "PhoneAndCodeDialog".equals(mDialogName)
                        || "PhoneCodeVerifyDialog".equals(mDialogName)
                        || "ParentDatePhoneDialog".equals(mDialogName)) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, mDialogName + " 开启硬件加速");
                    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCreateViewListener(IOnCreateViewListener onCreateViewListener) {
        mOnCreateViewListener = onCreateViewListener;
    }

    public void setDialogType(int dialogType) {
        mDialogType = dialogType;
    }

    /**
     * If the fragment is already added it is just made visible. Otherwise any earlier instance is
     * removed and it is added with mDialogName as the tag, which makes DialogFragment create and
     * show its dialog. The state-loss variants let this run after the activity has saved its
     * state.
     */
    public void show(Activity activity) {
        try {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (isAdded()) {
                fragmentManager.beginTransaction().show(this).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(this, mDialogName).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores full screen on the activity before removing. On API 24 and above the removal is
     * committed synchronously, so the fragment is gone when this returns. When not added, only
     * full screen is restored.
     */
    @Override
    public void dismiss() {
        try {
            PhoneUtil.setFullScreen(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isAdded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//该API >= 24
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commitNowAllowingStateLoss();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Copies only the five size values into the other dialog; name, layout and listeners stay as
     * they were.
     */
    public void cloneDialog(CustomScaleDialog customScaleDialog) {
        if (customScaleDialog != null) {
            customScaleDialog.setLayoutRatio(mPorttaitWidthRatio, mPorttaitHeightRatio,
                    mLandscapeWidthRatio, mLandscapeHeightRatio, mRatio);
        }

    }

    /**
     * Forwards to the listener after the superclass handling has run.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelDismissListener != null) {
            mCancelDismissListener.onCancel();
        }
    }

    /**
     * Forwards to the listener after the superclass has finished its own dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCancelDismissListener != null) {
            mCancelDismissListener.onDismiss();
        }
    }

    /**
     * HIDE_NOT_ALWAYS does not close a keyboard that was forced open; any exception, such as a
     * null view, is printed.
     */
    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only changes the style used the next time the dialog is created; a window already showing
     * keeps its theme.
     */
    public void toggleDarkMode(Context context) {
        if (SdkConfigManager.getInstanse().isDarkMode()) {
            setStyle(DialogFragment.STYLE_NO_TITLE,
                    ResUtil.getResId(context, "style", "LtDialogNight"));
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE,
                    ResUtil.getResId(context, "style", "LtDialogNormal"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        // Auto layouts use the same layout in both orientations, so only the size is recomputed
        // and applied, and the returned id is ignored.
        if (isAutoAdaptLayout) {
            getContentViewId();
            final Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(mWidth, mHeight);
            }
            return;
        }

        updateUnAutoLayout();

    }

    /**
     * Swaps the orientation-specific layout in place. It detaches the old view, inflates the new
     * one with the current dark-mode theme against the same parent, lets the listener bind it,
     * reattaches it and resizes the window. Needs mCurrentView from onCreateView; otherwise the
     * exception is printed.
     */
    private void updateUnAutoLayout() {
        try {
            ViewGroup parent = (ViewGroup) mCurrentView.getParent();
            if (parent != null) {
                parent.removeView(mCurrentView);
            }
            Activity activity = getActivity();

            int styleId;
            if (SdkConfigManager.getInstanse().isDarkMode()) {
                styleId = ResUtil.getResId(activity, "style", "LtDialogNight");
            } else {
                styleId = ResUtil.getResId(activity, "style", "LtDialogNormal");
            }
            LayoutInflater layoutInflater = LayoutInflater.from(new ContextThemeWrapper(activity, styleId));
            // Also refreshes mWidth, mHeight and mScreenOrientation for the new orientation before
            // inflating.
            int layoutId = getContentViewId();

            mCurrentView = layoutInflater.inflate(layoutId, parent, false);

            mCurrentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            if (mOnCreateViewListener != null) {
                mOnCreateViewListener.setViewAction(mCurrentView, mScreenOrientation);
            }

            if (parent != null) {
                parent.addView(mCurrentView);
            }

            final Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(mWidth, mHeight);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateAutoLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPorttaitWidthRatio < 0) {
                mWidth = ApkUtil.dp2px(getActivity(), 375 - 50);
            }
        } else {
            if (mDialogType != DIALOG_TYPE_WITH_LOGO) {
                if (mLandscapeWidthRatio < 0) {
                    mWidth = ApkUtil.dp2px(getActivity(), 375 - 30);
                }
            }
        }

        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(mWidth, mHeight);
        }

    }

    /**
     * Receives Back presses when enabled through setCanceledOnTouchOutside.
     */
    public interface KeyListener {
        void pressBackKey();
    }

    public interface CancelDismissListener {
        void onCancel();

        void onDismiss();
    }

    /**
     * Called after each inflation, both in onCreateView and after a rotation reinflate, with
     * PhoneUtil's orientation code.
     */
    public interface IOnCreateViewListener {
        void setViewAction(View view, int screenOrientation);
    }

    public interface LifeCycleListener{
        void onResume();
        void onPause();
    }
}
