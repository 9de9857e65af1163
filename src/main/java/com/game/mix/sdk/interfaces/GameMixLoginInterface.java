package com.game.mix.sdk.interfaces;

public interface GameMixLoginInterface {
    void loginSuccess(String uid, String token);
    void loginFail(String message);
}
