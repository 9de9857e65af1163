/*
 * Looks up metric and parser objects by string name.
 */
package com.tencent.bugly.proguard;

public interface MonitorProvider {
    public Metric getMetric(String name);

    public BaseJsonParser getPlugin(String name);
}
