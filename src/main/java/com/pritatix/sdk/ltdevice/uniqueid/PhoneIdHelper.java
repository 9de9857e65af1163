/*
 * Gathers device identifiers into one JSON object: a UUID derived from build fields and the
 * serial, plus the raw serial, Android ID, OAID and MAC. An exception stops the filling partway,
 * so callers may get a partly filled or empty object rather than an error.
 */
package com.pritatix.sdk.ltdevice.uniqueid;

import android.os.Build;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.ltdevice.MobileHardWareHelper;
import com.pritatix.sdk.util.PhoneUtil;

import java.util.UUID;

import org.json.JSONObject;

public class PhoneIdHelper {
    /**
     * 获取设备唯一id
     */
    public static JSONObject getUniqueID() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 获取Android硬件序列号
            String serial = PhoneUtil.getSerialno(MobileHardWareHelper.getContext());
            jsonObject.put("uniqueId", getUuid(serial));
            jsonObject.put("serialNo", serial);
            jsonObject.put("androidId", PhoneUtil.getAndroidId(MobileHardWareHelper.getContext()));
            jsonObject.put("oaid", SdkConfigManager.getInstanse().getOaid());
            jsonObject.put("mac", PhoneUtil.getMac(MobileHardWareHelper.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 获取unique id 唯一参数
     */
    private static String getUuid(String serial) {
        String m_szDevIDShort = null;
        try {
            // Each of the seven build-field lengths mod 10 adds one digit after "35" (a BOARD
            // length of 13 adds 3), so the string is always nine characters long.
            m_szDevIDShort = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10;
            //使用硬件信息拼凑出的号码和序列号生成唯一id
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
