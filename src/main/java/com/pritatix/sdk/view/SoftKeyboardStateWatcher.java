package com.pritatix.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 根据根布局可见高度的变化判断软键盘的打开与关闭
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new CopyOnWriteArrayList<>();
    private final View mRootView;
    private final int mThreshold;
    private boolean mIsOpened;

    public SoftKeyboardStateWatcher(View rootView, Context context) {
        mRootView = rootView;
        // 高度差超过100dp视为软键盘弹出
        mThreshold = (int) (100 * context.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = mRootView.getRootView().getHeight() - r.height();
        if (!mIsOpened && heightDiff > mThreshold) {
            mIsOpened = true;
            for (SoftKeyboardStateListener l : mListeners) {
                l.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mIsOpened && heightDiff <= mThreshold) {
            mIsOpened = false;
            for (SoftKeyboardStateListener l : mListeners) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }
}
