/*
 * Builds MD5 digests from a caller's fields joined into one string. Four builders wrap their
 * fields as "(a%b%...%yyyyMMdd)" with DateUtil's compact day stamp, so their digests change when
 * the day changes. encryptLoginCookie leaves the date out. createPayCookie concatenates its
 * arguments with no separators and appends SocketHelper.G3().
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.SocketHelper;

import java.util.Date;

/**
 * 生成md5值
 */
public class CookieUtil {

    /**
     * This builder has no try/catch, so an exception from either call reaches the caller.
     */
    public static String createPayCookie(String date, String type, String extraInfo) {
        // 生成cookie
        return MD5Util.getMD5(date + type + extraInfo + SocketHelper.G3());
    }

    public static String encryptMobileCookie(String mobile, String validateNumber) {
        String enCookie = "";
        try {
            // 补位加密方式
            StringBuffer sb = new StringBuffer("(");
            sb.append(mobile).append("%").append(validateNumber).append("%");
            sb.append(DateUtil.getDateStrCompact(new java.util.Date()));
            sb.append(")");
            enCookie = MD5Util.getMD5(sb.toString());

        } catch (Exception e) {
        }
        // Any exception is swallowed above, so a failure returns the empty string instead of
        // throwing.
        return enCookie;
    }

    public static String encryptMobileCookie(String mobile, String validateNumber, String username) {
        String enCookie = "";
        try {
            // 补位加密方式
            StringBuffer sb = new StringBuffer("(");
            sb.append(mobile).append("%").append(validateNumber).append("%").append(username).append("%");
            sb.append(DateUtil.getDateStrCompact(new java.util.Date()));
            sb.append(")");
            enCookie = MD5Util.getMD5(sb.toString());

        } catch (Exception e) {
        }
        return enCookie;
    }

    public static String encryptMsg(String name, String type) {
        String enCookie = "";
        try {
            // 补位加密方式
            StringBuffer sb = new StringBuffer("(");
            sb.append(name).append("%").append(type).append("%");
            sb.append(DateUtil.getDateStrCompact(new java.util.Date()));
            sb.append(")");
            enCookie = MD5Util.getMD5(sb.toString());

        } catch (Exception e) {
        }
        return enCookie;
    }

    public static String encryptMsgMd5(String name, String type) {
        String enCookie = "";
        try {
            // 补位加密方式
            StringBuffer sb = new StringBuffer("(");
            sb.append(name).append("%").append(type).append("%");
            sb.append(DateUtil.getDateStrCompact(new java.util.Date()));
            sb.append(")");
            // This differs from encryptMsg only in calling MD5Util.getMd5 instead of getMD5 on the
            // same input string.
            enCookie = MD5Util.getMd5(sb.toString());

        } catch (Exception e) {
        }
        return enCookie;
    }

    public static String encryptLoginCookie(String applicationId, String username, String password) {
        String enCookie = "";
        try {
            // 补位加密方式
            StringBuffer sb = new StringBuffer("(");
            // No date is mixed in, so the same id, username and password give the same digest on
            // every day.
            sb.append(applicationId).append("%").append(username).append("%").append(password).append(")");
            enCookie = MD5Util.getMD5(sb.toString());

        } catch (Exception e) {
        }
        return enCookie;
    }

}
