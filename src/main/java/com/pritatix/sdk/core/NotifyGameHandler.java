/*
 * Packages a business result (status, method tag, optional data map and optional message) into a
 * map, serializes it to JSON, logs it and hands the string to one globally registered callback. A
 * singleton holds a weak reference to a context and that callback, so setContext and
 * setGlobalCallback must both be called before any notification is useful. Every public overload
 * funnels into notifyGameBase, which posts delivery to the UI thread of the context cast to
 * Activity. If that cast or post throws, for example on a missing or non-Activity context, the
 * same map is built and delivered on the calling thread instead.
 */
package com.pritatix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.lang.ref.WeakReference;
import java.util.Map;

public class NotifyGameHandler {

    /**
     * Held weakly so the handler does not keep the context alive; once it is cleared, get()
     * returns null and delivery falls back to the calling thread.
     */
    private WeakReference<Context> weakReference;
    /**
     * Receives the JSON string; while null, notifications are only logged with a reminder to
     * register a callback.
     */
    private Callable<Object> mGlobalCallback;

    private static class NotifyGameHandlerHolder {

        /**
         * Holder idiom: the instance is created on the first call to getInstanse, and class
         * initialization guarantees it is created once.
         */
        private static final NotifyGameHandler INSTANCE = new NotifyGameHandler();
    }

    private NotifyGameHandler() {
    }

    public static NotifyGameHandler getInstanse() {
        return NotifyGameHandlerHolder.INSTANCE;
    }



    public void setContext(Context context) {
        // Replaces any earlier context; only the most recent one is used.
        this.weakReference = new WeakReference<>(context);
    }


    public void setGlobalCallback(Callable<Object> callback) {
        this.mGlobalCallback = callback;
    }
    /**
     * 通用
     *
     * @param status    业务执行状态
     * @param method    标记业务
     * @param infoDatas 返回业务信息
     */
    public void notifyGame(String status, String method, Map<String, ?> infoDatas) {
        // Passes an empty message, which notifyGameBase tests with PreCheck.isAnyBlankOrNull
        // before adding a message key.
        notifyGameBase(status, method, infoDatas, "");
    }

    public void notifyGame(String status, String method, String message) {
        notifyGameBase(status, method, null, message);
    }

    public void notifyGame(final String status,final String method,final Map<String, String> infoDatas, final String message) {
        notifyGameBase(status, method, infoDatas, message);
    }

    /** Answer to a voice command of the given type ("1" voice message, "2" real-time voice). */
    public void notifyGame(String status, String type, String method, String message) {
        // For example type "2" yields data {"type": "2"} under the payload's data key.
        Map<String, String> data = new ArrayMap<>();
        data.put("type", type);
        notifyGameBase(status, method, data, message);
    }

    public void notifyGameForChat(final String status,final String method,final Map<String, String> record,final String message) {
        notifyGameBase(status,method,record,message);
    }

    /**
     * RealtimeVoice模块回调
     */
    public void notifyGameForRealtimeVoice(String status, String method, Map<String, String> infoDatas) {
        notifyGameBase(status, method, infoDatas, "");
    }

    public void notifyGameForRealtimeVoice(String status, String method, String message) {
        notifyGameBase(status, method, null, message);
    }

    public void notifyGameForRealtimeVoice(final String status,final String method,final Map<String, Object> infoDatas, final String message) {
        notifyGameBase(status, method, infoDatas, message);
    }

    /**
     * 通知游戏信息
     *
     * @param status    业务执行状态
     * @param method    标记业务
     * @param infoDatas 返回业务信息
     */
    public void notifyGameBase(final String status,final String method,final Map<String, ?> infoDatas, final String message) {
        // Only the cast and the post are guarded here; an exception thrown later inside run() is
        // not caught by this block.
        try {
            ((Activity) weakReference.get()).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Map<String, Object> info = new ArrayMap<>();
                    info.put("status", status);
                    info.put("method", method);
                    // The data key is put even when infoDatas is null, while message is added only
                    // when it passes the blank check.
                    info.put("data", infoDatas);

                    if (!PreCheck.isAnyBlankOrNull(message)) {
                        info.put("message", message);
                    }

                    if (mGlobalCallback != null) {
                        String dataJson = JsonUtil.getInstance().toJson(info);
                        BaseUtil.logErrorMsg(ConstantUtil.TAG,dataJson);
                        mGlobalCallback.call(dataJson);
                    } else {
                        BaseUtil.logErrorMsg(ConstantUtil.TAG,"============请先设置回调函数setCallback ！！！！！！==============");
                    }
                }
            });
        } catch (Exception e) {
            // Rebuilds the same payload as the runnable, so any change to the payload shape must
            // be made in both places.
            e.printStackTrace();
            Map<String, Object> info = new ArrayMap<>();
            info.put("status", status);
            info.put("method", method);
            info.put("data", infoDatas);

            if (!PreCheck.isAnyBlankOrNull(message)) {
                info.put("message", message);
            }

            if (mGlobalCallback != null) {
                String dataJson = JsonUtil.getInstance().toJson(info);
                BaseUtil.logErrorMsg(ConstantUtil.TAG,dataJson);
                mGlobalCallback.call(dataJson);
            } else {
                BaseUtil.logErrorMsg(ConstantUtil.TAG,"============请先设置回调函数setCallback ！！！！！！==============");
            }
        }
    }
}
