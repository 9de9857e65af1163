/*
 * Listener receiving login and logout results, each as one string.
 */
package com.pritatix.sdk.callback;

public interface IOnLoginListener {
    void onLogin(String result);
    void onLogout(String result);
}
