package com.game.mix.sdk.interfaces;

public interface GameMixPayInterface {
    void getOrderIdSuccess(String data);
}
