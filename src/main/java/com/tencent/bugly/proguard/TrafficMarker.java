/*
 * Declares an empty marker interface with no methods, which EnabledFlag implements.
 */
package com.tencent.bugly.proguard;

public interface TrafficMarker {
}
