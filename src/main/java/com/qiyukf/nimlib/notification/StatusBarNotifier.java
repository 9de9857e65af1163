package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.util.StringUtils;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.notification.compat.app.NotificationBuilder;
import com.qiyukf.nimlib.sdk.NotificationFoldStyle;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.nimlib.sdk.superteam.SuperTeamMember;
import com.qiyukf.nimlib.sdk.team.model.TeamMember;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.superteam.SuperTeamDBHelper;
import com.qiyukf.nimlib.team.TeamDBHelper;

import java.util.List;
import java.util.Map;

final class StatusBarNotifier {

    private NotificationManager notificationManager;
    private NotificationStyle style;
    private NotificationFoldStyle foldStyle;
    private Context context;

    private Bitmap cachedAppIcon;

    private long lastNotifyTime = 0;

    StatusBarNotifier() {
        this.context = NimSdk.getContext();
        StatusBarNotificationConfig config = NimSdk.getOptions().statusBarNotificationConfig;
        if (config != null) {
            if (config.notificationFoldStyle == null) {
                config.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = config.notificationFoldStyle;
            createStyle();
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannelHelper.init(context);
    }

    private void createStyle() {
        switch (foldStyle) {
            case ALL:
                style = new AllStyle(context);
                break;
            case EXPAND:
                style = new ExpandStyle(context);
                break;
            case CONTACT:
                style = new ContactStyle(context);
                break;
            default:
                break;
        }
    }

    final void setFoldStyle(NotificationFoldStyle foldStyle) {
        if (this.foldStyle == null && foldStyle == null) {
            this.foldStyle = NotificationFoldStyle.ALL;
        } else if (foldStyle == this.foldStyle) {
            return;
        } else if (foldStyle == null) {
            this.foldStyle = NotificationFoldStyle.ALL;
        } else {
            this.foldStyle = foldStyle;
        }

        StatusBarNotificationConfig config = NimSdk.getOptions().statusBarNotificationConfig;
        if (config != null) {
            config.notificationFoldStyle = this.foldStyle;
        }

        clearNotifications();

        createStyle();
    }

    /**
     * @param latestMsg    最新的消息
     * @param unreadMsgMap 未读消息的映射表
     * @param toastMsg     取不到昵称时显示的发送者名称
     * @param unreadCount  未读消息总数
     * @param isStopMsg    是否免打扰（不响铃、不振动）
     */
    final void showNotification(IMMessageImpl latestMsg, Map<String, IMMessageImpl> unreadMsgMap, String toastMsg, int unreadCount, boolean isStopMsg) {
        StatusBarNotificationConfig config = NimSdk.getOptions().statusBarNotificationConfig;

        if (config == null || style == null) {
            Logger.info(String.format("showStatusBarNotify config is null %b notificationStyle is null %b", config == null, style == null));
            return;
        }

        String accountAlias;
        if (latestMsg.getSessionType() == SessionTypeEnum.Ysf) {
            UserInfoProvider userInfoProvider = NimSdk.getYsfUserInfoProvider();
            if (userInfoProvider == null) {
                accountAlias = latestMsg.getFromAccount();
            } else {
                accountAlias = userInfoProvider.getDisplayNameForMessageNotifier(latestMsg.getFromAccount(),
                        latestMsg.getSessionId(), latestMsg.getSessionType());
                if (TextUtils.isEmpty(accountAlias)) {
                    accountAlias = latestMsg.getFromAccount();
                }
            }
        } else {
            UserInfoProvider userInfoProvider = NimSdk.getOptions().userInfoProvider;
            if (userInfoProvider != null) {
                accountAlias = userInfoProvider.getDisplayNameForMessageNotifier(latestMsg.getFromAccount(),
                        latestMsg.getSessionId(), latestMsg.getSessionType());
            } else {
                accountAlias = null;
            }

            if (TextUtils.isEmpty(accountAlias)) {
                // 如果是团队消息显示nick
                if (latestMsg.getSessionType() == SessionTypeEnum.Team) {
                    TeamMember member = TeamDBHelper.queryTeamMember(latestMsg.getSessionId(), latestMsg.getFromAccount());
                    if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                        accountAlias = member.getTeamNick();
                    } else {
                        // 如果没有找到, 显示默认名
                        accountAlias = TextUtils.isEmpty(toastMsg) ? latestMsg.getFromAccount() : toastMsg;
                    }
                } else if (latestMsg.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                    SuperTeamMember member = SuperTeamDBHelper.queryTeamMember(latestMsg.getSessionId(), latestMsg.getFromAccount());
                    if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                        accountAlias = member.getTeamNick();
                    } else {
                        // 如果没有找到, 显示默认名
                        accountAlias = TextUtils.isEmpty(toastMsg) ? latestMsg.getFromAccount() : toastMsg;
                    }
                } else {
                    // 如果没有昵称, 显示默认名
                    accountAlias = TextUtils.isEmpty(toastMsg) ? latestMsg.getFromAccount() : toastMsg;
                }
            }
        }

        // 标题和提示文字中显示的会话名
        String contentName;
        switch (latestMsg.getSessionType()) {
            case P2P:
                contentName = accountAlias;
                break;
            case Team:
            case SUPER_TEAM:
                // 每次获取都是最新的
                String targetId = latestMsg.getSessionId();
                if (latestMsg.getSessionType() == SessionTypeEnum.Team) {
                    contentName = TeamDBHelper.queryTeamName(targetId);
                } else {
                    contentName = SuperTeamDBHelper.queryTeamName(targetId);
                }
                if (TextUtils.isEmpty(contentName)) {
                    StatusBarNotificationConfig currentConfig = NimSdk.getOptions().statusBarNotificationConfig;
                    if (currentConfig != null && !TextUtils.isEmpty(currentConfig.customTitleWhenTeamNameEmpty)) {
                        contentName = currentConfig.customTitleWhenTeamNameEmpty;
                    }
                }
                if (TextUtils.isEmpty(contentName)) {
                    contentName = targetId; // 取群id
                }
                break;
            case Ysf:
                contentName = accountAlias;
                break;
            default:
                contentName = context.getString(context.getApplicationInfo().labelRes);
                break;
        }

        String title = config.hideContent ?
                "新消息" : style.buildTitle(latestMsg, unreadCount, unreadMsgMap, contentName, config.titleOnlyShowAppName);

        CharSequence contentText = style.buildNotifyText(latestMsg, accountAlias, unreadMsgMap, config.hideContent);

        int notificationId = style.getNotificationId(latestMsg);

        MessageNotifierCustomization notifierCustomization = NimSdk.getOptions().messageNotifierCustomization;
        CharSequence ticker;
        if (notifierCustomization != null) {
            // 状态栏提示文字
            if (notifierCustomization instanceof MessageNotifierCustomizationCompat) {
                ticker = ((MessageNotifierCustomizationCompat) notifierCustomization).makeTickerChars(accountAlias, latestMsg);
            } else {
                ticker = notifierCustomization.makeTicker(accountAlias, latestMsg);
            }
            if (TextUtils.isEmpty(ticker)) {
                ticker = String.format(NimSdk.getStrings().status_bar_ticker_text, contentName);
            }
        } else {
            ticker = String.format(NimSdk.getStrings().status_bar_ticker_text, contentName);
        }

        // 小图标
        int smallIconRes;
        if (config.notificationSmallIconId == 0) {
            smallIconRes = context.getApplicationInfo().icon;
        } else {
            smallIconRes = config.notificationSmallIconId;
        }
        // 资源不可用时使用应用图标
        try {
            context.getResources().getDrawable(smallIconRes);
        } catch (Throwable t) {
            smallIconRes = context.getApplicationInfo().icon;
        }

        long when = latestMsg.getTime();

        // 头像
        Bitmap icon = null;
        if (!config.hideContent) {
            if (latestMsg.getSessionType() == SessionTypeEnum.Ysf) {
                UserInfoProvider userInfoProvider = NimSdk.getYsfUserInfoProvider();
                if (userInfoProvider != null) {
                    icon = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Ysf, latestMsg.getFromAccount());
                }
            } else {
                UserInfoProvider userInfoProvider = NimSdk.getOptions().userInfoProvider;
                // 全部折叠且有多个会话时不显示头像
                if (userInfoProvider != null && (style instanceof AllStyle == false || unreadMsgMap.size() <= 1)) {
                    if (latestMsg.getSessionType() == SessionTypeEnum.P2P) {
                        icon = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, latestMsg.getFromAccount());
                    } else if (latestMsg.getSessionType() == SessionTypeEnum.Team) {
                        icon = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Team, latestMsg.getSessionId());
                    } else if (latestMsg.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                        icon = userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM, latestMsg.getSessionId());
                    }
                }
            }
        }
        // 取不到头像时显示app图标
        if (icon == null) {
            if (cachedAppIcon == null || cachedAppIcon.isRecycled()) {
                PackageManager pm = context.getPackageManager();
                Drawable drawable = context.getApplicationInfo().loadIcon(pm);
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    icon = cachedAppIcon = bitmap;
                }
            } else {
                icon = cachedAppIcon;
            }
        }

        String category = null;
        MessageNotifierCustomization customization = NimSdk.getOptions().messageNotifierCustomization;
        if (customization != null) {
            category = customization.makeCategory(latestMsg);
        }
        PendingIntent contentIntent = createPendingIntent(unreadMsgMap);
        if (contentIntent == null) {
            Logger.info("showStatusBarNotify pendingIntent null");
            return;
        }
        // 防干扰处理：1.5s内不重复响铃、振动
        long curTime = SystemClock.elapsedRealtime();
        boolean lessThanInterval = (curTime - lastNotifyTime) < 1500L;
        if (!lessThanInterval) {
            lastNotifyTime = curTime;
        }

        boolean notifyRing = config.ring && !lessThanInterval;
        boolean notifyVibrate = config.vibrate && !lessThanInterval;

        String channelId = NotificationChannelHelper.selectChannelId(context, isStopMsg, lessThanInterval, notifyRing, notifyVibrate);
        if (!StringUtils.isNotEmpty((CharSequence) channelId)) {
            // 非免打扰
            if (!isStopMsg && (config.ring || config.vibrate) && !lessThanInterval) {
                if (notifyRing && notifyVibrate) {
                    channelId = NotificationChannelHelper.getRingAndVibrateChannelId(context);
                } else if (notifyRing) {
                    channelId = NotificationChannelHelper.getRingChannelId(context);
                } else if (notifyVibrate) {
                    channelId = NotificationChannelHelper.getVibrateChannelId(context);
                }
            } else {
                channelId = NotificationChannelHelper.getSilentChannelId(context);
            }
        }
        NotificationBuilder builder = new NotificationBuilder(context, channelId)
                .setContentTitle(title)
                .setContentText(contentText);
        builder.notification.flags |= 0x00000010;
        builder.setContentIntent(contentIntent)
                .setTicker(ticker)
                .setSmallIcon(smallIconRes);
        builder.notification.when = when;
        builder.largeIcon = icon;
        builder.setColor(config.notificationColor).setCategory(category);
        // 振铃
        boolean notifySound = notifyRing && !isStopMsg;
        boolean notifyVibrateForReal = notifyVibrate && !isStopMsg;
        boolean ledFlash = config.ledARGB != -1 && config.ledOnMs > 0 && config.ledOffMs > 0;
        int defaults = ledFlash ? 0 : Notification.DEFAULT_LIGHTS;
        if (notifyVibrateForReal) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (notifySound) {
            if (config.notificationSound != null) {
                Uri uri = Uri.parse(config.notificationSound);
                builder.notification.sound = uri;
                builder.notification.audioStreamType = Notification.STREAM_DEFAULT;
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }
        builder.notification.defaults = defaults;
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        if (ledFlash) {
            int argb = config.ledARGB;
            int onMs = config.ledOnMs;
            int offMs = config.ledOffMs;
            builder.notification.ledARGB = argb;
            builder.notification.ledOnMS = onMs;
            builder.notification.ledOffMS = offMs;
            // 根据亮灭时长设置或清除 FLAG_SHOW_LIGHTS
            boolean showLights = builder.notification.ledOnMS != 0 && builder.notification.ledOffMS != 0;
            builder.notification.flags = showLights ? builder.notification.flags | Notification.FLAG_SHOW_LIGHTS : builder.notification.flags & ~Notification.FLAG_SHOW_LIGHTS;
        }

        // 获取通知
        Notification notification = builder.build();
        Logger.info(String.format("showStatusBarNotify notification category: %s, title: %s, content: %s ",
                notification.category, builder.contentTitle, builder.contentText));

        style.attachNotification(notification, unreadCount);

        // 发出状态通知
        notificationManager.notify(NotificationType.MESSAGE.getLabel(), notificationId, notification);
    }

    final void clearNotifications() {
        if (style != null) {
            style.postNotification(notificationManager, new NotificationEvent(0));
        }
    }

    final void notifyAckInfo(List<SessionAckInfo> sessionAcks) {
        NotificationEvent event = new NotificationEvent(2);
        event.setSessionAckList(sessionAcks);
        if (style != null) {
            style.postNotification(notificationManager, event);
        }
    }

    private PendingIntent createPendingIntent(Map<String, IMMessageImpl> unreadMsgMap) {
        try {
            return style.createIntent(unreadMsgMap);
        } catch (Throwable t) {
            return null;
        }
    }
}
