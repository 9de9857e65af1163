package com.pritatix.sdk.bean;

/** Device ids collected once by BaseService and kept in SdkConfigManager. */
public class DeviceInfoBean {

    private String imei;
    private String mac;
    private String serialno;
    private String androidId;
    private String oaid;
    private String osVer;
    private String terminInfo;
    private String packageName;
    private String ip;
    private String is_xposed;
    private String brand;

    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getSerialno() { return serialno; }
    public void setSerialno(String serialno) { this.serialno = serialno; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getOsVer() { return osVer; }
    public void setOsVer(String osVer) { this.osVer = osVer; }
    public String getTerminInfo() { return terminInfo; }
    public void setTerminInfo(String terminInfo) { this.terminInfo = terminInfo; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getIs_xposed() { return is_xposed; }
    public void setIs_xposed(String is_xposed) { this.is_xposed = is_xposed; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
}
