package com.pritatix.sdk.service;

import android.os.AsyncTask;

import com.pritatix.sdk.callback.Callable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 具有弱引用的 {@link AsyncTask}, 可以避免内存泄露
 */
public abstract class WeakRefAsyncTask extends AsyncTask<String, Void, Map> {

    private WeakReference<Callable> mWeakCallback;

    public WeakRefAsyncTask(Callable callback) {
        this.mWeakCallback = new WeakReference<Callable>(callback);
    }

    @Override
    protected void onPostExecute(Map reslut) {
        Callable callback = mWeakCallback.get();
        if (callback != null) {
            if (reslut == null) {
                reslut = new HashMap<>();
                reslut.put("status", "error");
                reslut.put("code", "lt_err_4");
            }
            callback.call(reslut);
        }
    }

    @Override
    protected void onCancelled() {
        Callable callback = mWeakCallback.get();
        if (callback != null) {
            Map reslut = new HashMap();
            reslut.put("status", "error");
            callback.call(reslut);
        }
    }
}
