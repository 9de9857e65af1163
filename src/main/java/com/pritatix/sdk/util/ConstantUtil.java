package com.pritatix.sdk.util;

/**
 * 默认常数
 */
public class ConstantUtil {
    /*
     * LogCat TAG
     */
    public static String TAG = "com.pritatix.sdk";
}
