package com.pritatix.sdk.bean;

/**
 * Order answered by the pay server (pritatixNo and the channel's pay data: orderInfo alipay,
 * mweb_url wechat H5, code_url wechat QR, qrCode alipay QR, payNo unionpay, sdkParam), completed
 * on the client with what the pay dialog shows.
 */
public class PayBean {

    private String pritatixNo;
    private String orderInfo;
    private String mweb_url;
    private String code_url;
    private String qrCode;
    private String payNo;
    private String sdkParam;
    private String channelNo;
    private String money;
    private String productId;
    private String productName;
    private String gameName;
    private String gameArea;
    private String zoneName;
    private String showGameArea;
    private String username;
    private boolean jys;
    private boolean preCharge;

    public String getPritatixNo() { return pritatixNo; }
    public String getOrderInfo() { return orderInfo; }
    public String getMweb_url() { return mweb_url; }
    public String getCode_url() { return code_url; }
    public String getQrCode() { return qrCode; }
    public String getPayNo() { return payNo; }
    public String getSdkParam() { return sdkParam; }
    public String getChannelNo() { return channelNo; }
    public void setChannelNo(String channelNo) { this.channelNo = channelNo; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getGameArea() { return gameArea; }
    public void setGameArea(String gameArea) { this.gameArea = gameArea; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public String getShowGameArea() { return showGameArea; }
    public void setShowGameArea(String showGameArea) { this.showGameArea = showGameArea; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public boolean isJys() { return jys; }
    public void setJys(boolean jys) { this.jys = jys; }
    public boolean isPreCharge() { return preCharge; }
    public void setPreCharge(boolean preCharge) { this.preCharge = preCharge; }
}
