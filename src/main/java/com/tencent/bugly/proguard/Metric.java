package com.tencent.bugly.proguard;

/** Bugly's metric settings, absent from the bundle; MonitorProvider only hands them out by name. */
public class Metric {
}
