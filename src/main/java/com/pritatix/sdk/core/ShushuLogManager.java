/*
 * Turns SDK event reports into a flat map and forwards them to ShuShuEventManager.sdkReport. The
 * plain, success and failure overloads all reach one private reportEvent. Params and result become
 * strings stored under params and sdk_result; a String is kept as is, anything else goes through
 * JsonUtil, or String.valueOf if that throws. Extra entries are copied over the top, and the
 * manager is reached through a holder-based singleton.
 */
package com.pritatix.sdk.core;

import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 核心参数上报
 */
public class ShushuLogManager {

    public static ShushuLogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void reportEvent(String eventId, Object params) {
        reportEvent(eventId, params, null, null);
    }

    public void reportSuccess(String eventId, Object params, Object result) {
        reportEvent(eventId, params, result, null);
    }

    public void reportSuccess(String eventId, Object params) {
        reportSuccess(eventId, params, null);
    }

    /**
     * For example status 500 and message "timeout" give extra {status: "500", fail_reason:
     * "timeout"}; when both are null the map stays empty and copyAdditionalData turns it into
     * null.
     */
    public void reportFailure(String eventId, Object params, Object result, Object status, String message) {
        Map<String, Object> extra = new HashMap<>();
        if (status != null) {
            extra.put("status", String.valueOf(status));
        }
        if (message != null) {
            extra.put("fail_reason", message);
        }
        reportEvent(eventId, params, result, extra);
    }

    public void reportFailure(String eventId, Object params, Object status, String message) {
        reportFailure(eventId, params, null, status, message);
    }

    public void reportEvent(String eventId, Object params, Object result, Map<String, Object> extra) {
        // The converted String arguments make this call resolve to the private overload rather
        // than recurse into this one.
        reportEvent(eventId, convertToString(params), convertToString(result), copyAdditionalData(extra));
    }

    private void reportEvent(String eventName, String params, String result, Map<String, Object> extra) {
        Map<String, Object> data = new HashMap<>();
        if (params != null) {
            data.put("params", params);
        }
        if (result != null) {
            data.put("sdk_result", result);
        }
        if (extra != null) {
            // Applied after params and sdk_result, so extra keys with those names overwrite them.
            data.putAll(extra);
        }
        ShuShuEventManager.sharedInstance().sdkReport(eventName, data);
    }

    /**
     * Returns a copy so later changes to the caller's map do not affect the report, and null for
     * an empty or null map.
     */
    private static Map<String, Object> copyAdditionalData(Map<String, Object> source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        return new HashMap<>(source);
    }

    private static String convertToString(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            return (String) data;
        }
        try {
            return JsonUtil.getInstance().toJson(data);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "Failed to convert event payload to json: " + e.getMessage());
            return String.valueOf(data);
        }
    }

    private static class SingletonHolder {
        private static final ShushuLogManager INSTANCE = new ShushuLogManager();
    }
}
