package com.tencent.bugly.proguard;

/** Bugly's parameter helper, absent from the bundle: turns null into "", which a ConcurrentHashMap can hold. */
public final class ParamUtils {
    public static String normalize(String value) {
        return value == null ? "" : value;
    }
}
