package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.rmonitor.fd.FdLeakMonitor;
import com.tencent.rmonitor.natmem.NatMemMonitor;

/**
 * Maps a configuration item's type string to a new or factory-supplied Handle, implementing the
 * create method of KvProvider.
 */
public final class PluginFactory implements KvProvider {
    @Override
    public final Handle create(ConfigItem plugin) {
        Handle monitor;
        boolean isPageLaunch = false;
        // A null item or an empty or null type yields null without logging; only a non-empty type
        // that matches nothing reaches the failure log.
        if (plugin == null) {
            return null;
        }
        String type = plugin.type;
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if ("looper_metric".equals(type)) {
            monitor = new LooperMetricPlugin();
        } else if ("memory_quantile".equals(type)) {
            monitor = new MemoryQuantilePlugin();
        } else if ("sub_memory_quantile".equals(type)) {
            // Both memory quantile types build the same plugin class, so they differ only by the
            // item passed in elsewhere.
            monitor = new MemoryQuantilePlugin();
        } else {
            monitor = null;
        }
        // Each following group is tried only while monitor is still null, so the groups act as one
        // chain of alternatives; a type matches at most one branch.
        if (monitor == null) {
            if ("looper_stack".equals(type)) {
                monitor = new LooperStackPlugin();
            } else if ("work_thread_lag".equals(type)) {
                monitor = new WorkThreadLagPlugin();
            } else {
                monitor = null;
            }
        }
        if (monitor == null) {
            if ("activity_leak".equals(type)) {
                // These types come from static or instance factories instead of constructors, so
                // any null they return also falls through to the later groups and the failure log.
                monitor = ActivityLeakMonitor.instance.create();
            } else if ("big_bitmap".equals(type)) {
                monitor = BigBitmapMonitor.create();
            } else if ("fd_leak".equals(type)) {
                monitor = FdLeakMonitor.hV();
            } else if ("native_memory".equals(type)) {
                monitor = NatMemMonitor.kb();
            } else if ("java_memory_ceiling_hprof".equals(type)) {
                monitor = JavaMemoryCeilingMonitor.create();
            } else if ("asan".equals(type)) {
                monitor = AsanMonitor.create();
            }
        }
        if (monitor == null) {
            if ("traffic".equals(type)) {
                monitor = new TrafficPlugin();
            } else if ("traffic_detail".equals(type)) {
                monitor = new TrafficDetailPlugin();
            } else if ("net_quality".equals(type)) {
                monitor = new NetQualityPlugin();
            } else if ("battery_element".equals(type)) {
                monitor = new BatteryElementPlugin();
            } else if ("battery_ele_metric".equals(type)) {
                monitor = new BatteryEleMetricPlugin();
            } else if ("battery_metric".equals(type)) {
                monitor = new BatteryMetricPlugin();
            }
        }
        if (monitor == null) {
            if ("page_launch".equals(type)) {
                isPageLaunch = true;
            }
            // For example type "page_launch" sets the flag here and yields a PageLaunchPlugin;
            // every other type leaves monitor null.
            if (isPageLaunch) {
                monitor = new PageLaunchPlugin();
            }
        }
        if (monitor != null) {
            return monitor;
        }
        // Reached only when no branch produced a monitor, so the method returns null after logging
        // the type.
        Logger.instance.info("RMonitor_init", "create plugin fail {" + type + "}");
        return monitor;
    }
}
