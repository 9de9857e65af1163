package com.tencent.bugly.proguard;

/** Bugly's config item, absent from the bundle; KvProvider only takes it in. */
public class ConfigItem {
}
