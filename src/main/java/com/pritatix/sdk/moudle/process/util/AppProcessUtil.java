/*
 * Builds a list of running or recently used third-party apps, each as an AppInfo with icon, label,
 * package name and a size taken from memory info. getRunningAppList picks one strategy by API
 * level: usage stats for the last ten seconds on Android 11 and up, usage events for the last hour
 * on 8.0 to 10, running services on 7.x, and ProcessManager's process list below that. The process
 * and service strategies resolve each name through a ProgramUtils snapshot of installed apps, drop
 * this app's own package and system apps, and fill entries through getAppInfo. Each strategy
 * catches its exceptions and returns whatever it has collected, so callers get an empty or partial
 * list rather than an error.
 */
package com.pritatix.sdk.moudle.process.util;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.pritatix.sdk.moudle.process.apps.AndroidAppProcess;
import com.pritatix.sdk.moudle.process.apps.AppInfo;
import com.pritatix.sdk.moudle.process.apps.ProcessManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class AppProcessUtil {
    /**
     * Never returns null, because the empty list is kept when a strategy throws. For example,
     * SDK_INT 29 is below R (30) but at least O (26), so the usage-events strategy runs.
     */
    public static List<AppInfo> getRunningAppList(Context context){
        List<AppInfo> list = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android11
                list = getRunningProcessR(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0 ~ Android 10
                list = getRunningProcessOreo(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0 Android7.1
                list = getRunningProcessNougat(context);
            } else {//below Android7.0
                list = getRunningProcessLollipop(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Android 4.4(API19）以上
     * getRunningProcessKitkat
     */
    private static List<AppInfo> getRunningProcessKitkat(Context context) {
        // Asks ActivityManager for running processes, matches each process name to an installed
        // app, and keeps the non-system apps other than this one.
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return appInfos;
            }
            PackageManager packageManager = context.getPackageManager();
            // Takes one snapshot of installed apps up front, so each lookup below is a scan of
            // that list rather than a new PackageManager query.
            ProgramUtils programUtils = new ProgramUtils(packageManager);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return appInfos;
            }
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info == null) {
                    continue;
                }
                ApplicationInfo applicationInfo = programUtils.getApplicationInfo(info.processName);
                // Unresolvable process names and this app's own package are skipped, so the SDK
                // never lists itself.
                if (applicationInfo == null || context.getPackageName().equals(applicationInfo.packageName)) {
                    continue;
                }
                // System apps are only logged; every other app becomes an AppInfo sized from that
                // process's own pid.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "系统进程："+applicationInfo.name+"--"+applicationInfo.packageName);
                } else {
                    AppInfo appInfo = getAppInfo(applicationInfo, packageManager, info.pid, activityManager);
                    appInfos.add(appInfo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    /**
     * Android 5.0(API21）以上
     * getRunningProcessLollipop
     */
    private static List<AppInfo> getRunningProcessLollipop(Context context) {
        // Uses the same filtering as the ActivityManager path, but the process list comes from
        // ProcessManager, whose AndroidAppProcess entries supply the name and pid.
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return appInfos;
            }
            PackageManager packageManager = context.getPackageManager();
            ProgramUtils programUtils = new ProgramUtils(packageManager);

            List<AndroidAppProcess> runningAppProcesses = ProcessManager.getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return appInfos;
            }
            for (AndroidAppProcess info : runningAppProcesses) {
                if (info == null) {
                    continue;
                }
                ApplicationInfo applicationInfo = programUtils.getApplicationInfo(info.name);
                if (applicationInfo == null || context.getPackageName().equals(applicationInfo.packageName)) {
                    continue;
                }
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "系统进程："+applicationInfo.name+"--"+applicationInfo.packageName);
                } else {
                    AppInfo appInfo = getAppInfo(applicationInfo, packageManager, info.pid, activityManager);
                    appInfos.add(appInfo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    /**
     * Android 7.0 Android 7.1
     */
    private static List<AppInfo> getRunningProcessNougat(Context context) {
        // Works from running services instead of processes. Each service yields one candidate, so
        // an app with several services would appear several times without the contains check
        // below.
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return appInfos;
            }
            PackageManager packageManager = context.getPackageManager();
            ProgramUtils programUtils = new ProgramUtils(packageManager);
            // Integer.MAX_VALUE asks for every running service with no cap on the count.
            List<ActivityManager.RunningServiceInfo> mServiceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (mServiceList == null || mServiceList.size() == 0) {
                return appInfos;
            }
            for (ActivityManager.RunningServiceInfo info : mServiceList) {
                if (info == null) {
                    continue;
                }
                ApplicationInfo applicationInfo = programUtils.getApplicationInfo(info.process);
                if (applicationInfo == null || context.getPackageName().equals(applicationInfo.packageName)) {
                    continue;
                }
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "系统进程："+applicationInfo.name+"--"+applicationInfo.packageName);
                } else {
                    AppInfo appInfo = getAppInfo(applicationInfo, packageManager, info.pid, activityManager);
                    // Duplicates are found through AppInfo's equals, which contains relies on.
                    if (!appInfos.contains(appInfo)) {
                        appInfos.add(appInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;

    }

    /**
     * Android 8.0 ~ Android 10
     */
    private static List<AppInfo> getRunningProcessOreo(Context context) {
        // Walks the usage events from the last hour and turns each event's package into an
        // AppInfo. It keeps the same own-package and system-app filters as the process paths.
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return appInfos;
            }
            PackageManager packageManager = context.getPackageManager();
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                long endTime = System.currentTimeMillis();
                // 60 * 60 * 1000 = 3,600,000 ms, so the window is the hour before now.
                long beginTime = endTime - 60 * 60 * 1000;
                UsageEvents usageEvents = null;
                try {
                    usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
                    // One Event instance is reused, and getNextEvent overwrites it in place on
                    // each step.
                    UsageEvents.Event event = new UsageEvents.Event();
                    while (usageEvents.hasNextEvent()) {
                        usageEvents.getNextEvent(event);
                        // Resolved directly by package name, unlike the process paths, which go
                        // through ProgramUtils and process names.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(event.getPackageName(), PackageManager.GET_META_DATA);
                        if (applicationInfo == null || context.getPackageName().equals(applicationInfo.packageName)) {
                            continue;
                        }
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "系统进程："+applicationInfo.name+"--"+applicationInfo.packageName);
                        } else {
                            AppInfo mAppInfo = new AppInfo();
                            mAppInfo.setIcon(applicationInfo.loadIcon(packageManager));
                            mAppInfo.setName((applicationInfo.loadLabel(packageManager)).toString());
                            mAppInfo.setPackName(applicationInfo.packageName);
                            android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{Binder.getCallingPid()});
                            mAppInfo.setSize((long) (memoryInfo[0].dalvikPrivateDirty * 1024.0 * 2.0));
                            // Many events share one package, so this equality check keeps a single
                            // entry per app.
                            if (!appInfos.contains(mAppInfo)) {
                                appInfos.add(mAppInfo);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;

    }

    /**
     * Android 11
     */
    private static List<AppInfo> getRunningProcessR(Context context) {
        // Uses aggregated usage stats instead of events and applies no own-package or system-app
        // filter, so any package with stats in the window is listed.
        List<AppInfo> appInfos = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return appInfos;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                long endTime = System.currentTimeMillis();
                // The window is only the last 10,000 ms, so only apps with usage stats in that
                // span are reported.
                long beginTime = endTime - 10000;
                List<UsageStats> usageStatList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
                for (UsageStats stats : usageStatList) {
                    ApplicationInfo applicationInfo = null;
                    try {
                        // A package that cannot be resolved is not dropped. The empty catch leaves
                        // applicationInfo null, and the entry is recorded below with only its
                        // package name.
                        applicationInfo = packageManager.getApplicationInfo(stats.getPackageName(), PackageManager.GET_META_DATA);
                    } catch (Exception ignored) {
                    }
                    AppInfo mAppInfo = new AppInfo();
                    if (applicationInfo == null) {
                        mAppInfo.setPackName(stats.getPackageName());
                    } else {
                        mAppInfo.setIcon(applicationInfo.loadIcon(packageManager));
                        mAppInfo.setName((applicationInfo.loadLabel(packageManager)).toString());
                        mAppInfo.setPackName(stats.getPackageName());
                    }
                    android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{Binder.getCallingPid()});
                    mAppInfo.setSize((long) (memoryInfo[0].dalvikPrivateDirty * 1024.0 * 2.0));
                    if (!appInfos.contains(mAppInfo)) {
                        appInfos.add(mAppInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfos;

    }

    /**
     * Builds one entry from a resolved ApplicationInfo and the memory info of the given pid. The
     * size is dalvikPrivateDirty, which Debug.MemoryInfo reports in kB, times 1024 and then times
     * 2; for example, 3000 kB gives 3000 * 1024 * 2 = 6,144,000. If any step throws, the fields
     * set so far are kept and the partly filled AppInfo is still returned, so callers always add a
     * non-null object.
     */
    private static  AppInfo getAppInfo(ApplicationInfo applicationInfo, PackageManager packageManager, int pid, ActivityManager activityManager) {
        AppInfo mAppInfo = new AppInfo();
        try {
            mAppInfo.setIcon(applicationInfo.loadIcon(packageManager));
            mAppInfo.setName((applicationInfo.loadLabel(packageManager)).toString());
            mAppInfo.setPackName(applicationInfo.packageName);

            android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
            mAppInfo.setSize((long) (memoryInfo[0].dalvikPrivateDirty * 1024.0 * 2.0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAppInfo;
    }

}
