/*
 * Looks up named memory configs from the Environment2 singleton and casts each item's config field
 * to the expected class. A mismatched type throws ClassCastException.
 */
package com.tencent.bugly.proguard;

public final class LeakConfigs {

    public static ConfigItem getHprofCeilingItem() {
        return Environment2.getInstance().getConfig("java_memory_ceiling_hprof");
    }

    public static MemoryCeilingConfig getHprofCeilingConfig() {
        return (MemoryCeilingConfig) getHprofCeilingItem().config;
    }

    public static LeakConfig getActivityLeakConfig() {
        return (LeakConfig) Environment2.getInstance().getConfig("activity_leak").config;
    }
}
