/*
 * Looks up a device id with a limit flag, trying sources in order. On API 24 and later, resolveId
 * first reads two global settings values; when both are present it returns them and schedules a
 * PrefetchTask that reruns the provider-or-service lookup in the background. Otherwise the
 * provider at PROVIDER_URI is queried when the resolved package declares a metadata version of at
 * least 30462100 and the provider is trusted. In every other case, a service in the package from
 * PackageResolver is bound and asked.
 */
package com.netease.htprotect.identity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Reads the id from the global settings, a trusted content provider or a bound service.
 */
public final class OpenIdManager {
    private static final String SETTINGS_ID_KEY = decode(new char[]{}, "");
    private static final String SETTINGS_LIMIT_KEY = decode(new char[]{}, "");
    /**
     * Provider results equal to this value, ignoring case, are marked limited, and failed provider
     * lookups return it.
     */
    public static final String NO_ID_VALUE = decode(new char[]{}, "");
    /**
     * One worker drains the 2048-slot queue; up to 3 threads run only while it is full, after
     * which DiscardPolicy drops new tasks silently. Idle threads end after 60 seconds.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());
    static final Uri PROVIDER_URI = new Uri.Builder().scheme(decode(new char[]{}, "")).authority(decode(new char[]{}, "")).path(decode(new char[]{}, "")).build();

    public static String getId(Context context) {
        OpenIdResult id = resolveId(context);
        return id == null ? null : id.id;
    }

    // Decodes an obfuscated string with the given key.
    public static String decode(char[] chars, String key) {
        // Rewrites chars in place from each value, its index n and key character n modulo the key
        // length. Values above 0xFF only get the key character's low byte XORed in; others go
        // through rotations, index mixing and offsets before that XOR, e.g. c = 1 at n = 0 gives
        // stage1 = 128 + 41 = 169.
        int cnt = key.length();
        int n = 0;
        while (n < chars.length) {
            char c = chars[n];
            if (c > '\u00ff') {
                chars[n] = (char)(c ^ '\u00ff' & key.charAt(n % cnt) & 65535);
            } else {
                int stage1 = ((((c << 7 | c >> 1) & 255) + n & 255 ^ n) & 255) + 41 & 255;
                int stage2 = ((stage1 << 7 & 255 ^ stage1 >> 1 & 255) & 255) - 215 & 255;
                int stage3 = (stage2 << 5 & 255 | stage2 >> 3 & 255) & 255;
                chars[n] = (char)((stage3 ^ key.charAt(n % cnt)) & 255);
            }
            ++n;
        }
        return new String(chars);
    }

    /**
     * Trusts the provider only if its authority resolves to a package with the same signatures as
     * this app (checkSignatures returning 0) or with the system flag (bit 1). Null arguments, any
     * missing piece or any exception give false.
     */
    private static boolean isTrustedProvider(Context context, Uri uri) {
        if (context != null && uri != null) {
            try {
                String authority = uri.getAuthority();
                if (authority == null) {
                    return false;
                }
                PackageManager pm = context.getPackageManager();
                ProviderInfo pi = pm.resolveContentProvider(authority, 0);
                if (pi == null) {
                    return false;
                }
                ApplicationInfo ai = pi.applicationInfo;
                if (ai == null) {
                    return false;
                }
                String packageName = ai.packageName;
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                return pm.checkSignatures(context.getPackageName(), packageName) == 0 || (ai.flags & 1) == 1;
            }
            catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    // Queries the provider when it is trusted, otherwise the bound service.
    static OpenIdResult fetchId(Context context) {
        boolean allowProvider = context != null && PROVIDER_URI != null && OpenIdManager.getMetaVersion(context) >= 30462100 && OpenIdManager.isTrustedProvider(context, PROVIDER_URI);
        if (allowProvider) {
            return OpenIdManager.getIdFromProvider(context);
        }
        return OpenIdManager.getIdFromService(context);
    }

    /**
     * Flag 128 is GET_META_DATA, so metaData is filled. Returns -1 for a null context, an absent
     * package, bundle or entry, or a non-integer value, which keeps lookups on the service path.
     */
    static int getMetaVersion(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(PackageResolver.resolvePackageName(context), 128);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                Object value = bundle.get(decode(new char[]{}, ""));
                if (value != null) {
                    String metaVersionName = value.toString();
                    return Integer.parseInt(metaVersionName);
                }
            }
        }
        catch (Throwable e) {
            return -1;
        }
        return -1;
    }

