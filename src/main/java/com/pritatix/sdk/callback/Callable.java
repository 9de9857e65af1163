/*
 * Generic one-method callback; OpenHtmlHelper passes it a JSON result string.
 */
package com.pritatix.sdk.callback;

//功能：回调接收。
public interface Callable<T> {

    void call(T t);
}
