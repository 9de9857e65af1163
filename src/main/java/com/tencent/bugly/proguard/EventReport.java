package com.tencent.bugly.proguard;

/**
 * Central hub for dispatching native-memory allocation failure events.
 */
public final class EventReport {

    /**
     * Reports a native-memory allocation failure.
     *
     * @param message   free-form description of the failure
     */
    public static void reportNativeMemFail(String message) {
        report("NatMemFailEvent", message);
    }

    public static void report(String eventId, String... extras) {
        ReportRequest request = new ReportRequest(eventId);
        request.addParams(extras);
        ReportEventHub.EventCenter.getInstance().post(request);
    }
}
