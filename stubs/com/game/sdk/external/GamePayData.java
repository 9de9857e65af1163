/* Stand-in for the channel's sign-in and billing SDK (not rebuilt): an order to pay. */
package com.game.sdk.external;

public class GamePayData {

    String money;
    String appName;
    String extension;
    String goodsName;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
