package com.game.mix.sdk.define.bean;

/** A signed-in user as the modules hand it to GameMixListener.onLogin. */
public class GameMixUserData {
    private String account;
    private String token;
    private String ltChannelNo;
    private String ltToken;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getLtChannelNo() { return ltChannelNo; }
    public void setLtChannelNo(String ltChannelNo) { this.ltChannelNo = ltChannelNo; }
    public String getLtToken() { return ltToken; }
    public void setLtToken(String ltToken) { this.ltToken = ltToken; }
}
