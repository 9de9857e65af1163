/*
 * Stand-in for the push SDK (not resolvable here): the receiver the app subclasses and declares for
 * the action cn.jpush.android.intent.RECEIVE_MESSAGE. onReceive turns the SDK's broadcasts (extra
 * "type") into the callbacks below; each callback here only logs, the app overrides what it needs.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (type == null) {
            return;
        }
        switch (type) {
            case "register":
                onRegister(context, intent.getStringExtra("regId"));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case "notificationCheck":
                onNotificationSettingsCheck(context, intent.getBooleanExtra("enabled", false), intent.getIntExtra("mark", 0));
                break;
            case "tags":
            case "alias":
                String[] tags = intent.getStringArrayExtra("tags");
                JPushMessage result = new JPushMessage(intent.getIntExtra("sequence", 0), intent.getIntExtra("errorCode", 0),
                        intent.getStringExtra("alias"), new LinkedHashSet<>(Arrays.asList(tags == null ? new String[0] : tags)));
                if ("tags".equals(type)) {
                    onTagOperatorResult(context, result);
                } else {
                    onAliasOperatorResult(context, result);
                }
                break;
            case "message":
                CustomMessage custom = new CustomMessage();
                custom.messageId = intent.getStringExtra("msgId");
                custom.title = intent.getStringExtra("title");
                custom.message = intent.getStringExtra("message");
                custom.extra = intent.getStringExtra("extra");
                onMessage(context, custom);
                break;
            case "notificationArrived":
            case "notificationOpened":
            case "notificationDismissed":
                NotificationMessage n = new NotificationMessage();
                n.notificationId = intent.getIntExtra("id", 0);
                n.notificationTitle = intent.getStringExtra("title");
                n.notificationContent = intent.getStringExtra("content");
                n.notificationExtras = intent.getStringExtra("extras");
                if (type.endsWith("Arrived")) {
                    onNotifyMessageArrived(context, n);
                } else if (type.endsWith("Opened")) {
                    onNotifyMessageOpened(context, n);
                } else {
                    onNotifyMessageDismiss(context, n);
                }
                break;
            default:
                log("unknown broadcast " + type);
        }
    }

    public void onMessage(Context context, CustomMessage message) {
        log("message " + message.messageId);
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        log("notification opened " + message.notificationId);
    }

    public void onMultiActionClicked(Context context, Intent intent) {
        log("notification action " + intent);
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        log("notification arrived " + message.notificationId);
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        log("notification dismissed " + message.notificationId);
    }

    public void onRegister(Context context, String registrationId) {
        log("registered " + registrationId);
    }

    public void onConnected(Context context, boolean connected) {
        log("connected " + connected);
    }

    public void onCommandResult(Context context, CmdMessage message) {
        log("command " + (message == null ? null : message.cmd));
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags #" + message.getSequence() + " -> " + message.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias #" + message.getSequence() + " -> " + message.getErrorCode());
    }

    public void onNotificationSettingsCheck(Context context, boolean enabled, int source) {
        log("notifications enabled " + enabled + " (source " + source + ")");
    }

    private static void log(String msg) {
        Log.d("JPush", msg);
    }
}
