/*
 * A WebView that rewrites each scroll change so the horizontal offset is always reset to zero,
 * keeping only the vertical position while either flag is set.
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
			// With either flag true the vertical offset t is kept; with both false the view is
			// pinned to the origin, so it cannot scroll at all.
			scrollTo(0, t);
		} else {
			scrollTo(0, 0);
		}
	}

}
