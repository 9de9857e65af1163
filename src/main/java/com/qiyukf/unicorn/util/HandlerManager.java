/*
 * Hands out Handlers bound to background HandlerThreads, one thread per tag, plus a lazily created
 * main-thread Handler. A tag's thread is created and started on first request and cached in
 * threadMap. Later getHandler calls with the same tag therefore post to the same thread.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 线程管理类
 */

public final class HandlerManager {

    private static HandlerManager instance;

    /**
     * 获得当前进程的单例对象
     */
    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    private HandlerManager() {
    }

    private final HashMap<String, HandlerThread> threadMap = new HashMap<>();

    /**
     * 获取对应的HandlerThread
     */
    public final Handler getHandler(final String tag) {
        // Each call returns a new Handler on the tag's shared looper. getLooper waits until the
        // started thread has prepared that looper.
        return new Handler(getHandlerThread(tag).getLooper());
    }

    private HandlerThread getHandlerThread(String tag) {
        synchronized (threadMap) {
            HandlerThread handlerThread = threadMap.get(tag);
            if (handlerThread == null) {
                // A null or empty tag names the thread "HT-Default", but the map is keyed by the
                // raw tag, so null and "" get separate threads.
                final String threadTag = TextUtils.isEmpty(tag) ? "Default" : tag;
                handlerThread = new HandlerThread("HT-" + threadTag);
                handlerThread.start();
                threadMap.put(tag, handlerThread);
            }
            return handlerThread;
        }
    }

    private static Handler mainHandler;

    /**
     * 获取UI主线程Handler
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
