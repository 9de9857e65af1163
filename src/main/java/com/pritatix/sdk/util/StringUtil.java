package com.pritatix.sdk.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 账号/手机号脱敏显示：7位及以上保留前3后4，较短的保留首尾各1位，中间以*代替
     */
    public static String getAccountName(String name) {
        if (name == null || name.length() < 3) {
            return name;
        }
        int len = name.length();
        int head = len >= 7 ? 3 : 1;
        int tail = len >= 7 ? 4 : 1;
        StringBuilder sb = new StringBuilder(name.substring(0, head));
        for (int i = head; i < len - tail; i++) {
            sb.append('*');
        }
        return sb.append(name.substring(len - tail)).toString();
    }

    /** 读取流为UTF-8文本，各行直接拼接（接口返回的JSON） */
    public static String is2Str(InputStream is) throws Exception {
        return read(is, "");
    }

    /** 读取流为UTF-8文本，保留换行（协议HTML） */
    public static String is2StrForPolicy(InputStream is) throws Exception {
        return read(is, "\n");
    }

    private static String read(InputStream is, String lineEnd) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append(lineEnd);
        }
        return sb.toString();
    }

    /** 字节数组转大写十六进制串 */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
