package com.game.mix.sdk.interfaces;

import com.game.mix.sdk.define.bean.GameMixUserData;

/**
 * 登录交易等回调到游戏
 */
public interface GameMixListener {
    /**
     * 初始化回调
     */
    void onInit(int code);

    /**
     * 登录回调
     */
    void onLogin(int code, GameMixUserData userData);

    /**
     * 支付回调
     *
     * @param orderId 订单号
     */
    void onPay(int code, String orderId);

    /**
     * 注销回调
     */
    void onLogout();
}
