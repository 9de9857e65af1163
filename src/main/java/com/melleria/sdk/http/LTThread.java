/*
 * Chooses which thread, main or background, receives a request's callback.
 */
package com.melleria.sdk.http;

public enum LTThread {
    MAIN("main"), BACKGROUND("background");
    private final String mName;

    LTThread(String threadName) {
        mName = threadName;
    }

    public String getName() {
        return mName;
    }
}
