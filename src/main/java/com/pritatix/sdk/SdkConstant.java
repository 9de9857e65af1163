package com.pritatix.sdk;

/**
 * SDK 常量
 */
public class SdkConstant {

    /** 签名盐值 */
    public static final String G_2 = SocketHelper.G2();

    /** 媒体监控类插件 */
    public static final String[] MONITOR_PLUGS = {"TouTiao", "LtAdjust", "AppsflyerLog", "GoogleAnalytics"};
}
