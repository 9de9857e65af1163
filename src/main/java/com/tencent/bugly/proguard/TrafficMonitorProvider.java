/*
 * Returns a fresh metric object for traffic_detail, net_quality or battery_element and null for
 * any other name; no parsers are offered.
 */
package com.tencent.bugly.proguard;

public final class TrafficMonitorProvider implements MonitorProvider {
    @Override
    public final BaseJsonParser getPlugin(String name) {
        return null;
    }

    @Override
    public final Metric getMetric(String name) {
        if ("traffic_detail".equals(name)) {
            return new TrafficDetailMetric();
        }
        if ("net_quality".equals(name)) {
            return new NetQualityMetric();
        }
        if ("battery_element".equals(name)) {
            return new BatteryElementMetric();
        }
        // Null names also land here.
        return null;
    }
}
