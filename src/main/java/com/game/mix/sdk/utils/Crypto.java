/*
 * Decrypts Base64 text with Triple DES in CBC mode and PKCS5 padding, using the static key and IV
 * below, and returns the plaintext decoded as UTF-8; every failure reaches the caller as an
 * exception.
 */
package com.game.mix.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private static final byte[] Key ="REPLACE_WITH_24BYTE_KEY!".getBytes(StandardCharsets.UTF_8); // 24字节密钥
    private static final byte[] IV ="xf3desiv".getBytes(StandardCharsets.UTF_8);  // 8字节向量
    public static String decrypt(String text) throws Exception {
            byte[] encrypted = Base64.decode(text, Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(Key, "DESede");
            IvParameterSpec ivSpec = new IvParameterSpec(IV);
            Cipher instance = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // doFinal also strips the padding, so a wrong key, a wrong IV or truncated ciphertext
            // usually throws BadPaddingException or IllegalBlockSizeException here.
            byte[] decrypted = instance.doFinal(encrypted);
            return new String(decrypted, "UTF-8");
    }
}
