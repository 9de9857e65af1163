package com.pritatix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * 当前网络信息（JSON）：网络类型、是否连接、运营商
 */
public class NetworkInfoUtil {

    public static String getNetworkInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            String type = "none";
            if (caps != null) {
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = "wifi";
                } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    type = "cellular";
                } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    type = "ethernet";
                } else {
                    type = "other";
                }
            }
            json.put("networkType", type);
            json.put("isConnected", caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
            json.put("isVpn", caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            json.put("carrier", tm == null ? "" : tm.getNetworkOperatorName());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                json.put("error", e.getMessage());
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }
}
