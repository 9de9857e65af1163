/*
 * Opens a game-supplied activity page URL with auto-login query parameters, either inside the
 * SDK's own web activity or in the system browser. A shared instance loads per-page settings from
 * the "autologinweb" plugin config, plus the game and channel properties, once at construction.
 * showAutoLoginWeb validates the JSON request, checks the page's on/off switch, and appends an MD5
 * sign and the request fields to the URL. It then picks how to open the page. Every outcome,
 * success or error, reaches the caller's Callable as a JSON object with "status" and "message".
 */
package com.pritatix.sdk.business.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自动登录活动页面入口(游戏打开外部网页)
 */
public class AutoLoginWebHelper {

    private static final String TAG = "com.pritatix.sdk.autologinweb";

    /**
     * Appended last, after zoneId, to the string the MD5 sign is computed over.
     */
    private static final String MD5_KEY = "<LOGIN_SIGN_KEY>";

    /**
     * Per-page settings keyed by the MD5 of the page URL plus "switch" or "inside"; stays null if
     * the constructor throws.
     */
    private Map<String, Object> mConfigMap;

    private String game;
    private String channel;

    /**
     * Holder idiom: the instance is built on the first call, and JVM class initialisation makes
     * that creation happen once.
     */
    public static AutoLoginWebHelper getInstance() {
        return AutoLoginWeHolder.INSTANCE;
    }

    /**
     * Reads config and properties a single time; on any exception it only logs, leaving the
     * remaining fields null.
     */
    public AutoLoginWebHelper() {
        try {
            mConfigMap = SdkConfigManager.getInstanse().getPlugConfig("autologinweb");

            game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            channel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "自动登录活动页面插件初始化异常");
        }
    }

    /**
     * Checks run in order, and the first failure returns its code: 10001 no content, 10002 no url,
     * 10003 page switched off, 10004 missing userId, roleId or zoneId. Success reports "1" from
     * the opener.
     */
    public void showAutoLoginWeb(Activity activity, String content, Callable callable) {
        try {
            if (PreCheck.isAnyBlankOrNull(content)) {
                callback("10001", "未传入参数", callable);
                return;
            }

            BaseUtil.logDebugMsg(TAG, "自动登录活动页面请求参数：" + content);

            JSONObject jsonParam = new JSONObject(content);
            String url = jsonParam.optString("url");

            if (PreCheck.isAnyBlankOrNull(url)) {
                callback("10002", "未传入需要打开的活动页面链接", callable);
                return;
            }

            // Settings are looked up per page, so two different URLs can have independent switch
            // and inside values.
            String key = MD5Util.getMd5(url);
            String switchKey = key + "switch";
            String insideKey = key + "inside";

            BaseUtil.logDebugMsg(TAG, "自动登录活动页面配置key：switch=" + switchKey + ",insideKey=" + insideKey);

            // String.valueOf turns a missing entry into the text "null" rather than a null
            // reference.
            String switchStatus = String.valueOf(mConfigMap.get(switchKey));
            String insideStatus = String.valueOf(mConfigMap.get(insideKey));

            if (!PreCheck.isAnyBlankOrNull(switchStatus) && "2".equals(switchStatus)) {
                callback("10003", "活动已关闭", callable);
                return;
            }

            // The first missing field among userId, roleId and zoneId is the one named in the
            // 10004 message.
            String userId = jsonParam.optString("userId");
            if (PreCheck.isAnyBlankOrNull(userId)) {
                callback("10004", "参数缺少userId", callable);
                return;
            }

            String roleId = jsonParam.optString("roleId");
            if (PreCheck.isAnyBlankOrNull(roleId)) {
                callback("10004", "参数缺少roleId", callable);
                return;
            }

            String zoneId = jsonParam.optString("zoneId");
            if (PreCheck.isAnyBlankOrNull(zoneId)) {
                callback("10004", "参数缺少zoneId", callable);
                return;
            }

            // Fields are joined with no separator in the order userId, game, channel, roleId,
            // zoneId, key. For example, "u1" + game + channel + "r1" + "z1" + key is hashed and
            // lower-cased.
            String sign = MD5Util.getMd5(userId + game + channel + roleId + zoneId + MD5_KEY).toLowerCase();
            StringBuffer payMsg = new StringBuffer();
            payMsg.append("sign=" + sign + "&type=sign&game=" + game + "&channelNo=" + channel);
            // Every request field except "url" and "inside" is forwarded, including userId, roleId
            // and zoneId. Values are form-encoded, so a space becomes "+"; game and channel are
            // not encoded.
            Iterator<String> it = jsonParam.keys();
            while (it.hasNext()) {
                String newKey = it.next();

                if ("url".equals(newKey) || "inside".equals(newKey)) {
                    continue;
                }

                String value = jsonParam.optString(newKey);
                payMsg.append("&" + newKey + "=" + URLEncoder.encode(value, "UTF-8"));
            }

            String param = payMsg.toString();

            // "page" becomes "page?sign=…", while "page?a=1" becomes "page?a=1&sign=…", keeping
            // the existing query.
            if (url.contains("?")) {
                url = url + "&" + param;
            } else {
                url = url + "?" + param;
            }

            BaseUtil.logDebugMsg(TAG, "自动登录活动页面url：" + url);

            // 配置未指定打开方式时，使用参数中的inside
            String paramInside = jsonParam.optString("inside");
            // A non-blank config value wins; only when it is blank does the caller's "inside"
            // field decide.
            if (PreCheck.isAnyBlankOrNull(insideStatus)) {
                insideStatus = paramInside;
            }
            // Only "2" opens the external browser; any other value, including unset, uses the
            // in-app web view.
            if (!PreCheck.isAnyBlankOrNull(insideStatus) && "2".equals(insideStatus)) {
                openBrowser(activity, url, callable);
            } else {
                openWebView(activity, url, callable);
            }
        } catch (Exception e) {
            // Also reached for invalid JSON in content or a null config map, so this message does
            // not always mean a missing browser.
            callback("10005", "打开页面失败，请检查是否安装浏览器", callable);
            e.printStackTrace();
        }
    }

    /**
     * Starts SdkActivity with the URL and a layout name as extras. It reports "1" as soon as
     * startActivity returns, not when the page loads.
     */
    private void openWebView(Activity activity, String url, Callable callable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("layout", "lt_custom_webview");
            Intent intent = new Intent();
            intent.setClass(activity, SdkActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            callback("1", "打开页面成功", callable);
        } catch (Exception e) {
            callback("10006", "打开页面异常", callable);
        }
    }

    /**
     * If no app handles the ACTION_VIEW intent, startActivity throws and 10006 is reported.
     */
    private void openBrowser(Activity activity, String url, Callable callable) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
            callback("1", "打开页面成功", callable);
        } catch (Exception e) {
            callback("10006", "找不到默认浏览器，请前往安装或设置默认浏览器后再重试~", callable);
        }
    }

    /**
     * With no callable, the result is only logged. Exceptions thrown by the callable itself are
     * caught and printed, so they never reach showAutoLoginWeb.
     */
    private void callback(String status, String message, Callable<String> callable) {
        try {
            if (callable == null) {
                BaseUtil.logDebugMsg(TAG, "未传入回调");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("status", status);
            map.put("message", message);

            BaseUtil.logDebugMsg(TAG, "AutoLoginWeb：" + message);

            callable.call(JsonUtil.getInstance().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class AutoLoginWeHolder {
        private static final AutoLoginWebHelper INSTANCE = new AutoLoginWebHelper();
    }
}
