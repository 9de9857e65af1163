package com.pritatix.sdk.bean;

/** Custom texts of the policy authorisation dialog. */
public class PolicyAuthWindowBean {

    private String titleText;
    private String tipContent;
    private String sureBtnText;
    private String cancelBtnText;

    public String getTitleText() { return titleText; }
    public String getTipContent() { return tipContent; }
    public String getSureBtnText() { return sureBtnText; }
    public String getCancelBtnText() { return cancelBtnText; }
}
