/*
 * Serves built-in metric templates and two config parsers by name. getMetric fills a shared map on
 * its first call with a non-empty name and afterwards only reads it. getPlugin keeps no state and
 * builds a new parser on each call.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.HashMap;

public final class DefaultMonitorProvider implements MonitorProvider {
    private final HashMap<String, Metric> metrics = new HashMap<>(12);

    @Override
    public final Metric getMetric(String name) {
        // Null or empty names return null here, so they never fill the map.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Templates are registered on first use; callers always receive a copy.
        if (this.metrics.size() == 0) {
            // ListMetric backs both list_metric and looper_metric, which differ only in the name
            // passed in.
            this.metrics.put("list_metric", new ListMetric("list_metric"));
            this.metrics.put("looper_metric", new ListMetric("looper_metric"));
            this.metrics.put("memory_quantile", new Metric("memory_quantile", 100, 0.001f));
            this.metrics.put("sub_memory_quantile", new Metric("sub_memory_quantile", 100, 0.001f));
            this.metrics.put("launch_metric", new LaunchMetric());
            this.metrics.put("db", new Metric("db", 10, 0.1f));
            this.metrics.put("io", new Metric("io", 10, 0.1f));
            this.metrics.put("battery", new Metric("battery", 10, 0.1f));
            this.metrics.put("device", new Metric("device", 1, 0.001f));
            this.metrics.put("traffic", new Metric("traffic", 1000, 0.5f, 0.0f, 100));
            this.metrics.put("battery_ele_metric", new Metric("battery_ele_metric", 1000, 0.5f, 0.0f, 100));
            this.metrics.put("battery_metric", new Metric("battery_metric", 1000, 0.5f, 0.0f, 1));
            this.metrics.put("page_launch", new Metric("page_launch", 1000, 0.0f, 0.5f, 1));
        }
        // Unknown names give null, which falls through unchanged.
        Metric metric = this.metrics.get(name);
        if (metric != null) {
            return metric.copy();
        }
        return metric;
    }

    @Override
    public final BaseJsonParser getPlugin(String name) {
        // Any other name, including null, yields null.
        if ("atta".equals(name)) {
            return new SamplingConfig();
        }
        if ("safe_mode".equals(name)) {
            return new CrashProtectConfig();
        }
        return null;
    }
}
