/*
 * Callback receiving quit, login, logout and pay results, each as a single string.
 */
package com.pritatix.sdk.callback;

public interface IPritaTixCallback {

    void quitCallBack(String result);

    void loginCallBack(String result);

    void loginOutCallBack(String result);

    void payCallBack(String result);
}
