/*
 * Turns report names into "category-name" strings using a static lookup table that is filled on
 * first use; a name with no category is passed through as it is.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.HashMap;

public final class StringMapper {
    /**
     * Shared by all calls; it holds report names as keys and category names as values.
     */
    private static final HashMap<String, String> CATEGORY_MAP = new HashMap<>();

    // Prefixes a known name with its category, e.g. "looper-looper_stack"; unknown names are returned unchanged.
    public static String withCategoryPrefix(String name) {
        HashMap<String, String> hashMap;
        // A null or empty name returns an empty string before the table is touched.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            hashMap = CATEGORY_MAP;
            // The table is filled only when found empty, so later calls reuse the entries added
            // the first time.
            if (hashMap.isEmpty()) {
                hashMap.put("looper_metric", "looper");
                hashMap.put("looper_metric", "looper");
                hashMap.put("looper_stack", "looper");
                hashMap.put("work_thread_lag", "looper");
                hashMap.put("java_memory_ceiling_hprof", "memory");
                hashMap.put("activity_leak", "memory");
                hashMap.put("big_bitmap", "memory");
                hashMap.put("fd_leak", "memory");
                hashMap.put("native_memory", "memory");
                hashMap.put("memory_quantile", "metric");
                hashMap.put("io", "io");
                hashMap.put("db", "db");
                hashMap.put("device", "device");
                hashMap.put("battery", "battery");
                hashMap.put("launch_metric", "launch");
                hashMap.put("traffic", "resource");
                hashMap.put("traffic_detail", "resource");
                hashMap.put("net_quality", "resource");
                hashMap.put("battery_metric", "resource");
                hashMap.put("battery_element", "resource");
                hashMap.put("battery_ele_metric", "resource");
                hashMap.put("page_launch", "launch");
            }
            // For example "traffic" gives "resource-traffic" and "battery" gives
            // "battery-battery", while an unlisted "foo" comes back as "foo".
            String category = hashMap.get(name);
            if (!TextUtils.isEmpty(category)) {
                return category + "-" + name;
            }
            return name;
        } catch (Throwable unused) {
            return name;
        }
    }
}
