/*
 * Stand-in for the push vendor's core SDK (JCore; not resolvable here, native): the user's consent to
 * data collection and the auto wake-up switch, kept on the device. Push only starts with consent.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void enableAutoWakeup(Context context, boolean enable) {
        save(context, "wakeup", enable);
    }

    public static void setAuth(Context context, boolean auth) {
        save(context, "auth", auth);
    }

    private static void save(Context context, String key, boolean value) {
        context.getSharedPreferences("jiguang", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
