package com.game.mix.sdk.define.bean;

/** The game's pay request as GameModule.onPay parses it; game_mix_orderId is the aggregator's order. */
public class GameMixPayData {
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String money;// 分
    private String goodsName;
    private String extension;
    private String orderId;
    private String game_mix_orderId;
    private String appName;

    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getGame_mix_orderId() { return game_mix_orderId; }
    public void setGame_mix_orderId(String game_mix_orderId) { this.game_mix_orderId = game_mix_orderId; }
    public String getAppName() { return appName; }
}
