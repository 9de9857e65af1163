package com.tencent.bugly.proguard;

/** Bugly's handle on an opened config or plugin, absent from the bundle; Bridge and KvProvider only hand it out. */
public interface Handle {
}
