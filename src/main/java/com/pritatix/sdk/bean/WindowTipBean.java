package com.pritatix.sdk.bean;

/** Texts of the hold window the login server may ask for. */
public class WindowTipBean {

    private String titleText;
    private String tipContent;
    private String sureBtnText;
    private String cancelBtnText;
    private String jumpUrl;

    public String getTitleText() { return titleText; }
    public String getTipContent() { return tipContent; }
    public String getSureBtnText() { return sureBtnText; }
    public String getCancelBtnText() { return cancelBtnText; }
    public String getJumpUrl() { return jumpUrl; }
}
