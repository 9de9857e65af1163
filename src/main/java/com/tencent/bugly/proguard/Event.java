package com.tencent.bugly.proguard;

/** Bugly's monitoring event, absent from the bundle; Dispatcher and EventCallback only pass it on. */
public class Event {
}
