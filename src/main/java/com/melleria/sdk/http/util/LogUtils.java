/*
 * Wraps android.util.Log under one fixed tag and drops every message unless setDebug(true) has
 * been called. Logging stays off until then.
 */
package com.melleria.sdk.http.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Melleria-Http";
    private static boolean sDebug = false;

    public static void setDebug(boolean enable) {
        sDebug = enable;
    }

    public static void d(String log) {
        if (!sDebug) {
            return;
        }
        Log.d(TAG, log);
    }

    public static void e(String log) {
        if (!sDebug) {
            return;
        }
        Log.e(TAG, log);
    }

    public static void e(String log, Throwable throwable) {
        if (!sDebug) {
            return;
        }
        Log.e(TAG, log, throwable);
    }
}
