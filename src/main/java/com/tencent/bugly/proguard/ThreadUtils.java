package com.tencent.bugly.proguard;

import android.os.Looper;

/** Bugly's thread helper, absent from the bundle: finds the Looper that serves a thread. */
public final class ThreadUtils {
    public static Looper resolve(Thread thread) {
        Looper mine = Looper.myLooper();
        return mine != null && mine.getThread() == thread ? mine : Looper.getMainLooper();
    }
}
