package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Bugly's event report, absent from the bundle: an event id with its extra values. */
public final class ReportRequest {
    public final String eventId;
    public final List<String> params = new ArrayList<>();

    public ReportRequest(String eventId) {
        this.eventId = eventId;
    }

    public void addParams(String... extras) {
        if (extras != null) {
            Collections.addAll(params, extras);
        }
    }
}
