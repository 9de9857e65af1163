package com.pritatix.sdk.bean;

/** Result of one pay service (alipay, wechat, union, qr) handed back to PritatixPay. */
public class ChannelPayResult {

    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
