package com.tencent.bugly.proguard;

/** Bugly's plugin marker, absent from the bundle; FdLeakListener extends it. */
public interface Plugin {
}
