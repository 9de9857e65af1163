/*
 * Reads an OAID and a limit-tracking flag, trying Settings.Global, then Settings.Secure, then a
 * binder service that reports both values through OaidConnection's callbacks. readOaidInfo picks
 * the source. It falls back to the service only when a settings pair is incomplete and
 * isOaidServiceAvailable finds the package and a matching service. fetchOaidInfoFromService binds,
 * registers both callbacks, and waits up to 3 seconds on the latch before unbinding. Below API 24,
 * or when no source answers, the result is null.
 */
package com.netease.htprotect.identity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class OaidSettings {
    /**
     * Both keys are computed once at class initialization and shared by every read.
     */
    public static final String oaidKey = sdecrypt(new char[]{}, "");
    public static final String limitStateKey = sdecrypt(new char[]{}, "");

    public static String getOaid(Context context) {
        // Only the id is exposed here; limitState is dropped.
        OaidInfo oaidInfo = readOaidInfo(context);
        return oaidInfo == null ? null : oaidInfo.oaid;
    }

    // Decodes an obfuscated string constant in place.
    private static String sdecrypt(char[] data, String key) {
        int keyLen = key.length();
        for (int i = 0; i < data.length; i++) {
            if (data[i] > 255) {
                data[i] = (char) ((data[i] ^ (key.charAt(i % keyLen) & 0xFF)) & 0xFFFF);
            } else {
                int n1 = (data[i] << 7 | data[i] >> 1) & 0xFF;
                n1 = (n1 + i & 0xFF) ^ i;
                n1 = n1 & 0xFF;
                n1 = (n1 + 156) & 0xFF;
                n1 = (n1 << 7 & 0xFF) ^ (n1 >> 1 & 0xFF);
                n1 = n1 & 0xFF;
                n1 = (n1 - (byte) 100) & 0xFF;
                n1 = (n1 << 5 & 0xFF) | (n1 >> 3 & 0xFF);
                n1 = n1 & 0xFF;
                data[i] = (char) ((n1 ^ key.charAt(i % keyLen)) & 0xFF);
            }
        }
        return new String(data);
    }

    private static OaidInfo readOaidInfo(Context context) {
        // Below Android 7.0 (API 24) nothing is queried at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        try {
            String oaid = Settings.Global.getString(context.getContentResolver(), oaidKey);
            String limitState = Settings.Global.getString(context.getContentResolver(), limitStateKey);
            // Both values must be non-empty; if either is missing, both are re-read from Secure,
            // so a Global value is never paired with a Secure one.
            if (TextUtils.isEmpty(oaid) || TextUtils.isEmpty(limitState)) {
                oaid = Settings.Secure.getString(context.getContentResolver(), oaidKey);
                limitState = Settings.Secure.getString(context.getContentResolver(), limitStateKey);
            }
            if (TextUtils.isEmpty(oaid) || TextUtils.isEmpty(limitState)) {
                if (!isOaidServiceAvailable(context)) {
                    return null;
                }
                return fetchOaidInfoFromService(context);
            }
            OaidInfo oaidInfo = new OaidInfo();
            oaidInfo.oaid = oaid;
            // parseBoolean gives true only for "true" in any letter case; any other text gives
            // false.
            oaidInfo.limitState = Boolean.parseBoolean(limitState);
            return oaidInfo;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean isOaidServiceAvailable(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws when the package is missing, which the catch turns into false.
            packageManager.getPackageInfo(sdecrypt(new char[]{}, ""), 0);
            Intent intent = new Intent(sdecrypt(new char[]{}, ""));
            intent.setPackage(sdecrypt(new char[]{}, ""));
            List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
            // True only when at least one service resolves for this action and package.
            return !services.isEmpty();
        } catch (Exception ignored) {
        }
        return false;
    }

    private static OaidInfo fetchOaidInfoFromService(Context context) {
        // Created before the try so the finally block can reach its latch and the return can read
        // its info.
        OaidConnection conn = new OaidConnection();
        try {
            Intent intent = new Intent();
            intent.setAction(sdecrypt(new char[]{}, ""));
            intent.setPackage(sdecrypt(new char[]{}, ""));
            IdServiceConnection idServiceConnection = new IdServiceConnection();
            if (context.bindService(intent, idServiceConnection, Context.BIND_AUTO_CREATE)) {
                IBinder binder = null;
                try {
                    if (idServiceConnection.used) {
                        throw new IllegalStateException();
                    }
                    idServiceConnection.used = true;
                    binder = (IBinder) idServiceConnection.binders.poll(3000L, TimeUnit.MILLISECONDS);
                    IOAIDService ioaidService = IOAIDService.Stub.asInterface(binder);
                    // Assigned before the callbacks are registered so their writes have a target.
                    conn.info = new OaidInfo();
                    ioaidService.registerCallback(conn.flagCallback);
                    ioaidService.registerCallback(conn.limitCallback);
                    // The await result is ignored: after a timeout, info is returned with whatever
                    // arrived, oaid null and limitState false if nothing did.
                    conn.latch.await(3000L, TimeUnit.MILLISECONDS);
                } catch (Exception ignored) {
                } finally {
                    try {
                        context.unbindService(idServiceConnection);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                // Two countDowns bring the latch to zero whatever the callbacks did; countDown on
                // a zero latch has no effect.
                conn.latch.countDown();
                conn.latch.countDown();
            } catch (Exception ignored) {
            }
        }
        // Null when the bind failed or an exception occurred before info was assigned.
        return conn.info;
    }

    /**
     * A plain mutable holder; the callbacks fill it from binder threads, and it is read after the
     * latch wait.
     */
    public static final class OaidInfo {
        public String oaid;
        public boolean limitState;

        public OaidInfo() {
        }
    }
}
