/*
 * Base runnable that records when it was created and when it began to run; a subclass that
 * overrides run must call super.run for getRunAt to be set.
 */
package com.qiyukf.nimlib.apm.event.executor;

/**
 * 任务抽象实现
 */
public class TimestampTask implements Runnable {

    private volatile long createdAt = 0;
    private volatile long runAt = 0;
    private volatile boolean cancelled = false;

    public TimestampTask() {
        createdAt = System.currentTimeMillis();
    }

    @Override
    public void run() {
        runAt = System.currentTimeMillis();
    }

    /**
     * Stays 0 until run has executed.
     */
    public final long getRunAt() {
        return runAt;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
