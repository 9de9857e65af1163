/*
 * Collects device and app information into a single JSON string, and reports its own failures
 * through the Shushu log helper. init must first be called with a non-null Context, which is
 * stored in MobileHardWareHelper. getLtDevice checks for that stored Context and then asks
 * MobileHardWareHelper for each section in turn. A uuid field is added only when the
 * sdkVersionCode property is at least 72. The single instance comes from a lazily loaded holder
 * class.
 */
package com.pritatix.sdk.ltdevice;

import android.app.Activity;
import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import org.json.JSONObject;

/**
 * LtDeviceSdk操作类
 * */
public class LtDeviceSdk {

    public static final String TAG = "com.pritatix.sdk.ltdevice";

    /**
     * 添加uuid对应版本号72
     * */
    private static final  int SDK_VERSION_CODE_V328 = 72;

    /**
     * LtDeviceSdk异常信息上报事件key
     * */
    private static final String EXCEPTION_REPORT_EVENT_KEY = "ltdevice_exception_log";

    /**
     * For a null Context it returns false and stores nothing; otherwise it hands the Context to
     * MobileHardWareHelper, which getLtDevice checks before building anything.
     */
    public boolean init(Context context) {
        if (context == null) {
            BaseUtil.logDebugMsg(TAG, "Context is null,Please init this!");
            return false;
        }
        MobileHardWareHelper.init(context);
        return true;
    }

    /**
     * 获取设备信息
     * */
    public String getLtDevice() {
        try {
            if (MobileHardWareHelper.getContext() == null) {
                // Returns a plain message instead of JSON when no Context has been stored.
                return "请先调用初始化传入上下文";
            }

            JSONObject jsonObject = new JSONObject();

            //sdkVersionCode不小于72时添加uuid字段
            try{
                // The uuid step has its own try, so a bad property such as "abc", which makes
                // parseInt throw, is reported as getLtDevice2 and the remaining fields are still
                // collected.
                String sdkVersionCode = PropertiesUtil.getPropertiesValue("sdkVersionCode");
                // The blank check keeps parseInt away from null or blank input; for example, "72"
                // or "80" adds uuid, while "71" does not.
                if (!PreCheck.isAnyBlankOrNull(sdkVersionCode) && Integer.parseInt(sdkVersionCode) >= SDK_VERSION_CODE_V328) {
                    BaseUtil.logDebugMsg(TAG, "获取并设置uuid");
                    jsonObject.put("uuid", SdkConfigManager.getInstanse().getLtDeviceUUID(MobileHardWareHelper.getContext()));
                }
            } catch (Exception e) {
                exceptionReport(MobileHardWareHelper.getContext(), "LtDeviceSdk.getLtDevice2",e.getMessage());
                e.printStackTrace();
            }
            //app信息
            String packageInfo = MobileHardWareHelper.getPackageInfo();
            // Each section is stored as a string value exactly as MobileHardWareHelper returns it,
            // so any nested structure appears as an escaped string in the output.
            jsonObject.put("appInfo", packageInfo);
            //唯一标识信息
            String uniqueIDInfo = MobileHardWareHelper.getUniqueIDInfo();
            jsonObject.put("uniqueInfo", uniqueIDInfo);
            //band信息
            String bandInfo = MobileHardWareHelper.getBandInfo();
            jsonObject.put("bandInfo", bandInfo);
            //获取手机电池信息
            String batteryInfo = MobileHardWareHelper.getBatteryInfo();
            jsonObject.put("batteryInfo", batteryInfo);
            //蓝牙具体信息
            String bluetoothInfo = MobileHardWareHelper.getBluetoothInfo();
            jsonObject.put("bluetoothInfo", bluetoothInfo);
            //手机具体信息
            String buildInfo = MobileHardWareHelper.getBuildInfo();
            jsonObject.put("buildInfo", buildInfo);
            //CPU具体信息
            String cpuInfo = MobileHardWareHelper.getCpuInfo();
            jsonObject.put("cpuInfo", cpuInfo);
            //调试程序信息
            String debugInfo = MobileHardWareHelper.getDebugInfo();
            jsonObject.put("debugInfo", debugInfo);
            //模拟器信息
            String emulatorInfo = MobileHardWareHelper.getEmulatorInfo();
            jsonObject.put("emulatorInfo", emulatorInfo);
            //Hook框架具体信息
            String hookInfo = MobileHardWareHelper.getHookInfo();
            jsonObject.put("hookInfo", hookInfo);
            //内存具体信息
            String memoryInfo = MobileHardWareHelper.getMemoryInfo();
            jsonObject.put("memoryInfo", memoryInfo);
            //多开信息
            String moreOpenInfo = MobileHardWareHelper.getMoreOpenInfo();
            jsonObject.put("moreOpenInfo", moreOpenInfo);
            //网络信息
            String netWorkInfo = MobileHardWareHelper.getNetWorkInfo();
            jsonObject.put("netWorkInfo", netWorkInfo);
            //root具体信息
            String rootInfo = MobileHardWareHelper.getIsRoot();
            jsonObject.put("rootInfo", rootInfo);
            //屏幕信息
            String screenInfo = MobileHardWareHelper.getScreenInfo();
            jsonObject.put("screenInfo", screenInfo);
            //信号强度信息
            String signalInfo = MobileHardWareHelper.getSignalInfo();
            jsonObject.put("signalInfo", signalInfo);
            //SIM卡信息
            String simInfo = MobileHardWareHelper.getSimInfo();
            jsonObject.put("simInfo", simInfo);
            //xposed具体信息
            String xposedInfo = MobileHardWareHelper.getXposedInfo();
            jsonObject.put("xposedInfo", xposedInfo);
            //USB具体信息
            String usbInfo = MobileHardWareHelper.getUsbInfo();
            jsonObject.put("usbInfo", usbInfo);
            return jsonObject.toString();
        }catch (Exception e){
            // Any failure after the uuid step drops the whole object: the error is reported as
            // getLtDevice1 and an empty string is returned.
            exceptionReport(MobileHardWareHelper.getContext(), "LtDeviceSdk.getLtDevice1",e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 静态内部类
     */
    private static class LtDeviceSdkHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily, and JVM class initialisation ensures there is only one, even across threads.
         */
        private static final LtDeviceSdk INSTANCE = new LtDeviceSdk();
    }

    /**
     * 获取单例对象
     */
    public static LtDeviceSdk getInstance() {
        return LtDeviceSdk.LtDeviceSdkHolder.INSTANCE;
    }

    /**
     * 异常上报接口
     * */
    public void exceptionReport(Context context, String methodName, String exceptionMsg) {
        try {
            // JSONObject.quote escapes the message and adds the surrounding quotes, and
            // String.valueOf turns a null message into the text "null". methodName is placed
            // inside quotes without escaping, so it must contain no quote characters.
            String data = String.format("{\"log_type\": \"exception\", \"methodName\": \"%s\", \"exceptionMsg\": %s}"
                    , methodName, JSONObject.quote(String.valueOf(exceptionMsg)));

            // The cast needs the Context given to init to be an Activity; any other Context throws
            // ClassCastException, which the catch below only logs.
            ShushuLogHelper.getInstance().sdkReport((Activity) context, EXCEPTION_REPORT_EVENT_KEY, data);
        }catch (Exception e) {
            // Reporting failures are logged and never rethrown, so exceptionReport cannot break
            // the caller's own error handling.
            BaseUtil.logErrorMsg(TAG, "exceptionReport异常，Exception：" + e.getMessage());
            e.printStackTrace();
        }
    }
}
