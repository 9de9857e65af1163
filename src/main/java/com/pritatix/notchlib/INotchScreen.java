/*
 * Declares notch-screen handling: letting window content extend into the cutout, a synchronous
 * notch check, and callback-based retrieval of the cutout rectangles. NotchScreenInfo bundles both
 * results for NotchScreenCallback.
 */
package com.pritatix.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import java.util.List;

public interface INotchScreen {

    class NotchScreenInfo {
        public boolean hasNotch = false;
        /**
         * Defaults to null rather than an empty list, so readers must check it before iterating.
         */
        public List<Rect> notchRects = null;
    }

    interface HasNotchCallback {
        void onResult(boolean hasNotch);
    }

    /**
     * 设置应用页面内容延伸到刘海屏区域
     */
    void setDisplayInNotch(Window window);

    boolean hasNotch(Activity activity);

    interface NotchSizeCallback {
        void onResult(List<Rect> notchSizes);
    }

    /**
     * 获取刘海屏区域的Rect
     */
    void getNotchRect(Activity activity, Window window, NotchSizeCallback notchSizeCallback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }
}
