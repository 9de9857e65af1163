/*
 * Holds shared string constants: action names, page names, real-name field keys and two relative
 * request paths. Callers can compare against these and build requests with a single spelling.
 */
package com.pritatix.sdk.channel;

public class ChannelConstant {


    public static final String ACTION_UPGRADE = "upgradeAccount";
    public static final String ACTION_ACTIVATEGAME = "activateGame";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_BIND = "bind";
    public static final String ACTION_SWITCH = "switch";
    public static final String ACTION_CHECKBIND = "checkBind";

    public static final String PAGE_FINDPWD = "findPwd";
    public static final String PAGE_REGISTER = "register";
    public static final String PAGE_FEEDBACK = "feedback";

    public static final String REAL_NAME_AGE = "age";
    public static final String REAL_NAME_ADULT = "adult";

    /**
     * Both paths start with a slash and carry no host, so a caller must prefix a base address
     * before sending a request.
     */
    public static final String JYS_URL_CHANNEL_BIND_IDCARD = "/sdk/channel/bind_identity/v2";
    public static final String LT_URL_CHANNEL_BIND_IDCARD = "/aes/channel/bind_idcard_v2";

}
