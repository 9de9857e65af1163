package com.pritatix.sdk.util;

import android.text.TextUtils;

import com.pritatix.sdk.SocketHelper;

public class AesUtil {

    public static String transStr(String str){
        str = str.replaceAll("\\+", "%2B");
        str = str.replaceAll("#", "%23");
        str = str.replaceAll("<", "%3C");
        str = str.replaceAll(">", "%3E");
        str = str.replaceAll("\\[", "%5B");
        str = str.replaceAll("]", "%5D");
        str = str.replaceAll("\\^", "%5E");
        str = str.replaceAll("`", "%60");
        str = str.replaceAll("\\{", "%7B");
        str = str.replaceAll("\\|", "%7C");
        str = str.replaceAll("\\}", "%7D");
        str = str.replaceAll("\\\"", "%22");
        return str;
    }

    public static String deTransStr(String str){
        str = str.replaceAll("%2B", "\\+");
        str = str.replaceAll("%23", "#");
        str = str.replaceAll("%3C", "<");
        str = str.replaceAll("%3E", ">");
        str = str.replaceAll("%5B", "\\[");
        str = str.replaceAll("%5D", "]");
        str = str.replaceAll("%5E", "\\^");
        str = str.replaceAll("%60", "`");
        str = str.replaceAll("%7B", "\\{");
        str = str.replaceAll("%7C", "\\|");
        str = str.replaceAll("%7D", "\\}");
        str = str.replaceAll("%22","\\\"");
        return str;
    }

    /**
     * aes解密
     */
    public static String aesDecrypt(String encryptData, boolean cfgValue) {
        try {
            String deStr = null;
            if(cfgValue){
                deStr = SocketHelper.B(deTransStr(encryptData));
            }else{
                deStr = SocketHelper.B(encryptData);
            }
            return deStr;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String aesDecrypt(String decryptData) {
        return aesDecrypt(decryptData, true);
    }

    /**
     * aes加密
     */
    public static String aesEncrypt(String plainData, boolean cfgValue) {
        try {
            if(TextUtils.isEmpty(plainData)){
                return "";
            }
            String enStr = null;
            enStr = SocketHelper.A(plainData);
            return cfgValue ? transStr(enStr) : enStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String aesEncrypt(String encryptData) {
        return aesEncrypt(encryptData, true);
    }

    /**
     * aes解密
     */
    public static String decrypt(String encryptData) {
        try {
            String deStr = null;
            deStr = SocketHelper.D(encryptData);
            return deStr;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * aes加密
     */
    public static String encrypt(String plainData) {
        try {
            if(TextUtils.isEmpty(plainData)){
                return "";
            }
            return SocketHelper.C(plainData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * aes解密 - H5相关
     */
    public static String decryptForH5(String encryptData){
        try {
            String deStr = SocketHelper.O(encryptData);
            return deStr;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * aes加密 - H5相关
     */
    public static String encryptForH5(String plainData){
        try {
            if(TextUtils.isEmpty(plainData)){
                return "";
            }
            return SocketHelper.N(plainData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
