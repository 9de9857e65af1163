package com.pritatix.sdk.util;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pritatix.notchlib.INotchScreen;
import com.pritatix.notchlib.NotchScreenManager;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设备信息与屏幕相关工具，读取失败的设备标识返回""
 */
public class PhoneUtil {

    private static final String ID_FILE = "device_id_cache_file";
    private static final String NO_ID_MEMORY = "lt_no_deviceid_memory_cache";
    private static final String NO_ID_FILE = "lt_no_deviceid_file_cache";
    private static String sAndroidId = NO_ID_MEMORY;

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public static int dp2px(Context context, float dp) {
        return ApkUtil.dp2px(context, dp);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceMODEL() {
        return Build.MODEL;
    }

    public static String getCPUABI() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static boolean isRealme() {
        return "realme".equalsIgnoreCase(Build.BRAND);
    }

    /** 设备厂商型号 */
    public static String getLtDeviceName(Activity activity) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Android id：先内存，再device_id_cache_file，最后读系统 */
    public static String getAndroidId(Context context) {
        if (!NO_ID_MEMORY.equals(sAndroidId)) {
            return sAndroidId;
        }
        try {
            String id = String.valueOf(SharedPreferencesUtil.get(context, ID_FILE, "device_id_cache_androidid", NO_ID_FILE));
            if (NO_ID_FILE.equals(id)) {
                id = nz(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                SharedPreferencesUtil.put(context, ID_FILE, "device_id_cache_androidid", id);
            }
            sAndroidId = id;
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nz(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getWdImei(Context context) {
        return getImei(context);
    }

    public static String getImeiForWd(Activity activity) {
        return getImei(activity);
    }

    public static String getSerialno() {
        String serial;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable e) {
            serial = Build.SERIAL;
        }
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    public static String getSerialno(Context context) {
        return getSerialno();
    }

    public static String getSerialNumber(Activity activity) {
        return getSerialno(activity);
    }

    /** 硬件序列号，读不到时使用SDK生成的设备UUID */
    public static String getUniqueSerial(Activity activity) {
        String serial = getSerialno(activity);
        return serial.isEmpty() ? SdkConfigManager.getInstanse().getLtDeviceUUID(activity) : serial;
    }

    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] b = "wlan0".equalsIgnoreCase(ni.getName()) ? ni.getHardwareAddress() : null;
                if (b != null && b.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte x : b) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", x));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLocalMacAddressFromWifiInfo(context);
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nz(wm.getConnectionInfo().getMacAddress());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getWdMac(Context context) {
        return getLocalMacAddressFromWifiInfo(context);
    }

    public static String getBlueToothAddress(Context context) {
        try {
            BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return nz(bm.getAdapter().getAddress());
        } catch (Throwable e) {
            return "";
        }
    }

    /** 宽*高（像素） */
    public static String getResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static void setLanguage(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** 1 竖屏，0 横屏 */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public static boolean isSupportDarkMode(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isFullscreen(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** 隐藏状态栏和导航栏（沉浸式） */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 刘海高度（px，无刘海为0），只测一次并存入SdkConfigManager */
    public static void getNotchRectSize(final Activity activity, Window window, final Callable<Integer> callable) {
        int rect = SdkConfigManager.getInstanse().getRect();
        if (rect >= 0) {
            if (callable != null) {
                callable.call(rect);
            }
            return;
        }
        NotchScreenManager.getInstance().getNotchRect(activity, window, new INotchScreen.NotchSizeCallback() {
            @Override
            public void onResult(List<Rect> rects) {
                int height = 0;
                boolean landscape = getOrientation(activity) == 0;
                for (Rect r : rects) {
                    height = Math.max(height, landscape ? r.width() : r.height());
                }
                SdkConfigManager.getInstanse().setRect(height);
                if (callable != null) {
                    callable.call(height);
                }
            }
        });
    }

    /** OAID：配置了MdidSdk插件时由插件获取，否则回调{oaid:"no_oaid_plug", oaidCode:-1} */
    public static void getOAID(Context context, Callable<Object> callable) {
        String plugs = PropertiesUtil.getPropertiesValue("plugs");
        ToolPlug plug = plugs != null && plugs.contains("MdidSdk") ? PlugManager.getInstance().getToolPlug("MdidSdk", context) : null;
        if (plug != null) {
            plug.start(context, callable, "");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oaid", "no_oaid_plug");
        map.put("oaidCode", -1);
        if (callable != null) {
            callable.call(map);
        }
    }

    /** 阿里网络检测插件的uid，未接入插件返回"" */
    public static String getAliUid(Activity activity) {
        ToolPlug plug = PlugManager.getInstance().getToolPlug("AliNetwork", activity);
        Object uid = plug == null ? null : plug.start(activity, "{\"method\":\"getUid\"}");
        return uid == null ? "" : String.valueOf(uid);
    }
}
