/*
 * Builds a Handle from a ConfigItem; Bridge.setProvider accepts one.
 */
package com.tencent.bugly.proguard;

public interface KvProvider {
    Handle create(ConfigItem item);
}
