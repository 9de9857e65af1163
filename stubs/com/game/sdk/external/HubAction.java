/*
 * Stand-in for the channel's sign-in and billing SDK (not rebuilt): the listener it answers.
 * Codes: init 9002 ok / 9003 failed, login 9020 ok / 9021 failed, pay 9030 paid / 9031 not paid.
 */
package com.game.sdk.external;

public interface HubAction {
    void onInit(int code);

    void onLogin(int code, GameUserData user);

    void onLogout();

    void onPay(int code, String msg);
}
