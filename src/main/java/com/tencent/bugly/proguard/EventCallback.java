/*
 * Callback contract that receives one Event per onEvent call.
 */
package com.tencent.bugly.proguard;

public interface EventCallback {
    public void onEvent(Event event);
}
