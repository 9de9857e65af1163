package com.tencent.bugly.proguard;

/**
 * Listener for report lifecycle events.
 */
public interface ReportListener {
    /**
     * Called when a report's state changes.
     *
     * @param reportType report type
     * @param netType    connection type
     * @param state      report state
     * @param delay      elapsed time
     */
    void onReport(String reportType, int netType, int state, long delay);
}
