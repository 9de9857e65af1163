/*
 * Turns push data into intents and back. createIntent builds an intent string that opens a named
 * activity with a payload and title. getMainOnCreateData and getOnNewIntentData both pass an
 * incoming intent to getIntentMsg with back2SDK set to true. getIntentMsg reads notification JSON
 * from the intent, rebuilds it as a message object and reports it to the game through
 * LTPush.notifyGame. Every method catches its exceptions and returns an empty string on failure.
 */
package com.pritatix.sdk.plug.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pritatix.sdk.plug.LTPush;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import org.json.JSONObject;

/**
 * 功能描述: 关于推送的 工具类
 *
 */
public class LTPushUtil {

    /**
     * Keys read from the notification JSON, which comes from the intent data or from its
     * "JMessageExtra" extra.
     */
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    /**
     * 创建 intent
     *
     * @param context   上下文
     * @param className 跳转的类名
     * @param isMain    为 true 时使用 main 路径，否则使用 other 路径
     * @param status    为 "1" 时附加 gttask
     * @param title     标题
     * @param data      内容
     * @return 返回intent.toUri字符串
     */
    public static String createIntent(Context context, String className, boolean isMain, String status, String title, String data) {
        // Stays empty if any step below throws, so callers get "" instead of an exception.
        String intentData = "";
        try {
            String gameID = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            // Throws ClassNotFoundException when className can't be loaded, which falls through to
            // the catch.
            Class classz = Class.forName(className);
            Intent intent = new Intent(context, classz);
            // For example, isMain true and a game ID of "123" give a path ending in "/main/123?".
            intent.setData(Uri.parse("gtpushscheme://com.getui.push."
                    + (isMain ? "main" : "other")
                    + "/" + gameID + "?"));
            intent.setPackage(context.getPackageName());
            intent.putExtra("payload", data);
            intent.putExtra("title", title);
            // Only status "1" adds the empty gttask extra; "2", "30" or null add nothing.
            if (LTPushConstant.STATUS_PUSH_SUCCESS.equals(status)) {
                intent.putExtra("gttask", "");
            }
            // If the target activity is already in the task, the activities above it are cleared
            // instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The intent-scheme string carries the data, package, extras and flags, so
            // Intent.parseUri can rebuild the intent.
            intentData = intent.toUri(Intent.URI_INTENT_SCHEME);
            BaseUtil.logDebugMsg(LTPushConstant.TAG, "拼接的intent为：" + intentData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intentData;
    }


    /**
     * 当主activity 处理 onNewIntent
     *
     * @param activity 传入的activity对象
     * @param intent   传入的intent
     * @return 返回消息内容
     */
    public static String getOnNewIntentData(Activity activity, Intent intent) {
        BaseUtil.logDebugMsg(LTPushConstant.TAG, "onNewIntent处理intent消息");
        String msg = "";
        try {
            msg = getIntentMsg(activity, intent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 当主activity 处理 onCreate
     *
     * @param activity 传入的activity
     * @return 返回消息内容
     */
    public static String getMainOnCreateData(Activity activity) {
        BaseUtil.logDebugMsg(LTPushConstant.TAG, "onCreate处理intent消息");
        String msg = "";
        try {
            msg = getIntentMsg(activity, activity.getIntent(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 处理 intent action
     *
     * @param activity 传入的activity
     * @param intent   传入的intent
     * @param back2SDK 是否通知游戏
     * @return 返回消息内容
     */
    private static String getIntentMsg(Activity activity, Intent intent, boolean back2SDK) {

        String msg = "";
        String content = null;
        try {
            if (intent != null) {
                //识别标识
                if (intent.getData() != null) {
                    // The data URI takes priority; the extra is read only when there is no data.
                    content = intent.getData().toString();
                }
                if (TextUtils.isEmpty(content)) {
                    if (intent.getExtras() != null) {

                        content = intent.getExtras().getString("JMessageExtra");
                    }
                }
                // Blank content returns "" at once and the game is not notified.
                if (PreCheck.isAnyBlankOrNull(content)) {
                    return "";
                } else {
                    BaseUtil.logDebugMsg(LTPushConstant.TAG, "intent content is " + content);
                }

                // Content that isn't JSON-object text throws here, is caught, and leaves msg as
                // "".
                JSONObject jsonObject = new JSONObject(content);
                JSONObject resultObj = new JSONObject();
                resultObj.put("msgType", LTPushConstant.TYPE_PUSH_MSG_NOTIFICATION);
                resultObj.put("title", jsonObject.optString(KEY_TITLE));
                resultObj.put("subTitle", jsonObject.optString(KEY_TITLE));
                resultObj.put("msgId", jsonObject.optString(KEY_MSGID));
                resultObj.put("body", jsonObject.optString(KEY_CONTENT));
                resultObj.put("userInfo", "");
                // A missing n_extras gives "" through optString, and "{}" also becomes "", so
                // extra is empty unless real extras are present.
                resultObj.put("extra", PreCheck.isNoneBlankOrNull(jsonObject.optString(KEY_EXTRAS)) && !"{}".equals(jsonObject.optString(KEY_EXTRAS)) ? jsonObject.optString(KEY_EXTRAS) : "");
                msg = resultObj.toString();
                // The receive report goes first and the click report second, with the same msg. If
                // either call throws, msg is already set and is still returned.
                if (back2SDK) {
                    LTPush.notifyGame(LTPushConstant.STATUS_PUSH_SUCCESS, LTPushConstant.METHOD_RECEIVE_MESSAGE, msg, "收到推送消息");
                    LTPush.notifyGame(LTPushConstant.STATUS_PUSH_SUCCESS, LTPushConstant.METHOD_NOTIFICATION_MESSAGE_CLICKED, msg, "点击推送消息");
                }
                BaseUtil.logDebugMsg(LTPushConstant.TAG, "跳转到activity后接收到的消息为： " + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
