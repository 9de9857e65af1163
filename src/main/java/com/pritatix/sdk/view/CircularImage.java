/*
 * A MaskedImageView whose mask is a filled black oval covering the view's full width and height. A
 * square view therefore shows a circle and a wider view an ellipse.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形ImageView
 *
 */
public class CircularImage extends MaskedImageView {

	public CircularImage(final Context context) {
		super(context);
	}

	public CircularImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// The mask is sized to the current view, so the view must be laid out first.
		// Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		// Anti-aliasing smooths the oval's edge.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		float width = getWidth(), height = getHeight();

		// A 100x100 view gets a circle of radius 50; a 200x100 view gets an ellipse 200 wide and
		// 100 high.
		canvas.drawOval(new RectF(0, 0, width, height), paint);

		return mask;
	}
}
