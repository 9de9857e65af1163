package com.pritatix.sdk.channel.pritatix.bean;

/** A device the account is logged in on. */
public class LoginDeviceBean {

    private String deviceId;
    private String deviceName;
    private String location;
    private String loginTime;

    public String getDeviceId() { return deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getLoginTime() { return loginTime; }
    public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
}
