package com.pritatix.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 刘海屏适配，基于系统（Android P及以上）的DisplayCutout接口
 */
public class NotchScreenManager implements INotchScreen {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void setDisplayInNotch(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    @Override
    public boolean hasNotch(Activity activity) {
        List<Rect> rects = cutoutRects(activity.getWindow());
        return rects != null && !rects.isEmpty();
    }

    @Override
    public void getNotchRect(Activity activity, Window window, final NotchSizeCallback notchSizeCallback) {
        final Window w = window != null ? window : activity.getWindow();
        // 窗口附着后才能拿到insets
        w.getDecorView().post(new Runnable() {
            @Override
            public void run() {
                List<Rect> rects = cutoutRects(w);
                notchSizeCallback.onResult(rects != null ? rects : new ArrayList<Rect>());
            }
        });
    }

    private static List<Rect> cutoutRects(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || window == null) {
            return null;
        }
        View decor = window.getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? null : cutout.getBoundingRects();
    }
}
