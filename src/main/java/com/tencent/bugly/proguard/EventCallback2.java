/*
 * Callback contract that receives one Event per onEvent call.
 */
package com.tencent.bugly.proguard;

public interface EventCallback2 {
    public void onEvent(Event event);
}
