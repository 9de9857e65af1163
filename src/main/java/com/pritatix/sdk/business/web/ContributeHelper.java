/*
 * Opens a contribution web page with signed user and role parameters, either in the SDK's web
 * activity or in the system browser. The page address, the on/off switch and the open mode come
 * from the "contribute" plugin config, read once when the shared instance is built. If the config
 * gives no usable address, an encrypted built-in one is decrypted. showContribute validates the
 * JSON request, builds a signed query string and hands it to one of the two openers. Every outcome
 * reaches the caller's Callable as JSON with "status" and "message".
 */
package com.pritatix.sdk.business.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实时投稿活动页面入口(游戏打开外部网页)
 */
public class ContributeHelper {

    private static final String TAG = "com.pritatix.sdk.contribute";

    /**
     * Appended after zoneId as the final part of the signed string.
     */
    private static final String MD5_KEY = "<LOGIN_SIGN_KEY>";

    /**
     * Decrypted with AesUtil only when the configured webUrl is blank.
     */
    private static final String CONTRIBUTE_WEB_URL = "bMCf2cU6k3jAFpvkvFXsGQxomGkJQK4IG357wP2F0bdoF0CEQ/DnLmWym9gQzjG80AKZcq4+QXfdsdjXVWkJuQ==";

    /**
     * These three values are read only in the constructor, so config changes made later are not
     * picked up by the shared instance.
     */
    private String mWebUrl;
    private String mSwitch;
    private String mInside;

    private String game;
    private String channel;

    public static ContributeHelper getInstance() {
        return ContributeHolder.INSTANCE;
    }

    /**
     * On any exception it logs only, so fields set before the failure keep their values and the
     * rest stay null.
     */
    public ContributeHelper() {
        try {
            Map<String, Object> configMap = SdkConfigManager.getInstanse().getPlugConfig("contribute");

            mSwitch = String.valueOf(configMap.get("switch"));
            mInside = String.valueOf(configMap.get("inside"));
            mWebUrl = String.valueOf(configMap.get("webUrl"));

            // String.valueOf gives "null" for a missing key, so whether this fallback runs depends
            // on how PreCheck treats that text.
            if (PreCheck.isAnyBlankOrNull(mWebUrl)) {
                //如果请求配置未返回或未返回网址，直接取本地网址
                mWebUrl = AesUtil.decrypt(CONTRIBUTE_WEB_URL);
            }

            game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            channel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "实时投稿活动插件初始化异常");
        }
    }

    /**
     * The switch is checked before the content. Error codes are: 10001 closed, 10002 no content,
     * 10003 missing field, 10004 exception, 10005 from the openers.
     */
    public void showContribute(Activity activity, String content, Callable callable) {
        try {
            if (!PreCheck.isAnyBlankOrNull(mSwitch) && "2".equals(mSwitch)) {
                callback("10001", "活动已关闭", callable);
                return;
            }

            if (PreCheck.isAnyBlankOrNull(content)) {
                callback("10002", "未传入参数", callable);
                return;
            }

            BaseUtil.logDebugMsg(TAG, "实时投稿页面提交参数：" + content);

            JSONObject jsonParam = new JSONObject(content);

            String roleId = jsonParam.optString("roleId");
            String zoneId = jsonParam.optString("zoneId");
            String userId = jsonParam.optString("userId");

            // All three fields are checked together and share one code, without naming which one
            // is missing.
            if (PreCheck.isAnyBlankOrNull(roleId, zoneId, userId)) {
                callback("10003", "参数缺失", callable);
                return;
            }

            // Same field order as the auto-login sign: userId, game, channel, roleId, zoneId, key.
            String sign = MD5Util.getMd5(userId + game + channel + roleId + zoneId + MD5_KEY).toLowerCase();
            StringBuffer payMsg = new StringBuffer();
            payMsg.append("sign=" + sign + "&type=sign&game=" + game + "&channelNo=" + channel);
            // Every request field is forwarded, with none skipped. Uri.encode writes a space as
            // "%20".
            Iterator<String> it = jsonParam.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonParam.optString(key);
                payMsg.append("&" + key + "=" + Uri.encode(value));
            }

            String param = payMsg.toString();

            // "?" is always added, so the configured address must not already carry a query
            // string.
            String url = mWebUrl + "?" + param;

            BaseUtil.logDebugMsg(TAG, "实时投稿页面url：" + url);

            // Only "2" selects the external browser; anything else opens the in-app web view.
            if (!PreCheck.isAnyBlankOrNull(mInside) && "2".equals(mInside)) {
                openBrowser(activity, url, callable);
            } else {
                openWebView(activity, url, callable);
            }
        } catch (Exception e) {
            callback("10004", "打开页面失败，请检查是否安装浏览器", callable);
            e.printStackTrace();
        }
    }

    /**
     * Reports "1" once SdkActivity has been started with the URL and layout extras.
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
            callback("10005", "打开页面异常", callable);
        }
    }

    /**
     * A missing handler for ACTION_VIEW makes startActivity throw, which is reported as 10005.
     */
    private void openBrowser(Activity activity, String url, Callable callable) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
            callback("1", "打开页面成功", callable);
        } catch (Exception e) {
            callback("10005", "找不到默认浏览器，请前往安装或设置默认浏览器后再重试~", callable);
        }
    }

    /**
     * Builds {"status","message"} as JSON. A null callable is only logged, and exceptions from the
     * callable are swallowed.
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

            BaseUtil.logDebugMsg(TAG, "Contribute：" + message);

            callable.call(JsonUtil.getInstance().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the single shared instance the first time getInstance is called.
     */
    private static class ContributeHolder {
        private static final ContributeHelper INSTANCE = new ContributeHelper();
    }
}
