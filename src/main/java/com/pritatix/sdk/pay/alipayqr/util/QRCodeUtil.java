/*
 * Renders text as a QR code Bitmap with ZXing and can overlay a logo resource at its centre.
 * createQRCodeBitmap converts dp sizes to pixels, encodes the content into a BitMatrix and paints
 * each cell into an ARGB_8888 bitmap. The short overload fixes UTF-8, error correction H, margin
 * 2, and black on white. addLogo draws a decoded drawable, scaled to a fifth of the code's width,
 * over a copy of the code, and dip2px does the dp-to-pixel conversion both rely on.
 */
package com.pritatix.sdk.pay.alipayqr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码工具类
 */

public class QRCodeUtil {
    public static Bitmap createQRCodeBitmap(Context context, String content, int widthPix, int heightPix) {
        // Sizes passed here are in dp, as the full overload converts them.
        return createQRCodeBitmap(context, content, widthPix, heightPix, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    public static Bitmap createQRCodeBitmap(Context context, String content, int widthPix, int heightPix,
                                            String character_set, String error_correction, String margin, int color_black, int color_white) {
        // Sizes are converted before the checks below, so callers pass dp; e.g. 200 dp at density
        // 3.0 gives 600 px.
        widthPix = dip2px(context, widthPix);
        heightPix = dip2px(context, heightPix);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Empty content or a negative size returns null, as does a WriterException from encoding.
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            // Each hint is added only when its string is non-empty; otherwise ZXing's own default
            // applies.
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            QRCodeWriter writer = new QRCodeWriter();
            // Only WriterException is caught below; other runtime exceptions from encoding
            // propagate to the caller.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            // The matrix is requested at the bitmap's pixel size, so each pixel reads one cell,
            // stored row-major at y*width+x; e.g. width 600, x=5, y=2 goes to index 1205.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = color_black;
                    } else {
                        pixels[y * widthPix + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap addLogo(Context context, Bitmap qrBitmap, int logoId) {
        if (qrBitmap == null) {
            return null;
        }
        Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), logoId);
        Bitmap bitmap = null;
        // A logo that cannot be decoded leaves the code returned unchanged.
        if (qrBitmap == null || bitmapLogo == null) {
            return qrBitmap;
        }
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoWidth = bitmapLogo.getWidth();
        int logoHeight = bitmapLogo.getHeight();
        // A zero-size code yields null, while a zero-size logo returns the code without a logo.
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        // The logo's width becomes one fifth of the code's; e.g. a 600 px code and a 200 px logo
        // give 600/5/200 = 0.6, so the logo is drawn 120 px wide.
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / logoWidth;
        try {
            bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the centre and then drawing the logo at the unscaled centred offset
            // keeps it centred, because the pivot point does not move under the scale.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(bitmapLogo, (qrBitmapWidth - logoWidth) / 2, (qrBitmapHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // On failure null is returned rather than the plain code.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        // density is pixels per dp; adding 0.5 before truncation rounds positive values to
        // nearest, e.g. 33 dp at 1.5 gives 49.5 + 0.5 = 50.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
