/*
 * Reads an id string by invoking a provider method through ContentProviderClient.call, accepting
 * it only when the returned Bundle's status is 0.
 */
package com.netease.htprotect.identity;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class ProviderIdReader {
    public static String getId(Context context) {
        Uri uri = Uri.parse(decode(new char[]{}, ""));
        try {
            // A null client means no provider answers at this URI, so there is nothing to call.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            Bundle bundle = client.call(decode(new char[]{}, ""), null, null);
            int sdkInt = Build.VERSION.SDK_INT;
            client.release();
            if (bundle == null) {
                return null;
            }
            // A missing status key defaults to -1, so only an explicit 0 returns the string; any
            // exception also yields null.
            int ret = bundle.getInt(decode(new char[]{}, ""), -1);
            if (ret == 0) {
                return bundle.getString(decode(new char[]{}, ""));
            }
            return null;
        } catch (Exception exception) {
            // empty catch block
        }
        return null;
    }

    /**
     * Same per-character scheme as OpenIdManager.decode, with offsets 91 and 165 in place of 41
     * and 215.
     */
    private static String decode(char[] chars, String key) {
        int cnt = key.length();
        int n = 0;
        while (n < chars.length) {
            char c = chars[n];
            if (c > '\u00ff') {
                chars[n] = (char)(c ^ '\u00ff' & key.charAt(n % cnt) & 65535);
            } else {
                int stage1 = ((((c << 7 | c >> 1) & 255) + n & 255 ^ n) & 255) + 91 & 255;
                int stage2 = ((stage1 << 7 & 255 ^ stage1 >> 1 & 255) & 255) - 165 & 255;
                int stage3 = (stage2 << 5 & 255 | stage2 >> 3 & 255) & 255;
                chars[n] = (char)((stage3 ^ key.charAt(n % cnt)) & 255);
            }
            ++n;
        }
        return new String(chars);
    }
}
