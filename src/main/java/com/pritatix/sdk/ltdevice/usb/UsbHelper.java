/*
 * Reads the sys.usb.config system property by reflection on the hidden android.os.SystemProperties
 * class and returns it under usbMode in a JSON object. The constants name values that the property
 * can contain, such as adb or mtp, but neither method here uses them.
 */
package com.pritatix.sdk.ltdevice.usb;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * @说明: Usb公共帮助类
 */
public class UsbHelper {
    /**
     *连接
     */
    public static final String USB_CONNECTED = "connected";

    /**
     *	ADB调试状态-开启了USB调试
     */
    public static final String USB_FUNCTION_ADB = "adb";

    /**
     *	MTP模式-文件传输
     */
    public static final String USB_FUNCTION_MTP = "mtp";

    /**
     *	PTP模式-图片传输
     */
    public static final String USB_FUNCTION_PTP = "ptp";

    /***
     *获取USB传输模式
     */
    public static JSONObject getUsbInfo(){
        try {
            JSONObject usbJson = new JSONObject();
            usbJson.put("usbMode",getMtpMode());
            return usbJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only if building the JSON fails, so callers must handle null.
        return null;
    }
    private static String getMtpMode() {
        String property = null;
        try {
            // android.os.SystemProperties
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class
                    .forName("android.os.SystemProperties");
            @SuppressLint("DiscouragedPrivateApi") Method get = systemProperties.getDeclaredMethod("get", String.class);
            // get is static, so invoke ignores the receiver passed to it.
            property = (String) get.invoke(systemProperties, "sys.usb.config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This stays null when the reflective lookup or call fails. JSONObject.put then leaves no
        // usbMode key, since it removes a key whose value is null.
        return property;
    }
}
