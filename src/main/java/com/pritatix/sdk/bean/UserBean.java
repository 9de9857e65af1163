package com.pritatix.sdk.bean;

import com.google.gson.Gson;

/** The logged-in user, as the login server answers it (field names are its JSON keys). */
public class UserBean {

    private String adult;
    private String authChannelNo;
    private String authCode;
    private String bind;
    private String channelNo;
    private String checkStr;
    private ClientConfig clientConfig;
    private String code;
    private String ddid;
    private String destroyTip;
    private String fromSid;
    private int isSetPwd;
    private String key;
    private String loginAccess;
    private String loginMode;
    private String loginReportAction;
    private String message;
    private String mmid;
    private String noticeId;
    private String notifyUrl;
    private String oppoAppKey;
    private String oppoSsoid;
    private String oppoTicket;
    private String oppoToken;
    private String phoneNum;
    private String reAuthTip;
    private String realNameAuth;
    private String roleId;
    private String roleName;
    private String showProtocol;
    private String sid;
    private String status;
    private String timestamp;
    private String toSid;
    private String token;
    private long uid;
    private String url;
    private Long usableTime;
    private String userDestroyRemainTime;
    private int userDestroyStatus;
    private String userId;
    private String username;
    private String userpwd;
    private String warnCount;
    private String warnEndDate;
    private String windowText;
    private WindowTipBean windowTip;
    private String zoneId;
    private String zoneName;
    private String expiredDate;
    private String game;
    private String zoneIds;
    private String zoneNames;

    public String getAdult() { return adult; }
    public void setAdult(String adult) { this.adult = adult; }
    public String getAuthChannelNo() { return authChannelNo; }
    public void setAuthChannelNo(String authChannelNo) { this.authChannelNo = authChannelNo; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getBind() { return bind; }
    public void setBind(String bind) { this.bind = bind; }
    public String getChannelNo() { return channelNo; }
    public void setChannelNo(String channelNo) { this.channelNo = channelNo; }
    public String getCheckStr() { return checkStr; }
    public void setCheckStr(String checkStr) { this.checkStr = checkStr; }
    public ClientConfig getClientConfig() { return clientConfig; }
    public String getCode() { return code; }
    public String getDdid() { return ddid; }
    public String getDestroyTip() { return destroyTip; }
    public String getFromSid() { return fromSid; }
    public void setFromSid(String fromSid) { this.fromSid = fromSid; }
    public int getIsSetPwd() { return isSetPwd; }
    public void setIsSetPwd(int isSetPwd) { this.isSetPwd = isSetPwd; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getLoginAccess() { return loginAccess; }
    public void setLoginAccess(String loginAccess) { this.loginAccess = loginAccess; }
    public String getLoginMode() { return loginMode; }
    public void setLoginMode(String loginMode) { this.loginMode = loginMode; }
    public String getLoginReportAction() { return loginReportAction; }
    public void setLoginReportAction(String loginReportAction) { this.loginReportAction = loginReportAction; }
    public String getMessage() { return message; }
    public String getMmid() { return mmid; }
    public String getNoticeId() { return noticeId; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public String getOppoAppKey() { return oppoAppKey; }
    public void setOppoAppKey(String oppoAppKey) { this.oppoAppKey = oppoAppKey; }
    public String getOppoSsoid() { return oppoSsoid; }
    public void setOppoSsoid(String oppoSsoid) { this.oppoSsoid = oppoSsoid; }
    public String getOppoTicket() { return oppoTicket; }
    public void setOppoTicket(String oppoTicket) { this.oppoTicket = oppoTicket; }
    public String getOppoToken() { return oppoToken; }
    public void setOppoToken(String oppoToken) { this.oppoToken = oppoToken; }
    public String getPhoneNum() { return phoneNum; }
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
    public String getReAuthTip() { return reAuthTip; }
    public String getRealNameAuth() { return realNameAuth; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getShowProtocol() { return showProtocol; }
    public void setShowProtocol(String showProtocol) { this.showProtocol = showProtocol; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getToSid() { return toSid; }
    public void setToSid(String toSid) { this.toSid = toSid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Long getUsableTime() { return usableTime; }
    public String getUserDestroyRemainTime() { return userDestroyRemainTime; }
    public int getUserDestroyStatus() { return userDestroyStatus; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUserpwd() { return userpwd; }
    public void setUserpwd(String userpwd) { this.userpwd = userpwd; }
    public String getWarnCount() { return warnCount; }
    public void setWarnCount(String warnCount) { this.warnCount = warnCount; }
    public String getWarnEndDate() { return warnEndDate; }
    public void setWarnEndDate(String warnEndDate) { this.warnEndDate = warnEndDate; }
    public String getWindowText() { return windowText; }
    public WindowTipBean getWindowTip() { return windowTip; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public void setExpiredDate(String expiredDate) { this.expiredDate = expiredDate; }
    public void setGame(String game) { this.game = game; }
    public void setZoneIds(String zoneIds) { this.zoneIds = zoneIds; }
    public void setZoneNames(String zoneNames) { this.zoneNames = zoneNames; }

    /** JSON of the whole user, as handed to the game and to the SDK's web pages. */
    public String objToStr() {
        return new Gson().toJson(this);
    }

    /** Per-user switches sent by the login server ("1" = on). */
    public static class ClientConfig {
        private String deviceMange;

        public String getDeviceMange() { return deviceMange; }
    }
}
