/*
 * Maps six native-monitoring names to metric objects and creates a new one on each call; getPlugin
 * always returns null.
 */
package com.tencent.bugly.proguard;

public final class NativeMonitorProvider implements MonitorProvider {
    @Override
    public final BaseJsonParser getPlugin(String name) {
        return null;
    }

    @Override
    public final Metric getMetric(String name) {
        if ("java_memory_ceiling_hprof".equals(name)) {
            return new MemoryCeilingConfig();
        }
        if ("big_bitmap".equals(name)) {
            // Only big_bitmap is built as a plain Metric with inline arguments; the other names
            // use dedicated classes.
            return new Metric("big_bitmap", 100, 0.0f, 150);
        }
        if ("activity_leak".equals(name)) {
            return new LeakConfig();
        }
        if ("fd_leak".equals(name)) {
            return new MonitorConfig();
        }
        if ("native_memory".equals(name)) {
            return new NativeMemoryConfig();
        }
        if ("asan".equals(name)) {
            return new AsanConfig();
        }
        // Unrecognised or null names return null.
        return null;
    }
}
