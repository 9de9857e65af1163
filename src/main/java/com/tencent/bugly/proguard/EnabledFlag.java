/*
 * Holds a static flag, false by default, read through isEnabled.
 */
package com.tencent.bugly.proguard;

public final class EnabledFlag implements TrafficMarker{

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
