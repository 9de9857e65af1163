package com.melleria.sdk.http;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs enqueued calls on a thread pool and keeps track of the calls in flight. */
public class Dispatcher {

    private ExecutorService mExecutorService;
    private final Deque<RealCall.AsyncCall> mRunningAsyncCalls = new ArrayDeque<>();
    private final Deque<RealCall> mRunningSyncCalls = new ArrayDeque<>();

    private synchronized ExecutorService executorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }

    public void enqueue(RealCall.AsyncCall call) {
        synchronized (this) {
            mRunningAsyncCalls.add(call);
        }
        call.executeOn(executorService());
    }

    public synchronized void executed(RealCall call) {
        mRunningSyncCalls.add(call);
    }

    public synchronized void finished(RealCall call) {
        mRunningSyncCalls.remove(call);
    }

    public synchronized void finished(RealCall.AsyncCall call) {
        mRunningAsyncCalls.remove(call);
    }

    /** Cancels the enqueued calls; synchronous calls run to their end. */
    public void cancelAll() {
        ArrayList<RealCall.AsyncCall> calls;
        synchronized (this) {
            calls = new ArrayList<>(mRunningAsyncCalls);
        }
        for (RealCall.AsyncCall call : calls) {
            call.cancel();
            finished(call);
        }
    }
}
