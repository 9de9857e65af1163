/*
 * Declares six result hooks, for login, register, logout, pay, quit and cancel, each given a
 * status string and the IPritaTixCallback to notify.
 */
package com.pritatix.sdk.callback;

//回调,此接口用于的一个类，返回结果全部为string类型的情况。
public interface CallBackService {

    void loginCallBack(String status, IPritaTixCallback callback);

    void registerCallBack(String status, IPritaTixCallback callback);

    void logoutCallBack(String status, IPritaTixCallback callback);

    void payCallBack(String status, IPritaTixCallback callback);

    void quitCallBack(String status, IPritaTixCallback callback);

    void cancelCallBack(String status, IPritaTixCallback callback);
}
