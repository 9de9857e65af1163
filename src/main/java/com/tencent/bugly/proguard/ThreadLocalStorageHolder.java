/*
 * Lazily creates two Storage pools from the same record type and size. One serves threads tied to
 * the main looper, and the other is shared by all remaining threads.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

public final class ThreadLocalStorageHolder {
    private final Class<? extends Storage.Record> type;
    private final int size;
    private volatile Storage mainInstance = null;
    private volatile Storage workerInstance = null;

    public ThreadLocalStorageHolder(Class<? extends Storage.Record> type,
                                    int size) {
        this.type = type;
        this.size = size;
    }

    public final Storage getPool() { return get(); }
    public final Storage get() {
        final Thread mainThread = Looper.getMainLooper().getThread();
        final Thread currentThread = Thread.currentThread();
        // A thread counts as main if it is the looper thread itself or the thread that
        // ThreadUtils.resolve returns for it.
        final boolean mainThreadAffinity = currentThread == mainThread ||
                ThreadUtils.resolve(mainThread).getThread() == currentThread;

        if (mainThreadAffinity) {
            if (mainInstance == null) {
                mainInstance = new Storage(
                        type, size);
            }
            return mainInstance;
        }

        // Every non-main thread gets this one instance, not a pool per thread.
        if (workerInstance == null) {
            workerInstance = new Storage(
                    type, size);
        }
        return workerInstance;
    }
}
