/*
 * Static wrappers over Android SharedPreferences that store string values in a file named by the
 * caller and opened with MODE_PRIVATE. Writes use commit(), so they finish synchronously on the
 * calling thread. Every method catches and prints exceptions instead of throwing them.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesUtil {

    public static void savePreferences(Context context, String filename, String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All entries go through one editor and a single commit, so they are written together.
     */
    public static void savePreferences(Context context, String filename, Map<String, String> map) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for a missing key and also when reading fails, so callers cannot tell either case
     * apart from an empty stored value.
     */
    public static String getPreferences(Context context, String filename, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            return preferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void deletePreferences(Context context, String filename, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
