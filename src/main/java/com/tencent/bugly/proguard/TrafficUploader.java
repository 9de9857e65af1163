package com.tencent.bugly.proguard;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Bugly's traffic uploader, absent from the bundle: queues the submitted traffic lines for the upload. */
public final class TrafficUploader {
    static final ConcurrentLinkedQueue<String> PENDING = new ConcurrentLinkedQueue<>();

    public static void submit(List<String> msgs) {
        if (msgs != null) {
            PENDING.addAll(msgs);
        }
    }
}
