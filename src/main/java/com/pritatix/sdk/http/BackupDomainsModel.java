/*
 * Holds one switch value and four backup domain strings, one each for login, pay, member and ltPay
 * requests. Every field is a plain String with no parsing, validation or default, so each getter
 * returns null until its setter is called.
 */
package com.pritatix.sdk.http;

public class BackupDomainsModel {
    /**
     * Kept as a String rather than a boolean, so whatever reads it decides which values count as
     * on.
     */
    private String openSwitch;
    private String loginBackupDomains;
    private String payBackupDomains;
    private String memberBackupDomains;
    private String ltPayBackupDomains;

    public String getOpenSwitch() {
        return openSwitch;
    }

    public void setOpenSwitch(String openSwitch) {
        this.openSwitch = openSwitch;
    }

    public String getLoginBackupDomains() {
        return loginBackupDomains;
    }

    public void setLoginBackupDomains(String loginBackupDomains) {
        this.loginBackupDomains = loginBackupDomains;
    }

    public String getPayBackupDomains() {
        return payBackupDomains;
    }

    public void setPayBackupDomains(String payBackupDomains) {
        this.payBackupDomains = payBackupDomains;
    }

    public String getMemberBackupDomains() {
        return memberBackupDomains;
    }

    public void setMemberBackupDomains(String memberBackupDomains) {
        this.memberBackupDomains = memberBackupDomains;
    }

    public String getLtPayBackupDomains() {
        return ltPayBackupDomains;
    }

    public void setLtPayBackupDomains(String ltPayBackupDomains) {
        this.ltPayBackupDomains = ltPayBackupDomains;
    }
}
