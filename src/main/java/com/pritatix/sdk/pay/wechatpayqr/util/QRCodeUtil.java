/*
 * Builds QR-code bitmaps with ZXing's QRCodeWriter and can overlay a resource image at the centre
 * of one. Sizes are passed in dp and turned into pixels with dip2px before encoding. The short
 * overload uses UTF-8, error-correction level H, a margin of 2, and black on white.
 */
package com.pritatix.sdk.pay.wechatpayqr.util;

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

public class QRCodeUtil {

	public static Bitmap createQRCodeBitmap(Context context, String url, int width, int height) {
		return createQRCodeBitmap(context, url, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
	}

	public static Bitmap createQRCodeBitmap(Context context, String url, int width, int height, String characterSet, String errorCorrectionLevel, String marginSize, int codeColor, int backgroundColor) {
		// 首先判断参数是否合理
		width = dip2px(context, width);
		height = dip2px(context, height);
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (width < 0 || height < 0) {
			return null;
		}
		try {
			// 设置QR二维码参数
			Hashtable<EncodeHintType, String> qrParam = new Hashtable<EncodeHintType, String>();
			// An empty or null hint is left out, and ZXing's default applies for it.
			if (!TextUtils.isEmpty(characterSet)) {
				qrParam.put(EncodeHintType.CHARACTER_SET, characterSet);// 设置编码字符集
			}
			if (!TextUtils.isEmpty(errorCorrectionLevel)) {// 二维码的纠错级别(排错率),4个级别：
															// L (7%)、
															// M (15%)、
															// Q (25%)、
															// H (30%)
				qrParam.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			}
			if (!TextUtils.isEmpty(marginSize)) {// 设置空白边距的宽度
				qrParam.put(EncodeHintType.MARGIN, marginSize); // 默认是2
			}

			// 生成QR二维码数据，编码时指定大小
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, qrParam);
			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];
			// The output array is filled row by row, at index i*width+j, while bitMatrix.get takes
			// the column first. For example, row 2, column 5 in a 400-px-wide image lands at index
			// 805.
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					if (bitMatrix.get(j, i)) {
						pixels[i * width + j] = codeColor;
					} else {
						pixels[i * width + j] = backgroundColor;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param context 上下文
	 * @param bitmap 原二维码
	 * @param logoResoureId 二维码中心的logo资源id
	 * @return 带logo的二维码
	 */
	public static Bitmap addLogo(Context context, Bitmap bitmap, int logoResoureId) {
		if (bitmap == null) {
			return null;
		}
		// 1. 加载logo图片

		Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), logoResoureId);
		// If the logo resource cannot be decoded, the plain QR bitmap is returned unchanged.
		if (bitmap == null || logoBitmap == null) {
			return bitmap;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int logoWidth = logoBitmap.getWidth();
		int logoHeight = logoBitmap.getHeight();
		if (bitmapWidth == 0 || bitmapHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return bitmap;
		}

		// 2. logo缩放为二维码宽度的5分之一
		float scaleFactor = bitmapWidth * 1.0f / 5 / logoWidth;
		Bitmap resBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(resBitmap);

			canvas.drawBitmap(bitmap, 0, 0, null);

			// The scale is about the bitmap centre, and the logo is placed centred in unscaled
			// coordinates, so after scaling it stays centred.
			canvas.scale(scaleFactor, scaleFactor, bitmapWidth / 2, bitmapHeight / 2);

			// 3. 在中心放置logo
			canvas.drawBitmap(logoBitmap, (bitmapWidth - logoWidth) / 2, (bitmapHeight - logoHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			// Any drawing failure returns null rather than the plain QR bitmap.
			resBitmap = null;
			e.getStackTrace();
		}
		return resBitmap;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 10 dp at density 1.5 gives 15.5, which becomes 15.
		return (int) (dpValue * scale + 0.5f);
	}

}
