package com.pritatix.sdk.channel.pritatix.bean;

/** Uplink SMS check: the user texts code to moPhone from sendPhone within timeout seconds. */
public class MtCodeBean {

    private String code;
    private String moPhone;
    private String sendPhone;
    private int timeout;

    public String getCode() { return code; }
    public String getMoPhone() { return moPhone; }
    public String getSendPhone() { return sendPhone; }
    public int getTimeout() { return timeout; }
}
