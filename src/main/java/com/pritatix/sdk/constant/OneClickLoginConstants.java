/*
 * Holds one-click login status codes and carrier display names. The status codes are strings, so
 * they are compared with equals rather than as numbers.
 */
package com.pritatix.sdk.constant;

public class OneClickLoginConstants {
    public static final String STATUS_START_LOGIN = "0";    //表示进入SDK时，直接进行一键登录
    public static final String STATUS_OTHER_WAY = "1";      //表示进入SDK时，使用其他方式登录
    public static final String STATUS_CLOSE_ONE_CLICK_LOGIN = "2";//不使用一键登录

    //协议名称
    public static final String PROTOCOL_NAME_CTCC = "中国电信认证服务条款";
    /**
     * Protocol names and carrier names come in matching CTCC, CMCC and CUCC sets.
     */
    public static final String PROTOCOL_NAME_CMCC = "中国移动认证服务协议";
    public static final String PROTOCOL_NAME_CUCC = "中国联通认证服务条款";

    public static final String CARRIER_NAME_CTCC = "中国电信";
    public static final String CARRIER_NAME_CMCC = "中国移动";
    public static final String CARRIER_NAME_CUCC = "中国联通";

}
