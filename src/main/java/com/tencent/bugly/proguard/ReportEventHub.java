package com.tencent.bugly.proguard;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Bugly's report hub, absent from the bundle: its event center keeps the posted reports for the upload. */
public final class ReportEventHub {
    public static final EventCenter CENTER = new EventCenter();

    public static final class EventCenter {
        final ConcurrentLinkedQueue<ReportRequest> pending = new ConcurrentLinkedQueue<>();

        public static EventCenter getInstance() {
            return CENTER;
        }

        public void post(ReportRequest request) {
            pending.add(request);
        }
    }
}
