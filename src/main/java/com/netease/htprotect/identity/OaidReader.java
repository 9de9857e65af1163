/*
 * Gets an OAID, first from a global system setting and, if that is empty, by binding to a
 * particular service component and asking it for a value keyed by this app's package name. The
 * bind path waits up to 3 seconds for the binder, then unbinds. Every failure is swallowed, so the
 * result is either the service's answer or whatever the settings lookup gave, which may be null or
 * empty.
 */
package com.netease.htprotect.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public final class OaidReader {

    public static String getOaid(Context context) {
        String oaid = Settings.Global.getString(context.getContentResolver(), sdecrypt(new char[]{}, ""));
        // A non-empty setting ends the lookup; otherwise that null or empty value is what gets
        // returned if every later step fails.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                // getPackageInfo throws when the package is absent; the outer catch then skips the
                // bind entirely.
                packageManager.getPackageInfo(sdecrypt(new char[]{}, ""), 0);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(sdecrypt(new char[]{}, ""), sdecrypt(new char[]{}, "")));
                IdServiceConnection idServiceConnection = new IdServiceConnection();
                // Unbinding happens only inside this branch, so a failed bind is never paired with
                // an unbind.
                if (context.bindService(intent, idServiceConnection, Context.BIND_AUTO_CREATE)) {
                    IBinder binder = null;
                    try {
                        // The used flag keeps a connection to a single wait; a fresh connection is
                        // made on each call.
                        if (idServiceConnection.used) {
                            throw new IllegalStateException();
                        }
                        idServiceConnection.used = true;
                        binder = (IBinder) idServiceConnection.binders.poll(3000L, TimeUnit.MILLISECONDS);
                        IDeviceIdService idAidInterface = IDeviceIdService.Stub.asInterface(binder);
                        // On success the service's answer replaces the settings value; if this
                        // call throws, oaid keeps the earlier value.
                        oaid = idAidInterface.readSerialByKey(context.getPackageName());
                    } catch (Exception ignored) {
                    } finally {
                        try {
                            // Runs for every successful bind, whether the query succeeded, timed
                            // out or threw.
                            context.unbindService(idServiceConnection);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return oaid;
        }
    }

    // Decodes an obfuscated string constant in place.
    private static String sdecrypt(char[] data, String key) {
        // Characters above 255 are XORed with the low byte of the key character at i % keyLen; all
        // others go through fixed byte rotations and offsets before that XOR, so a non-empty key
        // is needed whenever data is non-empty.
        int keyLen = key.length();
        for (int i = 0; i < data.length; i++) {
            if (data[i] > 255) {
                data[i] = (char) ((data[i] ^ (key.charAt(i % keyLen) & 0xFF)) & 0xFFFF);
            } else {
                int n1 = (data[i] << 7 | data[i] >> 1) & 0xFF;
                n1 = (n1 + i & 0xFF) ^ i;
                n1 = n1 & 0xFF;
                n1 = (n1 + 36) & 0xFF;
                n1 = (n1 << 7 & 0xFF) ^ (n1 >> 1 & 0xFF);
                n1 = n1 & 0xFF;
                n1 = (n1 - (byte) 220) & 0xFF;
                n1 = (n1 << 5 & 0xFF) | (n1 >> 3 & 0xFF);
                n1 = n1 & 0xFF;
                data[i] = (char) ((n1 ^ key.charAt(i % keyLen)) & 0xFF);
            }
        }
        return new String(data);
    }

}
