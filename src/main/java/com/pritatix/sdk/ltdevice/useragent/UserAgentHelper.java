/*
 * Returns the WebView default user agent, found by reflection. It falls back to the http.agent
 * system property when that call returns null or throws, and to "unknown" when both give nothing.
 */
package com.pritatix.sdk.ltdevice.useragent;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.pritatix.sdk.ltdevice.MobileHardWareHelper;

import java.lang.reflect.Method;

public class UserAgentHelper {
    public UserAgentHelper() {
    }

    public static String getDefaultUserAgent() {
        String ua = null;
        try {
            // WebSettings.getDefaultUserAgent 通过反射调用，失败时退回系统 http.agent
            Method m = WebSettings.class.getDeclaredMethod("getDefaultUserAgent", new Class[]{Context.class});
            if (m != null) {
                ua = (String)m.invoke(WebSettings.class, new Object[]{MobileHardWareHelper.getContext()});
            }

            if (ua == null) {
                ua = System.getProperty("http.agent");
            }
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }

        // Empty results are mapped to "unknown" just as null ones are, so callers never receive
        // null.
        return TextUtils.isEmpty(ua) ? "unknown" : ua;
    }
}
