/*
 * Acts as a process-wide hub that turns screen-state broadcasts and other event codes into calls
 * on every registered LTBusinessCallback. init registers one receiver for screen-on, screen-off
 * and user-present intents on the given Context and keeps only a weak reference to it; destroy
 * unregisters through that reference. The receiver maps each intent to a string code and calls
 * onBusinessCallBack, which notifies the callback list in the order the callbacks were added.
 * Other classes, such as the play-time timer, push their own codes through the same method. A flag
 * keeps a second init from registering the receiver twice until destroy clears it.
 */
package com.pritatix.sdk.util.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritatix.sdk.listener.LTBusinessCallback;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 业务相关工具类
 *
 */
public class BusinessUtil {
    // 手机屏幕点亮
    public static final String PHONE_SCREEN_ON = "PHONE_SCREEN_ON";
    // 手机屏幕关闭
    public static final String PHONE_SCREEN_OFF = "PHONE_SCREEN_OFF";
    // 解锁
    public static final String PHONE_SCREEN_PRESENT = "PHONE_SCREEN_PRESENT";
    // 游戏时长推送 单位:s
    public static final String PLAY_TIME_UPDATE = "PLAY_TIME_UPDATE";


    // 登录回调
    public static final String SDK_LOGIN = "SDK_LOGIN";

    // 登出回调
    public static final String SDK_LOGOUT = "SDK_LOGOUT";

    /**
     * 获取单例
     */
    public static BusinessUtil getInstance() {
        // Creates the instance on the first call and returns that same object afterwards; Holder
        // only stores the field.
        if (Holder.sInstance == null) {
            Holder.sInstance = new BusinessUtil();
        }
        return Holder.sInstance;
    }

    // 当前Context弱引用，防止内存泄漏
    private WeakReference<Context> mWeakContext;
    // 用于记录屏幕相关广播是否已经注册
    private boolean mIsBroadcastRegistered = false;


    /**
     * 广播接收者
     */
    private BroadcastReceiver mScreenStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three filtered actions maps to its own code with an empty string
            // payload; any other action is ignored.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
                onBusinessCallBack(PHONE_SCREEN_ON, "");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                onBusinessCallBack(PHONE_SCREEN_OFF, "");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                onBusinessCallBack(PHONE_SCREEN_PRESENT, "");
            }
        }
    };

    /**
     * 已注册的回调列表
     */
    private volatile ArrayList<LTBusinessCallback> mBusinessCallBackList = new ArrayList<>();

    /**
     * 对外注册回调
     *
     * @param businessCallback 回调
     */
    public void addBusinessCallBack(LTBusinessCallback businessCallback) {
        // The list is assigned only at its declaration, so this check always passes. Duplicates
        // are kept, so a callback added twice fires twice per event. Null entries are accepted and
        // skipped when events are sent.
        if (mBusinessCallBackList != null) {
            mBusinessCallBackList.add(businessCallback);
        }
    }

    /**
     * 统一回调，依次通知所有非空的已注册回调
     *
     * @param resultCode 回调类型
     * @param result 回调内容
     */
    public void onBusinessCallBack(String resultCode, Object result) {

        // Callbacks run on the calling thread in the order they were added. A callback must not
        // add to the list during this loop, because the for-each iterator would then throw
        // ConcurrentModificationException.
        for (LTBusinessCallback currCallback : mBusinessCallBackList) {
            if (currCallback != null) {
                // The payload type depends on the code: an empty string for the screen events and
                // an Integer of total seconds for PLAY_TIME_UPDATE.
                currCallback.onCall(resultCode, result);
            }
        }
    }

    /**
     * 初始化，注册屏幕相关系统广播
     *
     * @param activity Context
     */
    public void init(Context activity) {
        try {
            // The context is held weakly so destroy can reach it later without keeping it alive.
            mWeakContext = new WeakReference<>(activity);
            // 屏幕相关广播
            IntentFilter screenActionFilter = new IntentFilter();
            // 开屏
            screenActionFilter.addAction(Intent.ACTION_SCREEN_ON);
            // 锁屏
            screenActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // 解锁
            screenActionFilter.addAction(Intent.ACTION_USER_PRESENT);
            // 注册监听屏幕相关系统广播
            if (activity != null && !mIsBroadcastRegistered) {
                // Registers at most once until destroy clears the flag. A null context skips
                // registration but still stores an empty weak reference.
                activity.registerReceiver(mScreenStatusReceiver, screenActionFilter);
                mIsBroadcastRegistered = true;
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown. If registerReceiver threw, the flag stays
            // false, so a later init can try again.
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "BusinessUtil init failed");
            e.printStackTrace();
        }
    }


    /**
     * destroy的时候移除广播接收者
     */
    public void destroy() {
        try {
            // Does nothing when init never ran or the context has been collected. Clearing the
            // flag lets a later init register again.
            if (mWeakContext != null && mWeakContext.get() != null) {
                if (mIsBroadcastRegistered) {
                    mWeakContext.get().unregisterReceiver(mScreenStatusReceiver);
                    mIsBroadcastRegistered = false;
                }
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "BusinessUtil destroy failed");
            e.printStackTrace();
        }

    }

    /**
     * 单例持有类
     */
    private static class Holder {
        /**
         * Filled lazily by getInstance, not when the class loads.
         */
        private static BusinessUtil sInstance;
    }
}
