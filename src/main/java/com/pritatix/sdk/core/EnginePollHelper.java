package com.pritatix.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGContext;

/** Polls the voice engine on the main thread; the engine hands out its events only while it is polled. */
public class EnginePollHelper {

    private static final long POLL_INTERVAL_MS = 33;
    private static EnginePollHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            ITMGContext.GetInstance(null).Poll();
            mHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /** Starts polling once; later calls keep the running loop. */
    public static synchronized void createEnginePollHelper() {
        if (sInstance == null) {
            sInstance = new EnginePollHelper();
            sInstance.mHandler.post(sInstance.mPollTask);
        }
    }
}
