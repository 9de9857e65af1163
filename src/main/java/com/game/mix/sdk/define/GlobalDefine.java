package com.game.mix.sdk.define;

public class GlobalDefine {

    public static String jh_login_url = "fire-3sdk/api/account/login";

    public static String jh_pay_url = "fire-3sdk/payment/create";
    private static String proxy3sdk = "";

    public static String getProxy3sdk() {
        if(proxy3sdk.isEmpty()){
            proxy3sdk = "https://proxy3sdk.example/";
        }
        return proxy3sdk;
    }

    public static void setProxy3sdk(String proxy3sdk) {
        GlobalDefine.proxy3sdk = proxy3sdk;
    }
    
    private static String sdkUrl = "";//服务端地址 没有的话就跟  proxy3sdk 是一个地址

    public static String getSdkUrl() {
        if(sdkUrl == null || sdkUrl.isEmpty()){
            return getProxy3sdk();
        }
        return sdkUrl;
    }


    public static void setSdkUrl(String sdkUrl) {
        GlobalDefine.sdkUrl = sdkUrl;
    }

    private static String sdkUrl2 = "";

    public static String getSdkUrl2() {
        if(sdkUrl == null || sdkUrl.isEmpty()){
            return getProxy3sdk();
        }
        return sdkUrl2;
    }

    public static void setSdkUrl2(String path) {
        GlobalDefine.sdkUrl2 = path;
    }

}
