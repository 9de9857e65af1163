package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.util.CollectionUtils;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知样式
 */
public abstract class NotificationStyle {

    protected Context context;

    public NotificationStyle(Context context) {
        this.context = context;
    }

    public abstract int getNotificationId(IMMessageImpl latestMsg);

    public abstract PendingIntent createIntent(Map<String, IMMessageImpl> unreadMsgs);

    public abstract CharSequence buildNotifyText(IMMessageImpl latestMsg, String senderName, Map<String, IMMessageImpl> unreadMsgs, boolean hideContent);

    public abstract String buildTitle(IMMessageImpl latestMsg, int unreadMsgCount, Map<String, IMMessageImpl> unreadMsgMap, String sessionName, boolean hideSessionName);

    public abstract void attachNotification(Notification notification, int unreadMsgCount);

    public abstract void postNotification(NotificationManager manager, NotificationEvent event);

    protected static CharSequence buildContent(IMMessageImpl latestMsg, String showName) {
        // 外部传入的pushContent
        if (!TextUtils.isEmpty(latestMsg.getPushContent())) {
            if ((latestMsg.getSessionType() == SessionTypeEnum.Team || latestMsg.getSessionType() == SessionTypeEnum.SUPER_TEAM) && latestMsg.getConfig().enablePushNick) {
                return showName + ": " + latestMsg.getPushContent();
            } else {
                return latestMsg.getPushContent();
            }
        } else {
            // 监听层提供自定义消息通知文字
            MessageNotifierCustomization customization = NimSdk.getOptions().messageNotifierCustomization;
            CharSequence contentText = null;
            if (customization != null) {
                if (customization instanceof MessageNotifierCustomizationCompat) {
                    contentText = ((MessageNotifierCustomizationCompat) customization).makeNotifyContentChars(showName, latestMsg);
                } else {
                    contentText = customization.makeNotifyContent(showName, latestMsg);
                }
            }
            if (!TextUtils.isEmpty(contentText)) {
                return contentText;
            }

            if (latestMsg.getMsgType() == MsgTypeEnum.text || !TextUtils.isEmpty(latestMsg.getContent())) {
                if (latestMsg.getSessionType() == SessionTypeEnum.Team || latestMsg.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                    // 群消息需要添加名字显示
                    return showName + ": " + latestMsg.getContent();
                } else {
                    return latestMsg.getContent();
                }
            } else {
                // 默认消息通知方式
                switch (latestMsg.getMsgType()) {
                    case image:
                        return String.format(NimSdk.getStrings().status_bar_image_message, showName);
                    case audio:
                        return String.format(NimSdk.getStrings().status_bar_audio_message, showName);
                    case video:
                        return String.format(NimSdk.getStrings().status_bar_video_message, showName);
                    case file:
                        return String.format(NimSdk.getStrings().status_bar_file_message, showName);
                    case location:
                        return String.format(NimSdk.getStrings().status_bar_location_message, showName);
                    case notification:
                        return String.format(NimSdk.getStrings().status_bar_notification_message, showName);
                    case custom:
                        return String.format(NimSdk.getStrings().status_bar_custom_message, showName);
                    case avchat:
                        return String.format(NimSdk.getStrings().status_bar_avchat_message, showName);
                    case tip:
                        return String.format(NimSdk.getStrings().status_bar_tip_message, showName);
                    case nrtc_netcall:
                        return MsgTypeEnum.nrtc_netcall.getSendMessageTip();
                    default:
                        return String.format(NimSdk.getStrings().status_bar_unsupported_message, showName);
                }
            }
        }
    }

    /**
     * 获取应用名称
     */
    protected final String getAppName() {
        if (context.getApplicationInfo().labelRes == 0) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
            return (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "");
        } else {
            return context.getString(context.getApplicationInfo().labelRes);
        }
    }

    /**
     * 构造会话额外字段
     *
     * @param msgs 消息列表
     */
    protected static String getSessionExtra(List<IMMessage> msgs) {
        JSONArray jsonArray = new JSONArray();
        if (CollectionUtils.isEmpty(msgs)) {
            return jsonArray.toString();
        }
        for (IMMessage message : msgs) {
            if (message != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("uuid", message.getUuid());
                    jsonObject.putOpt("sessionId", message.getSessionId());
                    jsonObject.putOpt("sessionType", message.getSessionType().getValue());
                    jsonObject.putOpt("time", message.getTime());
                    jsonArray.put(jsonObject);
                } catch (Throwable e) {
                    Logger.error("NotificationStyle", "getSessionExtra error", e);
                }

            }
        }
        return jsonArray.toString();
    }
}
