/*
 * Runs posted tasks one at a time on a single background thread that is started at construction
 * and kept for the executor's lifetime.
 */
package com.qiyukf.nimlib.apm.event.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 事件线程管理
 */
public final class EventExecutor {

    private HandlerThread thread = null;
    private Handler handler = null;

    public EventExecutor() {
        thread = new HandlerThread("EventReportExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 执行任务
     */
    public final void post(TimestampTask timestampTask) {
        handler.post(timestampTask);
    }


    public final void cancelAll() {
        // Passing null drops every pending runnable and message on this handler, not just one
        // task.
        handler.removeCallbacksAndMessages(null);
    }
}
