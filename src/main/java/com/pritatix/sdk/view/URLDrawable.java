package com.pritatix.sdk.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 网络图片的占位Drawable，图片加载完成后由URLImageGetter填入
 */
public class URLDrawable extends BitmapDrawable {

    private Drawable mDrawable;

    @SuppressWarnings("deprecation")
    public URLDrawable() {
        super();
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }
}
