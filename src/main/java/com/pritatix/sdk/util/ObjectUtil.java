package com.pritatix.sdk.util;

import java.util.Map;

public class ObjectUtil {

    public static String toJson(Map<String, ?> map) {
        return JsonUtil.getInstance().toJson(map);
    }
}
