/*
 * A WebView that rewrites each scroll change so each offset is kept only while the flag
 * for its direction is set, and reset to zero otherwise.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LWebView extends WebView {

	private boolean mVerticalScroll = true;
	private boolean mHorizontalScroll = false;

	public LWebView(Context context) {
		super(context);
	}

	public LWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置是否可以滑动
	 * 
	 * @param vScroll 是否支持上下滑动
	 * @param hScroll 是否支持左右滑动
	 */
	public void setCanScroll(boolean vScroll, boolean hScroll) {
		mVerticalScroll = vScroll;
		mHorizontalScroll = hScroll;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 判断滚动方向
		if (mVerticalScroll == true || mHorizontalScroll == true) {
			// Each offset is kept only while its flag is true; with both false the view is
			// pinned to the origin, so it cannot scroll at all.
			scrollTo(mHorizontalScroll ? l : 0, mVerticalScroll ? t : 0);
		} else {
			scrollTo(0, 0);
		}
	}

}
