/*
 * Stand-in for the voice engine's auth-buffer signer (part of the native engine). The buffer carries
 * app id, room id, open id and an expiry (one day), signed with an HMAC under the app key; the engine
 * stand-in checks the fields, the signature is for the voice server, which is not here.
 */
package com.gme.av.sig;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthBuffer {

    private static final AuthBuffer INSTANCE = new AuthBuffer();

    public static AuthBuffer getInstance() {
        return INSTANCE;
    }

    public byte[] genAuthBuffer(int appId, String roomId, String openId, String key) {
        String fields = appId + "\n" + (roomId == null ? "" : roomId) + "\n" + openId + "\n"
                + (System.currentTimeMillis() / 1000 + 24 * 3600);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((key == null || key.isEmpty() ? "-" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(fields.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return (fields + "\n" + sig).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
