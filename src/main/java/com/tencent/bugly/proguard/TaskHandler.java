package com.tencent.bugly.proguard;

/** Bugly's task-handler marker, absent from the bundle; FdLeakListener extends it. */
public interface TaskHandler {
}
