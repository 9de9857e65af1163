/*
 * Stand-in for the customer-service SDK's public API (the SDK and its service are not here): config
 * starts it for an app key with the app's options and image loader; staff messages reach it through
 * its connection (onStaffMessage plays that connection) and stay unread; getUnreadCount counts them.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static boolean sStarted;
    private static int sUnread;

    public static synchronized boolean config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sStarted = context != null && appKey != null && !appKey.isEmpty() && options != null && imageLoader != null;
        return sStarted;
    }

    public static synchronized int getUnreadCount() {
        return sUnread;
    }

    /** A message from the service's staff, as the SDK's connection delivers it; only a started SDK receives it. */
    public static synchronized void onStaffMessage(String text) {
        if (sStarted) {
            sUnread++;
            Log.d("Unicorn", "staff message: " + text);
        }
    }
}
