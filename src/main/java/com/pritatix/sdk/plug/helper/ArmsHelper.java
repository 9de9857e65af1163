/*
 * Forwards custom monitoring data to the tool plugin loaded under the name "Arms", wrapping each
 * call as a JSON object with a methodName and a reportData entry. The plugin is looked up once,
 * when the singleton is first built. Each public method logs a warning and returns if that lookup
 * gave null. Otherwise it passes the JSON to the plugin's start together with the config manager's
 * current activity.
 */
package com.pritatix.sdk.plug.helper;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里性能监控助手
 */

public class ArmsHelper {
    private static final String TAG = "ArmsHelper";
    private ToolPlug mArmsPlug;

    /**
     * 私有化
     */
    private ArmsHelper() {
        // Runs only once per process, during holder class initialisation; the field is never
        // assigned again, so if the plugin is absent now, every later call keeps finding null.
        mArmsPlug = PlugManager.getInstance().getToolPlug("Arms", SdkConfigManager.getInstanse().getActivity());
    }

    /**
     * 获取实例化助手
     */
    public static ArmsHelper getInstance() {
        return ArmsHelperHolder.INSTANCE;
    }

    /**
     * 基础单例
     */
    private static class ArmsHelperHolder {
        /**
         * Built the first time getInstance touches the holder, and the JVM's class-initialisation
         * lock makes that happen once.
         */
        private static ArmsHelper INSTANCE = new ArmsHelper();
    }

    /**
     * 处理返回参数
     */
    private String processParams(String methodName, String reportData) {
        Map<String, Object> params = new HashMap<>();
        params.put("methodName", methodName);

        params.put("reportData", reportData);
        // For example, setCustomLog("x") sends an object with methodName "setCustomLog" and
        // reportData "x".
        return JsonUtil.getInstance().toJson(params);
    }

    /**
     * 设置用户信息
     */
    public void setUserExtraInfo(String callbackStr) {

        if (mArmsPlug == null) {
            BaseUtil.w(TAG, "调用setUserExtraInfo插件不存在!");
            return;
        }
        mArmsPlug.start(SdkConfigManager.getInstanse().getActivity(), processParams("setUserExtraInfo", callbackStr));
    }

    /**
     * 设置自定义异常
     */
    public void setCustomException(String callbackStr) {
        if (mArmsPlug == null) {
            BaseUtil.w(TAG, "调用setUserExtraInfo插件不存在!");
            return;
        }
        mArmsPlug.start(SdkConfigManager.getInstanse().getActivity(), processParams("setCustomException", callbackStr));
    }

    /**
     * 设置自定义event
     */
    public void setCustomEvent(String callbackStr) {
        if (mArmsPlug == null) {
            BaseUtil.w(TAG, "调用setCustomEvent插件不存在!");
            return;
        }
        mArmsPlug.start(SdkConfigManager.getInstanse().getActivity(), processParams("setCustomEvent", callbackStr));
    }

    /**
     * 设置自定义日志
     */
    public void setCustomLog(String callbackStr) {
        if (mArmsPlug == null) {
            BaseUtil.w(TAG, "调用setCustomLog插件不存在!");
            return;
        }
        mArmsPlug.start(SdkConfigManager.getInstanse().getActivity(), processParams("setCustomLog", callbackStr));
    }

}
