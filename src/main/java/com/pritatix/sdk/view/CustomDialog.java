/*
 * Shows a content view inside a DialogFragment whose window size depends on a type argument and on
 * screen orientation. newInstance stores the type in the fragment arguments and chooses a night or
 * normal style from the SDK dark-mode setting. onCreate reads the type back. onCreateView measures
 * the display, computes the size and passes it through the adjustWindowWidth and
 * adjustWindowHeight hooks, and onStart applies the result to the window. setContentView must be
 * called before the view is created, because onCreateView returns that view.
 */
package com.pritatix.sdk.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.ResUtil;

public class CustomDialog extends DialogFragment {
    /**
     * 普通模式
     */
    public static final int DIALOG_TYPE_NORMAL = 0;
    /**
     * 横屏宽高50%，竖屏宽80%、高30%
     */
    public static final int DIALOG_TYPE_TEL = 1;

    /**
     * Bundle key for the dialog type; the arguments survive fragment re-creation, unlike plain
     * fields.
     */
    private static final String ARG_PARAM1 = "param1";

    private View mContentView;
    private int mType = DIALOG_TYPE_NORMAL;
    private int mWidth;
    private int mHeight;

    public static CustomDialog newInstance(Context context,int type) {
        CustomDialog fragment = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1,type);
        fragment.setArguments(args);
        if (SdkConfigManager.getInstanse().isDarkMode()){
            fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ResUtil.getResId(context, "style", "LtDialogNight"));
        }else {
            fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ResUtil.getResId(context, "style", "LtDialogNormal"));
        }
        return fragment;
    }

    /**
     * Reflective variant for subclasses: the class needs an accessible no-argument constructor. It
     * returns null when clazz is null or instantiation fails.
     */
    public static <T extends CustomDialog> T newInstance(Context context,int type,Class<T> clazz){
        if (clazz == null){
            return null;
        }
        try {
            T fragment = clazz.newInstance();
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1,type);
            fragment.setArguments(args);
            if (SdkConfigManager.getInstanse().isDarkMode()){
                fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ResUtil.getResId(context, "style", "LtDialogNight"));
            }else {
                fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ResUtil.getResId(context, "style", "LtDialogNormal"));
            }
            return fragment;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 设置UI布局
     *@param view
     */
    public void setContentView(View view){
        mContentView = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // onStart runs after onCreateView, so mWidth and mHeight already hold the computed
            // size here.
            window.setLayout(mWidth, mHeight);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the type stays DIALOG_TYPE_NORMAL.
            mType = getArguments().getInt(ARG_PARAM1);
        }

    }

    /**
     * Subclass hook called after the type-based size is computed; the default returns that size
     * unchanged, and an override replaces it.
     */
    protected int adjustWindowWidth(){
        return mWidth;
    }

    protected int adjustWindowHeight(){
        return mHeight;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Landscape means width greater than height. Normal type on 1920x1080 gives 1344x756; on
        // 1080x1920 it gives 972 wide with wrap-content height. Tel type on 1080x1920 gives
        // 864x576.
        switch (mType) {
            case DIALOG_TYPE_NORMAL:
                /**
                 * 横竖屏都采用限制
                 */
                if (outMetrics.widthPixels > outMetrics.heightPixels){//横屏，按照70%大小显示
                    mWidth = (int)(outMetrics.widthPixels *0.7);
                    mHeight = (int)(outMetrics.heightPixels*0.7);
                }else{//竖屏，宽度按照90%显示
                    mWidth = (int)(outMetrics.widthPixels*0.9);
                    mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                break;
            case DIALOG_TYPE_TEL:
                if (outMetrics.widthPixels > outMetrics.heightPixels){//横屏，按照50%大小显示
                    mWidth = (int)(outMetrics.widthPixels *0.5);
                    mHeight = (int)(outMetrics.heightPixels*0.5);
                }else{
                    mWidth = (int)(outMetrics.widthPixels *0.8);
                    mHeight = (int)(outMetrics.heightPixels*0.3);
                }
                break;
            // Unknown types fill the screen width and wrap their height.
            default:
                mWidth = WindowManager.LayoutParams.MATCH_PARENT;
                mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
        }
        mWidth = adjustWindowWidth();
        mHeight = adjustWindowHeight();

        // Returns null if setContentView was never called, leaving the dialog without content.
        return mContentView;
    }


}
