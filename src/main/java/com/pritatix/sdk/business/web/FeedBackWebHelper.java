/*
 * Opens a feedback web page with the player's identity and a daily MD5 token in its query string,
 * either in the SDK's own WebView activity or in the system browser, and relays later page events
 * to a stored callback. The singleton's constructor reads the on/off switch, the open mode and the
 * page address from online config, falling back to a decrypted built-in address, and also reads
 * the game and channel codes. showFeedBack checks its input, stores the callback plus the user's
 * sid and rid, and then launches the page. notifyFeedBackResult and notifyFeedBackClosed report
 * later events through that same stored callback. Every callback carries status, message and a
 * data object with game, userId, rid, type and recordId.
 */
package com.pritatix.sdk.business.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.js.FeedBackObject;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackWebHelper {

    private static final String TAG = "com.pritatix.sdk.feedback";

    /**
     * Lazy holder idiom: the single instance, and with it the config reads, is created on the
     * first call.
     */
    public static FeedBackWebHelper getInstance() {
        return FeedBackHolder.INSTANCE;
    }

    private static class FeedBackHolder {
        private static final FeedBackWebHelper INSTANCE = new FeedBackWebHelper();
    }

    /**
     * 问题反馈功能开关
     */
    private String mSwitch;

    /**
     * 问题反馈打开方式
     */
    private String mInside;

    /**
     * 问题反馈域名
     */
    private String mWebUrl;

    /**
     * 游戏编码
     */
    private String game;
    /**
     * 渠道编码
     */
    private String channel;

    /**
     * 用户SID
     */
    private String mSid;

    /**
     * 用户RID
     */
    private String mRid;

    /**
     * 日志路径
     */
    private String mLogPath;

    /**
     * 问题反馈token验签key
     */
    private static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";

    /**
     * 反馈地址
     */
    private static final String FEED_BACK_WEB_URL = "bMCf2cU6k3jAFpvkvFXsGficvSeJSWnB6RIBIqe4cftxPKWNEt6gfkEintEc0pDy";

    /**
     * 问题反馈回调
     */
    private Callable mFeedBackCallable;

    /**
     * Only the switch value "2" disables the feature, and only the inside value "2" opens the page
     * externally; any other value, including a blank one, keeps the defaults.
     */
    public FeedBackWebHelper() {
        // 获取问题反馈-在线配置参数
        Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("feedbackweb");

        // 功能开关
        mSwitch = String.valueOf(config.get("switch"));

        // web打开方式
        mInside = String.valueOf(config.get("inside"));

        // 反馈服务端域名
        mWebUrl = String.valueOf(config.get("webUrl"));
        BaseUtil.logDebugMsg(TAG, "在线配置问题反馈域名》" + mWebUrl);
        // The encrypted constant is decrypted only when the configured address is blank.
        if (PreCheck.isAnyBlankOrNull(mWebUrl)) {
            mWebUrl = AesUtil.decrypt(FEED_BACK_WEB_URL);
        }

        game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        channel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
    }

    /**
     * 显示问题反馈
     *
     * @param activity 当前Activity
     * @param params   问题反馈传入参数
     * @param callable 回调
     */
    public void showFeedBack(final Activity activity, final String params, final Callable callable) {
        // Error codes: 10001 feature switched off, 10002 no params, 10003 a required field blank,
        // 10004 any exception, including malformed JSON.
        try {
            // 功能开关关闭，不允许打开
            if (!PreCheck.isAnyBlankOrNull(mSwitch) && "2".equals(mSwitch)) {
                callback("10001", "活动已关闭", callable);
                return;
            }

            if (PreCheck.isAnyBlankOrNull(params)) {
                callback("10002", "未传入参数", callable);
                return;
            }

            // Stored before the field checks, so a call later rejected with 10003 still replaces
            // the callback used by the notify methods.
            this.mFeedBackCallable = callable;

            BaseUtil.logDebugMsg(TAG, "问题反馈页面提交参数：" + params);
            JSONObject jsonObject = new JSONObject(params);
            String nickName = jsonObject.optString("roleName");
            String actFlag = jsonObject.optString("actFlag");
            // Instance state overwritten on each call; these values go into the data of every
            // callback sent after this point.
            mSid = jsonObject.optString("userId");
            mRid = jsonObject.optString("rid");
            mLogPath = jsonObject.optString("logPath");
            // All four identity fields are required here; logPath is optional.
            if (PreCheck.isAnyBlankOrNull(actFlag, nickName, mSid, mRid)) {
                callback("10003", "参数缺失", callable);
                return;
            }

            String today = DateUtil.getTimeFormat(new GregorianCalendar().getTime(), "yyyy-MM-dd");
            // Same token recipe as the form submission: lowercase MD5 of the fields, the local
            // yyyy-MM-dd date and the key, joined in a fixed order.
            String token = MD5Util.getMd5(game + actFlag + nickName + mSid + mRid + channel + today + MD5_KEY).toLowerCase();

            // 拼接URL
            String fullUrl = String.format("game_type=%s&actflag=%s&role_name=%s&sid=%s&rid=%s&channel=%s&token=%s", encode(game), encode(actFlag), encode(nickName), encode(mSid), encode(mRid), encode(channel), encode(token));
            // Every value is URL-encoded as UTF-8, so a role name "A B" becomes "A+B"; mWebUrl
            // must not already carry a query, since "?" is appended directly.
            String url = mWebUrl + "?" + fullUrl;
            if (!PreCheck.isAnyBlankOrNull(mLogPath)) {
                url = url + "&logPath=" + URLEncoder.encode(mLogPath, StandardCharsets.UTF_8.name());
            }

            BaseUtil.logDebugMsg(TAG, "问题反馈页面url：" + url);

            if (!PreCheck.isAnyBlankOrNull(mInside) && "2".equals(mInside)) {
                // 外部打开
                openBrowser(activity, url, callable);
            } else {
                // 系统内置打开
                openWebView(activity, url, callable);
            }
        } catch (Exception e) {
            callback("10004", "打开页面失败，请检查是否安装浏览器", callable);
            e.printStackTrace();
        }
    }

    /**
     * URL参数编码
     */
    private static String encode(String value) throws Exception {
        // String.valueOf turns null into the text "null" before encoding, so a null input does not
        // cause an exception here.
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8.name());
    }

    /**
     * 问题反馈页面关闭回调
     */
    public void notifyFeedBackClosed() {
        // Does nothing until showFeedBack has stored a callback; otherwise it sends 10008 with the
        // last stored sid and rid.
        if (null != mFeedBackCallable) {
            callback("10008", "问题反馈页面关闭", mFeedBackCallable);
        }
    }

    /**
     * 问题反馈H5页面提交结果回调
     */
    public void notifyFeedBackResult(String result) {
        BaseUtil.logDebugMsg(TAG, "notifyBackResult:" + result);
        // Success status gets a fixed message and every other status an empty one; status, type
        // and id are passed through as given, empty if missing. Unparseable JSON gives 10006 and a
        // blank result gives 10007.
        if (!PreCheck.isAnyBlankOrNull(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String type = jsonObject.optString("type");
                String id = jsonObject.optString("id");
                String message = "";
                if (TextUtils.equals(status, BaseConstantUtil.STATUS_SUCCESS)) {
                    message = "提交反馈成功";
                }
                callback(status, message, type, id, mFeedBackCallable);
            } catch (JSONException e) {
                callback("10006", "提交反馈返回结果异常", mFeedBackCallable);
            }
        } else {
            callback("10007", "提交反馈返回结果为空", mFeedBackCallable);
        }
    }

    /**
     * 打开WebView
     */
    private void openWebView(final Activity activity, String url, Callable callable) {
        // The URL and page settings go to SdkActivity as extras; success is reported as soon as
        // startActivity returns, before the page loads.
        try {
            Bundle mBundle = new Bundle();
            mBundle.putString("url", url);
            mBundle.putString("fromPage", "feedback");
            mBundle.putString("objectName", FeedBackObject.class.getName());
            mBundle.putString("layout", "lt_custom_webview");

            Intent intent = new Intent();
            intent.setClass(activity, SdkActivity.class);
            intent.putExtras(mBundle);
            activity.startActivity(intent);
            callback(BaseConstantUtil.STATUS_SUCCESS, "打开页面成功", callable);
        } catch (Exception e) {
            callback("10005", "打开页面异常", callable);
        }
    }

    /**
     * 打开浏览器
     */
    private void openBrowser(Activity activity, String urlStr, Callable callback) {
        // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task; if no app handles ACTION_VIEW,
        // startActivity throws ActivityNotFoundException and 10005 is reported.
        try {
            Uri uri = Uri.parse(urlStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            callback(BaseConstantUtil.STATUS_SUCCESS, "打开页面成功", callback);
        } catch (Exception e) {
            callback("10005", "找不到默认浏览器，请前往安装或设置默认浏览器后再重试~", callback);
        }
    }

    /**
     * 回调
     */
    private void callback(String status, String message, Callable<String> callback) {
        try {
            if (null == callback) {
                BaseUtil.logDebugMsg(TAG, "未传入回调");
                return;
            }

            // Short form of the five-argument callback, sending empty type and record ID.
            callback(status, message, "", "", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调，附带反馈类型和记录ID
     */
    private void callback(String status, String message, String type, String id, Callable<String> callback) {
        // org.json omits keys whose value is null, so userId and rid are missing from data if no
        // showFeedBack call has set them yet.
        try {
            if (null == callback) {
                BaseUtil.logDebugMsg(TAG, "未传入回调");
                return;
            }

            // 中间结果JSON
            JSONObject data = new JSONObject();
            data.put("gameCode", game);

            // SID
            data.put("userId", mSid);
            // RID
            data.put("rid", mRid);
            // 反馈类型
            data.put("type", type);
            // 反馈记录ID
            data.put("recordId", id);

            // 回调JSON
            JSONObject callbackResult = new JSONObject();
            callbackResult.put("status", status);
            callbackResult.put("message", message);
            callbackResult.put("data", data);

            BaseUtil.logDebugMsg(TAG, "FeedBack callback：" + callbackResult);
            // The callback runs on whichever thread called this method; exceptions from building
            // or delivering the result are only logged.
            callback.call(callbackResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "回调结果异常》" + e.getMessage());
        }
    }
}
