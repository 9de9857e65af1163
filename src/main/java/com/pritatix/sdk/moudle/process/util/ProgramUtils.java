/*
 * Keeps one snapshot of installed applications, taken at construction, and finds an entry by
 * process name with a linear scan. A null PackageManager or a failed query leaves the snapshot
 * null, and every lookup then returns null.
 */
package com.pritatix.sdk.moudle.process.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class ProgramUtils {

    private List<ApplicationInfo> list;

    public ProgramUtils(PackageManager pm) {
        if (pm != null) {
            try {
                list = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ApplicationInfo getApplicationInfo(String name) {
        if (name == null ||list==null|| TextUtils.isEmpty(name)) {
            return null;
        }
        for (ApplicationInfo applicationInfo : list) {
            if (applicationInfo == null) {
                continue;
            }
            // Matches processName, not packageName, and returns the first matching entry.
            if (name.equals(applicationInfo.processName)) {
                return applicationInfo;
            }
        }
        return null;
    }
}
