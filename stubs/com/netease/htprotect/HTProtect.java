/*
 * Stand-in for the anti-cheat SDK (a native library, distributed by download; this one loads none and
 * does no cheat detection). It keeps the init settings, role and touch registration; tokens are
 * HMACs of the product, business, role and time under the game key; the secure channel and local
 * storage encrypt with AES under keys made from the game key, so both directions round-trip.
 */
package com.netease.htprotect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.netease.htprotect.result.SafeCommResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HTProtect {

    private static final int OK = 200;
    private static final int NOT_INIT = 201;
    private static final int BAD_PARAM = 202;
    private static final String VERSION = "1.0.0-standin";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String sProductId;
    private static HTProtectConfig sConfig;
    private static String sRole = "";
    private static String sTouch = "";

    public static void init(Context context, String productId, final HTPCallback callback, HTProtectConfig config) {
        final boolean ok = context != null && !TextUtils.isEmpty(productId) && config != null
                && !TextUtils.isEmpty(config.gameKey);
        if (ok) {
            sProductId = productId;
            sConfig = config;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onReceive(ok ? OK : BAD_PARAM, ok ? "init success" : "productId or gameKey missing");
            }
        });
    }

    public static void logOut() {
        sRole = "";
    }

    public static void setRoleInfo(String businessId, String roleId, String roleName, String userId,
                                   String roleServer, int serverId, String gameJson) {
        sRole = businessId + "|" + userId + "|" + roleId + "|" + roleName + "|" + roleServer + "|" + serverId + "|" + gameJson;
    }

    public static void getTokenAsync(int timeoutMs, final String businessId, final GetTokenCallback callback) {
        final AntiCheatResult result = new AntiCheatResult();
        if (sConfig == null) {
            result.code = NOT_INIT;
            result.codeStr = "not initialised";
        } else if (TextUtils.isEmpty(businessId)) {
            result.code = BAD_PARAM;
            result.codeStr = "businessId missing";
        } else {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(sConfig.gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                String input = sProductId + "|" + businessId + "|" + sRole + "|" + System.currentTimeMillis();
                result.token = Base64.encodeToString(mac.doFinal(input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                result.code = OK;
                result.codeStr = "ok";
            } catch (Exception e) {
                result.code = BAD_PARAM;
                result.codeStr = String.valueOf(e);
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /** 1 emulator name, 2 rooted ("1"/"0"), 7 version, 8 collected device data, 9 encrypted version, 14 status. */
    public static String ioctl(int request, String param) {
        switch (request) {
            case 1:
                String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
                return fp.contains("generic") || fp.contains("emulator") || fp.contains("robolectric") ? Build.MODEL : "";
            case 2:
                return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
            case 7:
                return VERSION;
            case 8:
                try {
                    return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                            .put("sdk", Build.VERSION.SDK_INT).put("touch", sTouch).toString();
                } catch (Exception e) {
                    return "";
                }
            case 9:
                return localSaveEncode(VERSION, 0);
            case 14:
                return sConfig == null ? "0" : "1";
            default:
                return "";
        }
    }

    public static void registerTouchEvent(int gameplayId, int sceneId) {
        sTouch = gameplayId + ":" + sceneId;
    }

    public static void unregisterTouchEvent() {
        sTouch = "";
    }

    public static SafeCommResult safeCommFromServer(int algType, int timeout, String input) {
        SafeCommResult result = new SafeCommResult();
        try {
            result.decResult = crypt(Cipher.DECRYPT_MODE, "comm" + algType, Base64.decode(input, Base64.DEFAULT));
        } catch (Exception e) {
            result.ret = sConfig == null ? NOT_INIT : BAD_PARAM;
        }
        return result;
    }

    public static SafeCommResult safeCommToServer(int algType, byte[] input) {
        SafeCommResult result = new SafeCommResult();
        try {
            result.encResult = Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, "comm" + algType, input), Base64.NO_WRAP);
        } catch (Exception e) {
            result.ret = sConfig == null ? NOT_INIT : BAD_PARAM;
        }
        return result;
    }

    public static String localSaveEncode(String input, int algIndex) {
        try {
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, "local" + algIndex,
                    input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String localSaveDecode(String input, int algIndex) {
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, "local" + algIndex, Base64.decode(input, Base64.DEFAULT)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** AES under a key made from the game key and the use; throws before init. */
    private static byte[] crypt(int mode, String use, byte[] data) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((sConfig.gameKey + "|" + use).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return cipher.doFinal(data);
    }
}
