/*
 * Wraps an optional plug-in looked up by the name "OneClickLogin" through PlugManager.
 * initOneClickLoginPlug must run first: it stores the plug in a static field and sets
 * isSupportOneClickLogin from the plug's init result. login then reuses that stored plug with the
 * login action, and isConfigOpen reads that same plug name's config to tell whether the feature is
 * switched on.
 */
package com.pritatix.sdk.business.oneclicklogin;

import android.app.Activity;
import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;

import java.util.Map;

public class OneClickLoginHelper {

    private static final String TAG = "com.pritatix.sdk.OneClickLogin";

    /**
     * Stays false (the static default) until the init callback reports success.
     */
    public static boolean isSupportOneClickLogin;
    private static ToolPlug mOneClickLoginPlug;

    public static final String ONE_CLICK_LOGIN_INIT = "ONE_CLICK_LOGIN_INIT";//不带参数初始化

    public static final String ONE_CLICK_LOGIN_DO_LOGIN = "ONE_CLICK_LOGIN_DO_LOGIN";//点击触发登录事件

    /**
     * The callback receives null whether or not the plug was found; callers read
     * isSupportOneClickLogin for the outcome.
     */
    public static void initOneClickLoginPlug(final Context context, final Callable callback) {
        mOneClickLoginPlug = PlugManager.getInstance().getToolPlug("OneClickLogin", context);
        if (mOneClickLoginPlug == null) {
            BaseUtil.logDebugMsg(TAG, "未配置一键登录插件");
            isSupportOneClickLogin = false;
            callback.call(null);
            return;
        }

        mOneClickLoginPlug.start(context, new Callable<Object>() {
            @Override
            public void call(Object data) {
                // String.valueOf turns a null result into "null", so anything but the exact string
                // success marks the feature unsupported.
                if ("success".equals(String.valueOf(data))) {
                    isSupportOneClickLogin = true;
                } else {
                    isSupportOneClickLogin = false;
                }
                callback.call(null);
            }
        }, ONE_CLICK_LOGIN_INIT);
    }

    /**
     * Relies on initOneClickLoginPlug having already found a plug; the plug's result is passed
     * straight to the callable.
     */
    public static void login(Activity activity, Callable callable) {
        mOneClickLoginPlug.start(activity, callable, ONE_CLICK_LOGIN_DO_LOGIN);
    }

    /**
     * Defaults to true. Only a value whose String.valueOf is "0" (the string "0" or an Integer 0)
     * turns it off, while "false", a missing key, empty config or an exception keep it on.
     */
    public static boolean isConfigOpen() {
        //配置值为0时关闭一键登录，其余情况默认开启
        boolean isYes = true;
        try {
            Map<String, Object> params = SdkConfigManager.getInstanse().getPlugConfig("OneClickLogin");
            if (params != null && params.size() > 0) {
                if (params.containsKey("isOpenOneLogin")) {
                    String isOpened = String.valueOf(params.get("isOpenOneLogin"));
                    BaseUtil.logDebugMsg(TAG, "一键登录开关：" + isOpened);
                    if ("0".equals(isOpened)) {
                        isYes = false;
                    }
                }
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "一键登录开关获取失败");
            e.printStackTrace();
        }
        return isYes;
    }
}
