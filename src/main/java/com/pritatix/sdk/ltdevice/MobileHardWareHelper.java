package com.pritatix.sdk.ltdevice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pritatix.sdk.ltdevice.simcard.SimCardHelper;
import com.pritatix.sdk.ltdevice.uniqueid.PhoneIdHelper;
import com.pritatix.sdk.ltdevice.usb.UsbHelper;
import com.pritatix.sdk.ltdevice.useragent.UserAgentHelper;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BatteryInfoUtil;
import com.pritatix.sdk.util.NetworkInfoUtil;
import com.pritatix.sdk.util.PhoneUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * 设备硬件与运行环境信息采集，每项返回JSON字符串
 */
public class MobileHardWareHelper {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su", "/system/bin/.ext/su"};
    private static final String[] HOOK_APPS = {"de.robv.android.xposed.installer", "org.lsposed.manager",
            "com.saurik.substrate", "io.va.exposed", "me.weishu.exp", "com.topjohnwu.magisk"};

    private static Context sContext;

    private interface Filler {
        void fill(JSONObject json) throws Exception;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    private static String json(Filler filler) {
        JSONObject json = new JSONObject();
        try {
            filler.fill(json);
        } catch (Throwable e) {
            try {
                json.put("error", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }

    /** 读取文本文件，读不到返回"" */
    private static String read(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    private static String procValue(String text, String key) {
        for (String line : text.split("\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(key)) {
                return line.substring(i + 1).trim();
            }
        }
        return "";
    }

    private static String installed(String[] packages) {
        StringBuilder sb = new StringBuilder();
        for (String p : packages) {
            if (ApkUtil.hasInstallApp(sContext, p)) {
                sb.append(sb.length() > 0 ? "," : "").append(p);
            }
        }
        return sb.toString();
    }

    public static String getPackageInfo() {
        return json(j -> {
            PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            j.put("packageName", pi.packageName);
            j.put("versionName", pi.versionName);
            j.put("versionCode", pi.versionCode);
            j.put("appName", ApkUtil.getAppName(sContext));
            j.put("firstInstallTime", pi.firstInstallTime);
            j.put("lastUpdateTime", pi.lastUpdateTime);
            j.put("userAgent", UserAgentHelper.getDefaultUserAgent());
        });
    }

    public static String getUniqueIDInfo() {
        return PhoneIdHelper.getUniqueID().toString();
    }

    public static String getBandInfo() {
        return json(j -> j.put("baseband", String.valueOf(Build.getRadioVersion())));
    }

    public static String getBatteryInfo() {
        return BatteryInfoUtil.getBatteryInfo(sContext);
    }

    public static String getBluetoothInfo() {
        return json(j -> j.put("address", PhoneUtil.getBlueToothAddress(sContext)));
    }

    public static String getBuildInfo() {
        return json(j -> {
            j.put("brand", Build.BRAND);
            j.put("model", Build.MODEL);
            j.put("manufacturer", Build.MANUFACTURER);
            j.put("device", Build.DEVICE);
            j.put("product", Build.PRODUCT);
            j.put("board", Build.BOARD);
            j.put("hardware", Build.HARDWARE);
            j.put("fingerprint", Build.FINGERPRINT);
            j.put("tags", Build.TAGS);
            j.put("osVersion", Build.VERSION.RELEASE);
            j.put("sdkInt", Build.VERSION.SDK_INT);
        });
    }

    public static String getCpuInfo() {
        return json(j -> {
            String cpu = read("/proc/cpuinfo");
            j.put("abi", PhoneUtil.getCPUABI());
            j.put("cores", Runtime.getRuntime().availableProcessors());
            j.put("hardware", procValue(cpu, "Hardware"));
            j.put("processor", procValue(cpu, "Processor").isEmpty() ? procValue(cpu, "model name") : procValue(cpu, "Processor"));
        });
    }

    public static String getDebugInfo() {
        return json(j -> {
            j.put("debuggerConnected", Debug.isDebuggerConnected());
            j.put("debuggable", (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            j.put("adbEnabled", Settings.Global.getInt(sContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1);
            j.put("tracerPid", procValue(read("/proc/self/status"), "TracerPid"));
        });
    }

    public static String getEmulatorInfo() {
        return json(j -> {
            String fp = Build.FINGERPRINT.toLowerCase();
            boolean emulator = fp.startsWith("generic") || fp.contains("emulator") || fp.contains("vbox")
                    || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists();
            j.put("isEmulator", emulator);
            j.put("hardware", Build.HARDWARE);
        });
    }

    public static String getHookInfo() {
        return json(j -> {
            String maps = read("/proc/self/maps");
            j.put("hookApps", installed(HOOK_APPS));
            j.put("frida", maps.contains("frida") || new File("/data/local/tmp/frida-server").exists());
            j.put("substrate", maps.contains("substrate"));
            j.put("xposed", maps.contains("XposedBridge") || maps.contains("lspd"));
        });
    }

    public static String getXposedInfo() {
        return json(j -> {
            boolean loaded;
            try {
                ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
            j.put("isXposed", loaded || read("/proc/self/maps").contains("XposedBridge"));
            j.put("installer", ApkUtil.hasInstallApp(sContext, HOOK_APPS[0]));
        });
    }

    public static String getIsRoot() {
        return json(j -> {
            StringBuilder found = new StringBuilder();
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    found.append(found.length() > 0 ? "," : "").append(path);
                }
            }
            boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
            j.put("isRoot", found.length() > 0 || testKeys);
            j.put("suPaths", found.toString());
            j.put("testKeys", testKeys);
        });
    }

    public static String getMemoryInfo() {
        return json(j -> {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            j.put("totalMem", mi.totalMem);
            j.put("availMem", mi.availMem);
            j.put("lowMemory", mi.lowMemory);
            j.put("appMaxMemory", Runtime.getRuntime().maxMemory());
        });
    }

    /** 多开：应用跑在非主用户或数据目录不是本包的标准目录 */
    public static String getMoreOpenInfo() {
        return json(j -> {
            String dataDir = sContext.getApplicationInfo().dataDir;
            String pkg = sContext.getPackageName();
            boolean normal = dataDir.equals("/data/data/" + pkg) || dataDir.matches("/data/user(_de)?/\\d+/" + pkg.replace(".", "\\."));
            int userId = Process.myUid() / 100000;
            j.put("dataDir", dataDir);
            j.put("userId", userId);
            j.put("isMoreOpen", !normal || userId != 0);
        });
    }

    public static String getNetWorkInfo() {
        return NetworkInfoUtil.getNetworkInfo(sContext);
    }

    public static String getScreenInfo() {
        return json(j -> {
            DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
            j.put("resolution", PhoneUtil.getResolution(sContext));
            j.put("density", dm.density);
            j.put("densityDpi", dm.densityDpi);
        });
    }

    public static String getSignalInfo() {
        return json(j -> {
            WifiManager wm = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            j.put("wifiRssi", wm == null ? 0 : wm.getConnectionInfo().getRssi());
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            j.put("cellLevel", tm == null || tm.getSignalStrength() == null ? -1 : tm.getSignalStrength().getLevel());
        });
    }

    public static String getSimInfo() {
        return SimCardHelper.mobileSimInfo().toString();
    }

    public static String getUsbInfo() {
        JSONObject usb = UsbHelper.getUsbInfo();
        return usb == null ? "{}" : usb.toString();
    }
}
