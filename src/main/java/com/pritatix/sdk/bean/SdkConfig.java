/*
 * A plain mutable container for SDK settings: two dozen string settings, most of them URLs and
 * several with numbered backups, five arrays of name/value Config pairs, a BackupDomainsModel, and
 * a few more strings such as token, proxy address and a safe URL/key pair. Each field is reached
 * only through its own getter and setter, with no validation, defaults or derived values, so every
 * field stays null until it is set. Array and model getters hand back the stored reference itself,
 * so a caller that edits a returned array or model changes it for every other reader.
 */
package com.pritatix.sdk.bean;

import com.pritatix.sdk.http.BackupDomainsModel;

public class SdkConfig {

    /**
     * checkSim and paySandbox are Strings rather than booleans, so readers must compare text; an
     * unset one reads as null, not as any false-like value.
     */
    private String checkSim;

    private String loginUrl;

    private String loginChannelUrl;

    private String paySandbox;

    private String payUrl;

    private String ltPayUrl;

    private String vipUrl;

    private String backupLtPayUrl;

    private String sdkLogUrl;

    /**
     * Login has loginUrl plus two backups, pay has payUrl plus two backups, and ltPay has a single
     * backup; this class only stores them and never chooses between primary and backup.
     */
    private String backupLoginUrl1;

    private String backupLoginUrl2;

    private String backupPayUrl1;

    private String backupPayUrl2;

    private String surveyUrl;

    private String accountUrl;

    private String memberUrl;

    private String kernelUrl;

    private String logmonitorUrl;

    private String adsUrl;

    private String logUrl;

    private String helpUrl;

    private String skyeyeUrl;

    private String skyeyeServiceUrl;

    private String bbsUrl;

    /**
     * The getters and setters do not follow field order; the paySandbox and vipUrl accessors sit
     * near the end of the class.
     */
    public String getCheckSim() {
        return checkSim;
    }

    public void setCheckSim(String checkSim) {
        this.checkSim = checkSim;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getLtPayUrl() {
        return ltPayUrl;
    }

    public void setLtPayUrl(String ltPayUrl) {
        this.ltPayUrl = ltPayUrl;
    }

    public String getBackupLtPayUrl() {
        return backupLtPayUrl;
    }

    public void setBackupLtPayUrl(String backupLtPayUrl) {
        this.backupLtPayUrl = backupLtPayUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLoginChannelUrl() {
        return loginChannelUrl;
    }

    public void setLoginChannelUrl(String loginChannelUrl) {
        this.loginChannelUrl = loginChannelUrl;
    }

    public String getSdkLogUrl() {
        return sdkLogUrl;
    }

    public void setSdkLogUrl(String sdkLogUrl) {
        this.sdkLogUrl = sdkLogUrl;
    }

    public String getBackupLoginUrl1() {
        return backupLoginUrl1;
    }

    public void setBackupLoginUrl1(String backupLoginUrl1) {
        this.backupLoginUrl1 = backupLoginUrl1;
    }

    public String getBackupLoginUrl2() {
        return backupLoginUrl2;
    }

    public void setBackupLoginUrl2(String backupLoginUrl2) {
        this.backupLoginUrl2 = backupLoginUrl2;
    }

    public String getBackupPayUrl1() {
        return backupPayUrl1;
    }

    public void setBackupPayUrl1(String backupPayUrl1) {
        this.backupPayUrl1 = backupPayUrl1;
    }

    public String getBackupPayUrl2() {
        return backupPayUrl2;
    }

    public void setBackupPayUrl2(String backupPayUrl2) {
        this.backupPayUrl2 = backupPayUrl2;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getMemberUrl() {
        return memberUrl;
    }

    public void setMemberUrl(String memberUrl) {
        this.memberUrl = memberUrl;
    }

    public String getKernelUrl() {
        return kernelUrl;
    }

    public void setKernelUrl(String kernelUrl) {
        this.kernelUrl = kernelUrl;
    }

    public String getLogmonitorUrl() {
        return logmonitorUrl;
    }

    public void setLogmonitorUrl(String logmonitorUrl) {
        this.logmonitorUrl = logmonitorUrl;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getSkyeyeUrl() {
        return skyeyeUrl;
    }

    public void setSkyeyeUrl(String skyeyeUrl) {
        this.skyeyeUrl = skyeyeUrl;
    }

    public String getSkyeyeServiceUrl() {
        return skyeyeServiceUrl;
    }

    public void setSkyeyeServiceUrl(String skyeyeServiceUrl) {
        this.skyeyeServiceUrl = skyeyeServiceUrl;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }

    // 地址
    private Config[] urlApis;
    // 渠道
    private Config[] channels;
    // 插件
    private Config[] plugs;
    // 支付方式
    private Config[] payWays;
    // 配置
    private Config[] resValues;

    /**
     * token, recordBattery, nodeUrl and proxyAddress are free-form strings; no format is checked
     * when they are set.
     */
    private String token;

    private String recordBattery;
    
    private String nodeUrl;    //节点域名

    /**
     * backupDomains is held as an object, so whoever set it or reads it shares the same instance
     * with this config.
     */
    private BackupDomainsModel backupDomains;//备用域名

    private String proxyAddress;//代理地址

    /**
     * safeUrl and safeKey are set and read independently; nothing here keeps the pair consistent.
     */
    private String safeUrl;

    private String safeKey;
    
    /**
     * The five Config arrays (urlApis, channels, plugs, payWays, resValues) are stored and
     * returned as the same array object. A null array means that group was never set, which
     * readers must tell apart from an empty array.
     */
    public Config[] getUrlApis() {
        return urlApis;
    }

    public void setUrlApis(Config[] urlApis) {
        this.urlApis = urlApis;
    }

    public Config[] getChannels() {
        return channels;
    }

    public void setChannels(Config[] channels) {
        this.channels = channels;
    }

    public Config[] getPlugs() {
        return plugs;
    }

    public void setPlugs(Config[] plugs) {
        this.plugs = plugs;
    }

    public Config[] getPayWays() {
        return payWays;
    }

    public void setPayWays(Config[] payWays) {
        this.payWays = payWays;
    }

    public Config[] getResValues() {
        return resValues;
    }

    public void setResValues(Config[] resValues) {
        this.resValues = resValues;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRecordBattery() {
        return recordBattery;
    }

    public void setRecordBattery(String recordBattery) {
        this.recordBattery = recordBattery;
    }

    public String getNodeUrl() {
        return nodeUrl;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public String getPaySandbox() {
        return this.paySandbox;
    }

    public void setPaySandbox(String newPaySandbox) {
        this.paySandbox = newPaySandbox;
    }

    public BackupDomainsModel getBackupDomains() {
        return backupDomains;
    }

    public void setBackupDomains(BackupDomainsModel backupDomains) {
        this.backupDomains = backupDomains;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public String getSafeUrl() {
        return safeUrl;
    }

    public void setSafeUrl(String safeUrl) {
        this.safeUrl = safeUrl;
    }

    public String getSafeKey() {
        return safeKey;
    }

    public void setSafeKey(String safeKey) {
        this.safeKey = safeKey;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    /**
     * 名称-值配置项
     * 
     */
    public static class Config {

        /**
         * One name/value pair of strings. Nothing enforces unique names within an array, so any
         * reader that looks up a value by name decides how duplicates resolve.
         */
        private String name;

        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
