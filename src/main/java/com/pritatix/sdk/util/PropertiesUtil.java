/*
 * Loads key/value configuration from up to four named asset files into one static Properties table
 * that all callers share, then serves lookups from it. defaultProperties must run once with a
 * Context before lookups return anything. Later calls return the same instance without reloading.
 * Reads re-decode values as UTF-8, and the class also offers split and plugin-list helpers.
 * setPropertiesValue changes only the in-memory table. loadConfig and saveConfig work on separate
 * Properties objects backed by files on disk and never touch the shared table.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 配置文件的读取与保存
 */
@SuppressWarnings("unused")
public class PropertiesUtil {
	// 控制日志开关
	public static String LOG_SWITCH = "pritatixLog";

	// 分发渠道
	public static String CHANNEL_TYPE = "channelType";
	public static String CHANNEL_PAY_PROXY = "payProxy";

	// 游戏参数
	public static String GAME = "game";
	public static String GAME_NAME = "gameName";
	public static String SDK_VERSION_NAME = "sdkVersionName";
	public static String LOADING = "loading";
	public static String SYSTEM_ERROR = "systemError";
	// 标识sdk已经登录
	public static String HAD_LOGINED = "logined";
	public static String NOLOGIN = "nologin";

	private static String PROPERTY_NAME = "pritatix.properties";
	private static String PROPERTY_SDKCONFIG = "sdkConfig.properties";
	private static String PROPERTY_VERSION = "version.properties";
	private static String PROPERTY_COMMONCONFIG = "commonConfig.properties";
	/**
	 * Shared by every instance and every static method. It stays null until the first constructor
	 * call, so static lookups made before defaultProperties find no table.
	 */
	private static Properties properties;
	private static PropertiesUtil _instance;

	public PropertiesUtil() {
		if (properties == null) {
			properties = new Properties();
		}
	}

	public static synchronized PropertiesUtil defaultProperties(
			Context applicationContext) {
		try {
			if (_instance == null) {
				_instance = new PropertiesUtil();
				// These files load in this order into the same table, so a key that appears in a
				// later file overwrites the earlier value. For example, a key in both
				// pritatix.properties and commonConfig.properties ends up with the commonConfig
				// value.
				loadAsset(applicationContext, PROPERTY_NAME);
				loadAsset(applicationContext, PROPERTY_SDKCONFIG);
				loadAsset(applicationContext, PROPERTY_VERSION);
				loadAsset(applicationContext, PROPERTY_COMMONCONFIG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _instance;
	}

	/**
	 * Each asset is opened, loaded and closed on its own. A missing or unreadable file only skips
	 * that file, because its exception is swallowed here and never reaches the caller's catch
	 * block.
	 */
	private static void loadAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// 配置文件缺失时忽略，其余的照常读取
		}
	}

	public static synchronized PropertiesUtil defaultProperties(
			Context applicationContext, String properName) {
		try {
			// Only the first call of either overload loads files. Once _instance exists,
			// properName is ignored and the already loaded table is returned.
			if (_instance == null) {
				_instance = new PropertiesUtil();
				if (properName != null && !"".equals(properName)) {
					loadAsset(applicationContext, properName);
				} else {
					loadAsset(applicationContext, PROPERTY_NAME);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _instance;
	}

	/**
	 * Returns "" for a missing or empty key. It also returns "" when the shared table is still
	 * null, because the resulting exception is caught.
	 */
	public static String getPropertiesValue(String key) {
		String value = "";
		try {
			String property = properties.getProperty(key);
			// Properties.load(InputStream) reads bytes as ISO-8859-1, one char per byte.
			// Re-encoding as ISO-8859-1 gets the raw bytes back, and decoding them as UTF-8
			// restores the text. For example, the UTF-8 bytes C3 A9 load as two chars and come
			// back as "é".
			if (!TextUtils.isEmpty(property)) {
				// 防止乱码--为utf-8
				value = new String(property.getBytes("ISO-8859-1"), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Only updates the in-memory table; nothing is written back to the asset files. Blank or null
	 * keys and values, as PreCheck judges them, are ignored.
	 */
	public static void setPropertiesValue(String key, String value) {
		try {
			if (PreCheck.isAnyBlankOrNull(key, value)) {
				return;
			}
			properties.setProperty(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * splitStr is treated as a regular expression by String.split. For example, value "a, b ,c"
	 * split on "," gives [a, b, c] after trimming. Returns null, not an empty array, when the key
	 * has no value.
	 */
	public static String[] getPropertiesValues(String key, String splitStr) {
		String value = getPropertiesValue(key);
		if (TextUtils.isEmpty(value)) {
			return null;
		}

		String[] values = value.split(splitStr);
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;

	}

	/**
	 * 读取属性文件
	 * 
	 */
	public static Properties loadConfig(String path, String name) {
		// A fresh table, so the shared one is untouched. It comes back empty when the file is
		// missing or reading fails.
		Properties properties = new Properties();
		try {
			String file = path + File.separator + name;

			File f = new File(file);
			if (!f.exists()) {
				return properties;// 空
			}

			FileInputStream s = new FileInputStream(f);
			try {
				properties.load(s);
			} finally {
				s.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * 保存属性文件
	 * 
	 */
	public static boolean saveConfig(String path, String fileName,
			Properties props) {
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				// mkdir creates only the last directory level. If a parent directory is missing,
				// the write below throws and the method returns false.
				dir.mkdir();
			}
			File f = new File(dir, fileName);
			if (!f.exists()) {
				f.createNewFile();
			}
			OutputStream out = new FileOutputStream(f);
			try {
				props.store(out, "");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Merges the comma-separated plugs and commonPlugs values, with plugs first. For example,
	 * plugs="a,b" and commonPlugs=" c" give [a, b, c]. Duplicates across the two keys are kept,
	 * and null is returned when both are empty.
	 */
	public static String[] getPlugs() {
		try {
			String plugValue = PropertiesUtil.getPropertiesValue("plugs");
			String commonPlugValue = PropertiesUtil
					.getPropertiesValue("commonPlugs");

			if (TextUtils.isEmpty(plugValue)
					&& TextUtils.isEmpty(commonPlugValue)) {
				return null;
			}

			String value = "";

			if (TextUtils.isEmpty(plugValue)) {
				value = commonPlugValue;
			} else if (TextUtils.isEmpty(commonPlugValue)) {
				value = plugValue;
			} else {
				value = plugValue + "," + commonPlugValue;
			}

			BaseUtil.logDebugMsg(ConstantUtil.TAG, "包体集成的插件：" + value);
			String[] values = value.split(",");
			for (int i = 0; i < values.length; i++) {
				values[i] = values[i].trim();
			}
			return values;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
