package com.game.mix.sdk.define.bean;

public class GameMixLoginData {
    public static String uid;// 当前用户
}
