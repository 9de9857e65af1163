package com.pritatix.sdk.listener;

/**
 * 业务回调监听
 */
public interface LTBusinessCallback {

    /**
     * 用于回调函数
     *
     * @param key 哪个工具方法的消息
     *
     * @param value 具体值
     *
     * */
    void onCall(String key, Object value);

}
