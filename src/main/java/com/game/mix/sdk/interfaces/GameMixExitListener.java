package com.game.mix.sdk.interfaces;

/**
 * 退出游戏回调
 */
public interface GameMixExitListener {
    void onSdkExit(boolean result);
}
