/*
 * Passes submitted message lists straight to TrafficUploader.submit, adding nothing.
 */
package com.tencent.bugly.proguard;

import java.util.List;

public final class TrafficDispatcher {

    private static TrafficMarker sink;

    public static void submit(List<String> msgs) {
        TrafficUploader.submit(msgs);
    }
}
