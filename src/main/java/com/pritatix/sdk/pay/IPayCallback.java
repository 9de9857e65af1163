/*
 * Callback for a payment's outcome: success(), or fail with a message.
 */
package com.pritatix.sdk.pay;

public interface IPayCallback {

    void success();

    void fail(String msg);

}
