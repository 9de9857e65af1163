/*
 * Binds to a named service component in another package and reads one id through IDeviceIdService.
 * Returns null when the package is absent, binding fails or the read fails.
 */
package com.netease.htprotect.identity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public final class ServiceIdReader {
    public static String getId(Context context) {
        // Skips binding entirely when PackageChecker reports the package missing.
        if (!PackageChecker.isPackageInstalled(context, decode(new char[]{}, ""))) {
            return null;
        }
        String str = null;
        try {
            Intent intent = new Intent();
            intent.setClassName(decode(new char[]{}, ""), decode(new char[]{}, ""));
            Identity fetch = new Identity();
            if (context.bindService(intent, fetch, Context.BIND_AUTO_CREATE)) {
                try {
                    // The connection is read once, and the binder wait is capped at 3000 ms. Any
                    // failure leaves str null, while finally always unbinds after a successful
                    // bind.
                    if (fetch.consumed) {
                        throw new IllegalStateException();
                    }
                    fetch.consumed = true;
                    str = IDeviceIdService.Stub.asInterface((IBinder) fetch.binderQueue.poll(3000L, TimeUnit.MILLISECONDS)).getId();
                } catch (Exception exception) {
                    // empty catch block
                } finally {
                    try {
                        context.unbindService(fetch);
                    } catch (Exception exception) {}
                }
            }
            return str;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Same scheme as OpenIdManager.decode, with offsets 51 and 205.
     */
    private static String decode(char[] chars, String key) {
        int cnt = key.length();
        int n = 0;
        while (n < chars.length) {
            char c = chars[n];
            if (c > '\u00ff') {
                chars[n] = (char)(c ^ '\u00ff' & key.charAt(n % cnt) & 65535);
            } else {
                int stage1 = ((((c << 7 | c >> 1) & 255) + n & 255 ^ n) & 255) + 51 & 255;
                int stage2 = ((stage1 << 7 & 255 ^ stage1 >> 1 & 255) & 255) - 205 & 255;
                int stage3 = (stage2 << 5 & 255 | stage2 >> 3 & 255) & 255;
                chars[n] = (char)((stage3 ^ key.charAt(n % cnt)) & 255);
            }
            ++n;
        }
        return new String(chars);
    }
}
