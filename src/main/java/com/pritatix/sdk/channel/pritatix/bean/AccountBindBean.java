package com.pritatix.sdk.channel.pritatix.bean;

/** One third-party account binding: bindType "oppo"/"wechat"/"taptap", bindStatus "1" = bound. */
public class AccountBindBean {

    private String bindType;
    private String bindStatus;
    private String nikeName;

    public String getBindType() { return bindType; }
    public String getBindStatus() { return bindStatus; }
    public String getNikeName() { return nikeName; }
}
