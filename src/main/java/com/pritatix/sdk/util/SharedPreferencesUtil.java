package com.pritatix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，值的类型由传入值（取值时由默认值）决定
 */
public class SharedPreferencesUtil {

    /** 未指定文件名时使用的文件 */
    public static final String FILE_NAME = "pritatix_sdk_data";

    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, value == null ? null : value.toString());
            }
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, FILE_NAME, key, defaultValue);
    }

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            }
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void remove(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void clear(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
