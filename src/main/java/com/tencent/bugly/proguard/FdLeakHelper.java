/*
 * Reads the fd leak settings from the "fd_leak" config entry, with a feature switch that forces
 * detection on and fixes the threshold. It also resolves and caches the dump directory under the
 * storage root.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.io.File;

public final class FdLeakHelper {
    private static File dumpDir;

    public static File getDumpDir() {
        String rootPath = StorageUtils.getRootPath();
        // The directory is cached only once the root path is non-empty; until then this returns
        // null.
        if (dumpDir == null && !TextUtils.isEmpty(rootPath)) {
            dumpDir = new File(rootPath, "fd_leak");
        }
        return dumpDir;
    }

    public static boolean isFdLeakEnabled() {
        if (FeatureSwitch.isEnabled()) {
            return true;
        }
        // Needs API 26 or higher and the lowest bit of the config flags; the switch above skips
        // both checks.
        return DeviceUtils.isAtLeastApi26() && (getConfig().flags & 1) != 0;
    }

    public static int getFdThreshold() {
        if (FeatureSwitch.isEnabled()) {
            // When the switch is on, the configured threshold is ignored and 400 is used.
            return 400;
        }
        return getConfig().fdThreshold;
    }

    public static boolean isDetectEnabled() {
        if (FeatureSwitch.isEnabled()) {
            return true;
        }
        return getConfig().detectEnabled;
    }

    private static ConfigEntry getConfigEntry() {
        ConfigCenter configCenter = ConfigCenter.INSTANCE;
        return ConfigCenter.get().getEntry("fd_leak");
    }

    public static MonitorConfig getConfig() {
        // The entry's config must be a MonitorConfig, or this cast throws ClassCastException.
        return (MonitorConfig) getConfigEntry().config;
    }
}
