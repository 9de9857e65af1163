package com.qiyukf.nimlib.log;

import android.util.Log;

/** The IM SDK's logger, absent from the bundle: writes a message to the Android log under its tag. */
public final class Logger {
    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }
}
