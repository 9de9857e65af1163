package com.pritatix.sdk.bean;

import com.google.gson.Gson;

/** Pay result handed to the game as JSON (status "1" paid, "2" failed). */
public class PayBackBean {

    private String status;
    private String pritatixNo;
    private String money;
    private String currency;
    private String gameOrder;
    private String resultMsg;

    public void setStatus(String status) { this.status = status; }
    public void setPritatixNo(String pritatixNo) { this.pritatixNo = pritatixNo; }
    public void setMoney(String money) { this.money = money; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setGameOrder(String gameOrder) { this.gameOrder = gameOrder; }
    public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }

    public String objToStr() {
        return new Gson().toJson(this);
    }
}
