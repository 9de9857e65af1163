package com.pritatix.sdk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/** Gson 封装：解析失败返回 null，数字按 Gson 默认解析为 Double */
public class JsonUtil {

    private static final String TAG = "JsonUtil";
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    public <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static Map<String, Object> fromJson(String json) {
        return INSTANCE.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
