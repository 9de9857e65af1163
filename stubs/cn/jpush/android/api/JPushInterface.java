/*
 * Stand-in for the push SDK (not resolvable here; the real one needs native libraries and a push
 * server). init, with the user's consent (JCollectionAuth), registers the device under an id derived
 * from the device id and package. Tags, alias and badge are kept on the device; every tag and alias
 * operation is answered under its sequence number through the app's receiver (a broadcast of
 * cn.jpush.android.intent.RECEIVE_MESSAGE to this package), as are registration, the connection
 * state (never connected: there is no push server) and the notification check at init.
 */
package cn.jpush.android.api;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    /** Error codes of tag and alias operations: push not started, invalid tag or alias. */
    private static final int ERROR_NOT_INIT = 6001;
    private static final int ERROR_INVALID = 6002;
    private static final int MAX_LENGTH = 40;

    private static volatile boolean sDebug;
    private static volatile String sRegistrationId;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (!app.getSharedPreferences("jiguang", Context.MODE_PRIVATE).getBoolean("auth", true)) {
            log("no consent to collect data, push not started");
            return;
        }
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        sRegistrationId = UUID.nameUUIDFromBytes((device + "|" + Build.FINGERPRINT + "|" + app.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 19);
        send(app, answer("register").putExtra("regId", sRegistrationId));
        send(app, answer("connected").putExtra("connected", false));
        send(app, answer("notificationCheck").putExtra("enabled", isNotificationEnabled(app) == 1).putExtra("mark", 0));
    }

    /** Asks for the notification permission where the system needs it (Android 13 and later). */
    public static void requestRequiredPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0x4A50);
        }
    }

    /** The registration id, "" before init. */
    public static String getRegistrationID(Context context) {
        return sRegistrationId == null ? "" : sRegistrationId;
    }

    /** 1 when the app may post notifications, 0 otherwise. */
    public static int isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return 1;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            log("no settings screen: " + e);
        }
    }

    /** Replaces the device's tags. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, tags, true);
    }

    /** Adds to the device's tags. */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        changeTags(context, sequence, tags, false);
    }

    public static void setBadgeNumber(Context context, int count) {
        store(context).edit().putInt("badge", Math.max(0, count)).apply();
        log("badge " + count);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        int code = check(alias == null ? null : Collections.singleton(alias));
        if (code == 0) {
            store(context).edit().putString("alias", alias).apply();
        }
        send(context, answer("alias").putExtra("sequence", sequence).putExtra("errorCode", code)
                .putExtra("alias", code == 0 ? alias : store(context).getString("alias", null)));
    }

    private static void changeTags(Context context, int sequence, Set<String> tags, boolean replace) {
        int code = check(tags);
        Set<String> now = new HashSet<>(store(context).getStringSet("tags", new HashSet<String>()));
        if (code == 0) {
            if (replace) {
                now.clear();
            }
            now.addAll(tags);
            store(context).edit().putStringSet("tags", now).apply();
        }
        send(context, answer("tags").putExtra("sequence", sequence).putExtra("errorCode", code)
                .putExtra("tags", now.toArray(new String[0])));
    }

    private static int check(Set<String> values) {
        if (sRegistrationId == null) {
            return ERROR_NOT_INIT;
        }
        if (values == null) {
            return ERROR_INVALID;
        }
        for (String v : values) {
            if (v == null || v.trim().isEmpty() || v.length() > MAX_LENGTH) {
                return ERROR_INVALID;
            }
        }
        return 0;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    private static Intent answer(String type) {
        return new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("type", type);
    }

    private static void send(Context context, Intent intent) {
        String pkg = context.getPackageName();
        context.sendBroadcast(intent.setPackage(pkg).addCategory(pkg));
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d("JPush", msg);
        }
    }
}