    private static OpenIdResult resolveId(Context context) {
        // Failures here, or an empty id or limit, fall through to the provider or service; the
        // limit text counts as true only for "true" ignoring case.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                String id = Settings.Global.getString(context.getContentResolver(), SETTINGS_ID_KEY);
                String limit = Settings.Global.getString(context.getContentResolver(), SETTINGS_LIMIT_KEY);
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(limit)) {
                    EXECUTOR.execute(new PrefetchTask(context));
                    return new OpenIdResult(id, Boolean.parseBoolean(limit));
                }
            }
            catch (Throwable e) {
                // empty catch block
            }
        }
        boolean allowProvider = context != null && PROVIDER_URI != null && OpenIdManager.getMetaVersion(context) >= 30462100 && OpenIdManager.isTrustedProvider(context, PROVIDER_URI);
        if (allowProvider) {
            return OpenIdManager.getIdFromProvider(context);
        }
        return OpenIdManager.getIdFromService(context);
    }

    /**
     * Rechecks the trust gate for direct callers. An untrusted provider, a null or empty cursor, a
     * missing column or any exception all give NO_ID_VALUE with limited set.
     */
    static OpenIdResult getIdFromProvider(Context context) {
        boolean allowProvider = context != null && PROVIDER_URI != null && OpenIdManager.getMetaVersion(context) >= 30462100 && OpenIdManager.isTrustedProvider(context, PROVIDER_URI);
        if (!allowProvider) {
            return new OpenIdResult(NO_ID_VALUE, true);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PROVIDER_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndexOrThrow(decode(new char[]{}, ""));
                int limitColumn = cursor.getColumnIndexOrThrow(decode(new char[]{}, ""));
                String id = cursor.getString(idColumn);
                String limitStatus = cursor.getString(limitColumn);
                // Only the first row is used; limited is true when the id is the no-id value or
                // the limit column parses as true.
                OpenIdResult openIdResult = new OpenIdResult(id, NO_ID_VALUE.equalsIgnoreCase(id) || Boolean.parseBoolean(limitStatus));
                return openIdResult;
            }
        }
        catch (Throwable throwable) {
        }
        finally {
            // The cursor goes to closeQuietly on every path, including returns and swallowed
            // exceptions.
            PackageChecker.closeQuietly(cursor);
        }
        return new OpenIdResult(NO_ID_VALUE, true);
    }

    static OpenIdResult getIdFromService(Context context) {
        try {
            // Serves only as an installation check: NameNotFoundException returns null before any
            // bind.
            context.getPackageManager().getPackageInfo(PackageResolver.resolvePackageName(context), 128);
            Identity client = new Identity();
            Intent intent = new Intent(decode(new char[0], ""));
            intent.setPackage(PackageResolver.resolvePackageName(context));
            boolean allowBindService = context.bindService(intent, client, Context.BIND_AUTO_CREATE);
            if (!allowBindService) {
                return null;
            }
            try {
                // Each Identity connection is read once. The wait for the binder is capped at 3000
                // ms, and any exception, including on the remote calls, returns null.
                if (client.consumed) {
                    throw new IllegalStateException();
                }
                client.consumed = true;
                IIdService service = IIdService.Stub.asInterface((IBinder) client.binderQueue.poll(3000L, TimeUnit.MILLISECONDS));
                OpenIdResult openIdResult = new OpenIdResult(service.getId(), service.isLimited());
                return openIdResult;
            }
            catch (Exception e) {
                return null;
            }
            finally {
                // Unbinds whatever the outcome; an unbind failure is ignored so it cannot replace
                // the result.
                try {
                    context.unbindService(client);
                }
                catch (Exception exception) {}
            }
        }
        catch (PackageManager.NameNotFoundException exception) {
            return null;
        }
    }

    static final class PackageResolver {
        /**
         * Returns null for an empty name, a null context or PackageManager, or any lookup failure
         * such as an absent package.
         */
        private static PackageInfo findPackageInfo(Context context, String packageName) {
            if (!TextUtils.isEmpty(packageName) && context != null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        return pm.getPackageInfo(packageName, 128);
                    }
                }
                catch (Exception exception) {
                    // empty catch block
                }
            }
            return null;
        }

        /**
         * Probes three candidates in fixed order and returns the name paired with the first one
         * installed, or a fallback when none is. Each call probes afresh.
         */
        public static String resolvePackageName(Context context) {
            PackageInfo info = PackageResolver.findPackageInfo(context, OpenIdManager.decode(new char[]{}, ""));
            if (info != null) {
                return OpenIdManager.decode(new char[]{}, "");
            }
            info = PackageResolver.findPackageInfo(context, OpenIdManager.decode(new char[]{}, ""));
            if (info != null) {
                return OpenIdManager.decode(new char[]{}, "");
            }
            info = PackageResolver.findPackageInfo(context, OpenIdManager.decode(new char[]{}, ""));
            if (info != null) {
                return OpenIdManager.decode(new char[]{}, "");
            }
            return OpenIdManager.decode(new char[]{}, "");
        }
    }

    static final class OpenIdResult {
        final String id;
        private final boolean limited;

        public OpenIdResult(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }
    }
}
