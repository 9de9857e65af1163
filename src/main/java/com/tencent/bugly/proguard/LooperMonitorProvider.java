/*
 * Supplies the looper stack and work thread lag metrics by name, building a new one on each call;
 * getPlugin always returns null.
 */
package com.tencent.bugly.proguard;

public final class LooperMonitorProvider implements MonitorProvider {
    @Override
    public final BaseJsonParser getPlugin(String name) {
        return null;
    }

    @Override
    public final Metric getMetric(String name) {
        if ("looper_stack".equals(name)) {
            return new LooperStackMetric();
        }
        if ("work_thread_lag".equals(name)) {
            return new WorkThreadLagMetric();
        }
        return null;
    }
}
