/*
 * Bitmap helpers that composite one bitmap centered on another and resize a bitmap with a scale
 * matrix.
 */
package com.qiyukf.unicorn.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * 图片相关工具
 */

public final class BitmapUtils {

    /**
     * 两个Bitmap重叠写入
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // Draws bmp2 centered over bmp1 on a new ARGB_4444 bitmap the size of bmp1. Example: a
        // 40x40 overlay on a 100x100 base lands at (30, 30). A larger overlay gets negative
        // offsets and is cropped at the edges.
        if (bmp1 == null || bmp2 == null) {
            return null;
        }

        int width = bmp1.getWidth();
        int height = bmp1.getHeight();
        int overlayWidth = bmp2.getWidth();
        int overlayHeight = bmp2.getHeight();

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);

        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, (width - overlayWidth) / 2, (height - overlayHeight) / 2, null);

        canvas.save();
        canvas.restore();

        return bmp;
    }

    /**
     * 对Bitmap进行缩放
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the bitmap to the target size without keeping its
        // aspect ratio; 200x100 to 100x100 gives factors 0.5 and 1.0. The true flag turns on
        // filtering.
        matrix.postScale(((float) width / w), ((float) height / h));

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }
}
