package com.pritatix.sdk.bean;

import com.google.gson.Gson;

/** Login, logout and quit result handed to the game as JSON. */
public class LoginBackBean {

    private String status;
    private String memo;
    private String userId;
    private String userName;
    private String token;
    private String game;
    private String channelNo;
    private String adult;
    private String auth;
    private String age;
    private String type;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setMemo(String memo) { this.memo = memo; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setToken(String token) { this.token = token; }
    public void setGame(String game) { this.game = game; }
    public void setChannelNo(String channelNo) { this.channelNo = channelNo; }
    public void setAdult(String adult) { this.adult = adult; }
    public void setAuth(String auth) { this.auth = auth; }
    public void setAge(String age) { this.age = age; }
    public void setType(String type) { this.type = type; }

    public String objToStr() {
        return new Gson().toJson(this);
    }
}
