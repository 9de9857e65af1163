package com.tencent.bugly.proguard;

import android.util.Log;

/** Bugly's internal error reporter, absent from the bundle: logs the error under its tag. */
public enum ErrorReporter {
    INSTANCE;

    public void report(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
