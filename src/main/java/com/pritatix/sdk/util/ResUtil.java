package com.pritatix.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.pritatix.sdk.SdkConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 按名称获取R文件中资源id的工具类
 */
@SuppressWarnings("unused")
public class ResUtil {
	public static String getString(Context context, int strId) {
		return context.getString(strId);

	}

	public static String getString(Context context, String key) {
		String value = "";
		if (context == null) {
			return value;
		}
		int id = getResId(context, "string", key);
		if (id == 0) {
			return value;

		} else {
			return context.getString(id);
		}
	}

	/**
	 * getIdentifier returns 0 when no resource of that type and name exists, so callers treat 0 as
	 * absent. For example, type "string" with key "foo" matches only R.string.foo under this
	 * package name.
	 */
	public static int getResId(Context context, String type, String key) {
		int resId = 0;
		if (context == null) {
			return resId;
		}
		try {
			Resources res = context.getResources();
			resId = res.getIdentifier(key, type, context.getPackageName());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	public static int getResIdSupportDark(Context context, String type, String key) {
		int resId = 0;
		if (context == null) {
			return resId;
		}
		try {
			Resources res = context.getResources();
			// In dark mode, key "bg" first tries "bg_dark" and falls back to "bg" when that lookup
			// gives 0. In light mode only "bg" is looked up.
			if (SdkConfigManager.getInstanse().isDarkMode()) {
				resId = res.getIdentifier(key + "_dark", type, context.getPackageName());
				if (0 == resId) {
					resId = res.getIdentifier(key, type, context.getPackageName());
				}
			} else {
				resId = res.getIdentifier(key, type, context.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	public static int getLayoutId(Context context, String key) {
		return getResId(context, "layout", key);
	}

	/**
	 * Looks in the drawable type, not mipmap, so images placed only in mipmap folders are not
	 * found here.
	 */
	public static int getMipmapId(Context context, String key) {
		return getResId(context, "drawable", key);
	}

	/**
	 * 根据是否是深色，获取Drawable
	 * 深色需要Drawable结尾为_dark
	 */
	public static int getMipmapIdWithDark(Context context, String key) {
		// Same dark-first fallback as getResIdSupportDark, restricted to the drawable type.
		if (SdkConfigManager.getInstanse().isDarkMode()) {
			int resId = getResId(context, "drawable", key + "_dark");
			if (0 != resId) {
				return resId;
			}
		}
		return getMipmapId(context, key);
	}

	public static int getId(Context context, String key) {
		return getResId(context, "id", key);
	}

	/**
	 * Prefixes the key with "lt_", so key "1001" reads the string resource lt_1001. Returns ""
	 * when that string does not exist.
	 */
	public static String getErrorcodeString(Context context, String key) {
		String erroeCode = "lt_" + key;
		String erroeString = getString(context, erroeCode);
		return erroeString;
	}

	/**
	 * 获取Assets目录中的文件Uri
	 *
	 * @param context
	 *            调用方Context
	 * @param assetsDirPath
	 *            调用路径，例如调用assets目录中的js/callSDKByGame.js文件，传入js/
	 * @param assetsFileName
	 *            assets目录中的文件名，例如调用assets目录中的js/callSDKByGame.js文件，传入callSDKByGame.js
	 * @param localized
	 *            是否根据当前语言环境区域，获取不同文件
	 * @return Uri
	 */
	public static String getAssetFileUri(Context context, String assetsDirPath,
			String assetsFileName, boolean localized) {

		String fileUri = "";

		if (context == null) {
			return fileUri;
		}

		// Normalizes the directory so that "js" and "js/" both produce js/callSDKByGame.js in the
		// final path. assetsDirPath must not be null, because only context is checked.
		if (!assetsDirPath.endsWith("/")) {
			assetsDirPath += "/";
		}

		if (localized) {

			boolean found = false;
			String tempDirPath = assetsDirPath;

			AssetManager assets = context.getResources().getAssets();
			try {
				// Tries the most specific folder first. With language "zh" and country "CN", it
				// lists js/zh/cn, then js/zh, and keeps plain js/ when the file is in neither. An
				// IOException from a listing just moves on to the next step.
				tempDirPath = assetsDirPath + PhoneUtil.getLanguage(context)
						+ "/" + PhoneUtil.getCountry(context).toLowerCase();

				String[] files = assets.list(tempDirPath);

				for (String f : files) {
					if (assetsFileName.equals(f)) {
						found = true;
						break;
					}
				}

			} catch (IOException e) {
			}

			if (!found) {
				try {
					tempDirPath = assetsDirPath + PhoneUtil.getLanguage(context);

					String[] files = assets.list(tempDirPath);

					for (String f : files) {
						if (assetsFileName.equals(f)) {
							found = true;
							break;
						}
					}

				} catch (IOException e) {
				}
			}

			// tempDirPath holds the last folder tried, so it is used only when found confirms the
			// file is there.
			if (found) {
				assetsDirPath = tempDirPath + "/";
			}
		}

		fileUri = "file:///android_asset/" + assetsDirPath + assetsFileName;

		return fileUri;
	}

	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static int getAnimId(Context context, String key) {
		return getResId(context, "anim", key);
	}

	public static int getAttrId(Context context, String key) {
		return getResId(context, "attr", key);
	}

	public static int getStyleId(Context context, String key) {
		return getResId(context, "style", key);
	}

	public static int getStyleableId(Context context, String key) {
		if (context == null) {
			return 0;
		}
		try {
			// Reads a static field of the generated R$styleable class by reflection. key must name
			// an int index field: array fields fail the Integer cast and, like a missing field,
			// make the method return 0.
			return ((Integer) Class.forName(context.getPackageName() + ".R$styleable")
					.getField(key).get(null)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int getRaw(Context context, String key) {
		return getResId(context, "raw", key);
	}

	public static int getColorId(Context context, String key) {
		return getResId(context, "color", key);
	}

	/**
	 * id must be an integer-array resource. Any lookup failure returns null instead of an empty
	 * array.
	 */
	public static int[] getAttrsId(Context context, int id) {
		try {
			return context.getResources().getIntArray(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
