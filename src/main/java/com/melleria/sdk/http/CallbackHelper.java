package com.melleria.sdk.http;

import android.os.Handler;
import android.os.Looper;

/** Hands results to the callbacks on the thread the request asks for (main by default). */
public class CallbackHelper {

    public static void onResponse(final Call call, final Response response, final Callback callback) {
        if (callback != null) {
            deliver(call, () -> callback.onResponse(call, response));
        }
    }

    public static void onFailure(final Call call, final Throwable error, final Callback callback) {
        if (callback != null) {
            deliver(call, () -> callback.onFailure(call, error));
        }
    }

    public static void onProgress(Call call, final int progress, final int complete, final int total,
                                  final boolean finish, final DownloadCallback callback) {
        if (callback != null) {
            deliver(call, () -> callback.onProgress(progress, complete, total, finish));
        }
    }

    private static void deliver(Call call, Runnable task) {
        boolean background = call != null && call.request() != null
                && call.request().getCallBackThread() == LTThread.BACKGROUND;
        if (background || Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(task);
    }
}
