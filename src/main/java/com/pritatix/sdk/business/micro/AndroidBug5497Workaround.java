/*
 * Keeps an activity's content view sized to the visible part of the window, shrinking it while the
 * soft keyboard covers the screen and restoring full height afterwards. assistActivity must run
 * after the content view is set, because the constructor takes the first child of
 * android.R.id.content and hooks a global layout listener that rechecks the size on every layout
 * pass.
 */
package com.pritatix.sdk.business.micro;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at zero, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();   //获取有用显示的高度
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as a keyboard: with a root
            // of 2000 and a visible height of 1200, the difference 800 exceeds 500, so the child
            // gets 1200; a visible height of 1900 gives 100, so the child gets the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出了
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;

            } else {
                // 键盘退出了
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            //判断界面有变化只重绘
            mChildOfContent.requestLayout();

            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);  //设置显示范围看r
        return (r.bottom - r.top);
    }

}
