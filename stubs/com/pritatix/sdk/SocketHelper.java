/*
 * Stand-in for the bridge to the SDK's native library (not shipped here), which holds the SDK's keys
 * and salts. This one encrypts with keys of its own: AES-GCM from javax.crypto, the IV taken from an
 * HMAC of the text, so equal texts give equal ciphertext and whatever the program encrypts it can
 * decrypt again. Text made under another key, such as the hidden literals of the original build,
 * fails the GCM tag check and decodes to "". The salts G1..G5 are derived from the same own key.
 */
package com.pritatix.sdk;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SocketHelper {

    private static final String OWN_KEY = "com.pritatix.sdk.SocketHelper stand-in";
    private static SocketHelper sInstance;
    private static boolean sRunning;

    public static synchronized SocketHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SocketHelper();
        }
        return sInstance;
    }

    /** Starts the native device check; without the library there is nothing to check, which is logged once. */
    public static synchronized void Run() {
        if (!sRunning) {
            sRunning = true;
            Log.i("SocketHelper", "native check not available, nothing started");
        }
    }

    /** aes encrypt / decrypt of config values. */
    public static String A(String plain) { return encrypt("cfg", plain); }
    public static String B(String cipher) { return decrypt("cfg", cipher); }

    /** aes encrypt / decrypt of request and answer data. */
    public static String C(String plain) { return encrypt("data", plain); }
    public static String D(String cipher) { return decrypt("data", cipher); }

    /** aes encrypt / decrypt for H5 pages. */
    public static String N(String plain) { return encrypt("h5", plain); }
    public static String O(String cipher) { return decrypt("h5", cipher); }

    /** Salts for signatures. */
    public static String G1() { return salt(1); }
    public static String G2() { return salt(2); }
    public static String G3() { return salt(3); }
    public static String G4() { return salt(4); }
    public static String G5() { return salt(5); }

    /** Text and stored-data encryption; the config text uses the same key. */
    public static String encryptText(String plain) { return encrypt("text", plain); }
    public static String decryptText(String cipher) { return decrypt("text", cipher); }
    public static String decryptConfigText(String cipher) { return decrypt("text", cipher); }

    /** Text encryption under the caller's key. */
    public static String encryptTextWithKey(String plain, String key) { return encrypt("key:" + key, plain); }
    public static String decryptTextWithKey(String cipher, String key) { return decrypt("key:" + key, cipher); }

    private static byte[] key(String label) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((OWN_KEY + "|" + label).getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    private static String salt(int n) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : key("salt" + n)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encrypt(String label, String plain) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] key = key(label);
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] iv = Arrays.copyOf(mac.doFinal(data), 12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Anything that is not this helper's own ciphertext under the same key gives "". */
    private static String decrypt(String label, String text) {
        try {
            byte[] in = Base64.decode(text, Base64.DEFAULT);
            if (in.length < 12 + 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(label), "AES"),
                    new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
