/*
 * Runs doInBackground on a worker thread chosen by tag, then posts its result to onPostExecute on
 * the main thread. Tasks built with the same tag share one HandlerThread through HandlerManager,
 * so they run one at a time in posting order.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;

/**
 * 异步任务
 */

public abstract class BackgroundTask<Param, Result> {

    public static final String HTTP_TAG = "Unicorn-HTTP";

    private Handler uiHandler;
    private Handler executorHandler;

    public BackgroundTask(String tag) {
        uiHandler = HandlerManager.getMainHandler();
        executorHandler = HandlerManager.getInstance().getHandler(tag);
    }

    public void execute(final Param... params) {
        executorHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    protected abstract Result doInBackground(Param[] params);

    /**
     * Does nothing by default and runs on the main thread with the value doInBackground returned.
     */
    protected void onPostExecute(Result result) {
    }
}
