/*
 * Handles captcha requests from the game. It records the logged-in user id from login events, and
 * when start gets a JSON parameter naming showCaptcha, it builds a verification URL and opens it
 * in a CaptchaDialog. initOnApplication registers the login listener. init loads the channel, game
 * and media values and the captcha switch and URL from properties and plug config. start then
 * dispatches on the method field. The static helpers return results to the caller as a JSON string
 * holding status, method and message, and report an analytics event using the event map that start
 * created for the call.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TXCaptcha extends ToolPlug implements IOnLoginListener {
    private static final String TAG = "TXCaptcha";

    /**
     * Codes for the callback's status field; STATUS_FAILED also serves as the switch value that
     * turns the feature off.
     */
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAILED = "0";
    public static final String STATUS_PARAM_NULL = "2";
    public static final String STATUS_SWITCH_CLOSE = "30";
    public static final String STATUS_NO_METHOD = "-1";
    public static final String STATUS_PARSE_EXCEPTION = "-30";
    public static final String STATUS_OTHER_EXCEPTION = "-31";

    /**
     * 是否启用验证码功能
     */
    private String mCpatchaSwitch = "1";

    /**
     * The default verification page; init replaces it when the plug config has a non-blank
     * captchaUrl.
     */
    private String mCaptchaUrl = "https://gm.sdkvendor.example/captchaVerify/dialogVerify";

    // 渠道编号
    private String mChannelType = "";
    private String mGame;
    private String mMedia;
    /**
     * Empty until onLogin parses a userId; showCaptcha refuses to run while it is blank.
     */
    private String mUserId = "";

    @Override
    public void initOnApplication(Context context, boolean debug) {
        super.initOnApplication(context, debug);

        // Registration lets PlugManager deliver onLogin and onLogout to this plug.
        PlugManager.getInstance().registerLoginListener(this);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        loadConfigData(context);

        BaseUtil.i(TAG, "init 加载 captcha 参数："
                + "channelType>" + mChannelType
                + ">CaptchaSwitch>" + mCpatchaSwitch
                + ">CaptchaUrl>" + mCaptchaUrl);
    }

    private void loadConfigData(Context context) {
        mChannelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        mMedia = PropertiesUtil.getPropertiesValue("media");

        Map<String, Object> map = SdkConfigManager.getInstance().getPlugConfig("captcha");

        // With no captcha config, the switch and URL keep their defaults and the meta-data lookup
        // below is never reached.
        if (map == null || map.isEmpty()) {
            return;
        }

        // String.valueOf turns a missing key into the text "null" rather than a null reference.
        String cpatchaSwitch = String.valueOf(map.get("captchaSwitch"));
        if (!PreCheck.isAnyBlankOrNull(cpatchaSwitch)) {
            mCpatchaSwitch = cpatchaSwitch;
        }

        String captchaUrl = String.valueOf(map.get("captchaUrl"));
        if (!PreCheck.isAnyBlankOrNull(captchaUrl)) {
            mCaptchaUrl = captchaUrl;
        }

        if (PreCheck.isAnyBlankOrNull(mCaptchaUrl)) {
            mCaptchaUrl = ApkUtil.getMetaDataString(context, "lt_captcha_url");
        }
    }

    @Override
    public void onLogin(String loginInfo) {
        // Only the exact value "0" turns the feature off, and any other configured value counts as
        // on. When it is off, the user id is not recorded.
        if (STATUS_FAILED.equals(mCpatchaSwitch)) {
            BaseUtil.i(TAG, "onLogin -> captcha 功能关闭");
            return;
        }

        if (!PreCheck.isAnyBlankOrNull(loginInfo)) {
            try {
                // optString falls back to an empty string when userId is absent; on a parse error
                // the previous id is kept.
                mUserId = new JSONObject(loginInfo).optString("userId", "");
            } catch (JSONException e) {
                BaseUtil.w(TAG, e.toString());
            }
        }
    }

    @Override
    public void onLogout(String logoutInfo) {
        // Clearing the id makes later showCaptcha calls fail with the not-logged-in message until
        // the next login.
        mUserId = "";
    }

    @Override
    public void start(Context context, Callable<Object> callback, String param) {
        // One map per call holds the raw param, then gains a result or fail_reason, and goes to
        // every report made for this call.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("params", param);

        try {
            ShuShuEventManager.sharedInstance().sdkReport("captcha_showcaptcha_start", eventMap);
            BaseUtil.i(TAG, "调用 start 方法 > " + param);

            // Checks run in order: switch, blank param, JSON parse, then method name. The first
            // one that fails ends the call with its own status code.
            if (STATUS_FAILED.equals(mCpatchaSwitch)) {
                BaseUtil.i(TAG, "start -> captcha 功能关闭");
                noMethodFailed(eventMap, STATUS_SWITCH_CLOSE, "配置未开启", callback);
                return;
            }

            if (PreCheck.isAnyBlankOrNull(param)) {
                BaseUtil.i(TAG, "start -> captcha 参数为空");
                noMethodFailed(eventMap, STATUS_PARAM_NULL, "参数为空", callback);
                return;
            }

            JSONObject paramJson = null;
            try {
                paramJson = new JSONObject(param);
            } catch (JSONException e) {
                BaseUtil.i(TAG, "调用 start json 解析异常》" + e.getMessage());
            }

            // paramJson is still null only when parsing threw, which gives status -30.
            if (paramJson == null) {
                noMethodFailed(eventMap, STATUS_PARSE_EXCEPTION, "参数解析失败", callback);
                return;
            }

            // optString returns "" for missing keys, so a JSON without method reaches the default
            // branch and gets status -1 with method "".
            String method = paramJson.optString("method");
            String roleId = paramJson.optString("roleId");
            String serverId = paramJson.optString("serverId");

            switch (method) {
                case "showCaptcha":
                    showCaptcha(context, eventMap, roleId, serverId, callback);
                    break;
                default:
                    callbackFailed(eventMap, method, STATUS_NO_METHOD, "方法未实现", callback);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected exception, including one raised inside showCaptcha, ends with status
            // -31 under the no-method label.
            noMethodFailed(eventMap, STATUS_OTHER_EXCEPTION, "start 方法异常", callback);
        }
    }

    private void showCaptcha(Context context, Map<String, Object> eventMap, String roleId, String serverId,
                             Callable<Object> callback) {
        // The user check comes first, so a logged-out user gets this message even when the URL is
        // also blank.
        if (PreCheck.isAnyBlankOrNull(mUserId)) {
            showCaptchaFailed(eventMap, "用户未登录", callback);
            return;
        }
        if (PreCheck.isAnyBlankOrNull(mCaptchaUrl)) {
            showCaptchaFailed(eventMap, "配置错误，验证码链接为空", callback);
            return;
        }

        // Parameters go in a fixed order. For example, channel C1, role R1, server S1, user U1,
        // game G and media M give base?channelNo=C1&rid=R1&serverId=S1&sid=U1&gameCode=G&media=M,
        // and a missing roleId or serverId appears as an empty value.
        StringBuilder urlBuilder = new StringBuilder()
                .append(mCaptchaUrl)
                .append("?channelNo=").append(mChannelType)
                .append("&rid=").append(roleId)
                .append("&serverId=").append(serverId)
                .append("&sid=").append(mUserId)
                .append("&gameCode=").append(mGame)
                .append("&media=").append(mMedia);

        String url = urlBuilder.toString();

        BaseUtil.i(TAG, "show captcha url: " + url);

        // The context must be an Activity. Otherwise the cast throws ClassCastException, which
        // start catches and reports as -31.
        CaptchaDialog captchaDialog = new CaptchaDialog((Activity) context);
        // The dialog receives the event map and callback, so the final outcome is delivered from
        // there, not from this method.
        captchaDialog.showCaptcha(eventMap, url, callback);
    }

    /**
     * The callback runs before the success event is reported, and the event map gains result
     * before that report.
     */
    public static void showCaptchaSuccess(Map<String, Object> eventMap, Callable<Object> callback) {
        Map<String, Object> callbackMap = new HashMap<>();
        callbackMap.put("status", STATUS_SUCCESS);
        callbackMap.put("message", "成功");
        callbackMap.put("method", "showCaptcha");
        callback.call(JsonUtil.getInstance().toJson(callbackMap));

        eventMap.put("result", "成功");
        ShuShuEventManager.sharedInstance().sdkReport("captcha_showcaptcha_success", eventMap);
    }

    /**
     * Used for failures that happen before any method is known, so the method field reads
     * no-method.
     */
    public static void noMethodFailed(Map<String, Object> eventMap, String status, String msg, Callable<Object> callback) {
        callbackFailed(eventMap, "no-method", status, msg, callback);
    }

    public static void showCaptchaFailed(Map<String, Object> eventMap, String msg, Callable<Object> callback) {
        // Sets the status to STATUS_FAILED, "0".
        showCaptchaFailed(eventMap, STATUS_FAILED, msg, callback);
    }

    public static void showCaptchaFailed(Map<String, Object> eventMap, String status, String msg, Callable<Object> callback) {
        callbackFailed(eventMap, "showCaptcha", status, msg, callback);
    }

    /**
     * Sends {status, method, message} as JSON to the callback, then stores msg as fail_reason and
     * reports one failure event; callback must not be null.
     */
    public static void callbackFailed(Map<String, Object> eventMap, String method, String status, String msg, Callable<Object> callback) {
        Map<String, Object> callbackMap = new HashMap<>();
        callbackMap.put("status", status);
        callbackMap.put("method", method);
        callbackMap.put("message", msg);
        callback.call(JsonUtil.getInstance().toJson(callbackMap));

        eventMap.put("fail_reason", msg);
        ShuShuEventManager.sharedInstance().sdkReport("captcha_showcaptcha_fail", eventMap);
    }
}
