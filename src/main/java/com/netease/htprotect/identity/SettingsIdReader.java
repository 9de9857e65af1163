package com.netease.htprotect.identity;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public final class SettingsIdReader {
    public static String getId(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            return Settings.Secure.getString(cr, decode(new char[]{'\u0002', '\u00e8', 'a', '\u0086'}, ""));
        }
        catch (Exception e) {
            return null;
        }
    }

    private static String decode(char[] chars, String key) {
        int cnt = key.length();
        int n = 0;
        while (n < chars.length) {
            char c = chars[n];
            if (c > '\u00ff') {
                chars[n] = (char)(c ^ '\u00ff' & key.charAt(n % cnt) & 65535);
            } else {
                int stage1 = ((((c << 7 | c >> 1) & 255) + n & 255 ^ n) & 255) + 134 & 255;
                int stage2 = ((stage1 << 7 & 255 ^ stage1 >> 1 & 255) & 255) - 122 & 255;
                int stage3 = (stage2 << 5 & 255 | stage2 >> 3 & 255) & 255;
                chars[n] = (char)((stage3 ^ key.charAt(n % cnt)) & 255);
            }
            ++n;
        }
        return new String(chars);
    }
}
