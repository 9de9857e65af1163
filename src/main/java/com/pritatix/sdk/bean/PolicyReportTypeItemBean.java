package com.pritatix.sdk.bean;

/** One agreement in a policy report: type (0 privacy, 2 licence, 5 annex, 6 auth privacy) and the md5 of its text. */
public class PolicyReportTypeItemBean {

    private int type;
    private String md5;

    public PolicyReportTypeItemBean(int type, String md5) {
        this.type = type;
        this.md5 = md5;
    }

    public int getType() { return type; }
    public String getMd5() { return md5; }
}
