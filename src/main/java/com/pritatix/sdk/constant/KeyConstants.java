/*
 * Shared string keys for result payloads (result, data, code, message, fail reason). It also holds
 * keys that name a method call with its parameters, role and server ids, and the names of the
 * custom log, event, exception, user info, captcha and report actions.
 */
package com.pritatix.sdk.constant;

/**
 * 通用的key值
 */
public class KeyConstants {
    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String FAIL_REASON = "fail_reason";

    public static final String METHOD = "method";
    /**
     * A sentinel method value, distinct from every real method name listed here.
     */
    public static final String METHOD_NO_METHOD = "no-method";
    public static final String METHOD_NAME = "methodName";
    public static final String PARAMS = "params";
    public static final String ROLE_ID = "roleId";
    public static final String SERVER_ID = "serverId";

    public static final String ELEMENT_NAME = "element_name";
    public static final String METHOD_SET_CUSTOM_LOG = "setCustomLog";
    public static final String METHOD_SET_CUSTOM_EVENT = "setCustomEvent";
    public static final String METHOD_SET_CUSTOM_EXCEPTION = "setCustomException";
    public static final String METHOD_SET_USER_EXTRA_INFO = "setUserExtraInfo";
    public static final String METHOD_SHOW_CAPTCHA = "showCaptcha";
    public static final String REPORTDATA = "reportData";

    //数蜀上报使用的回调游戏动作名
    public static final String SHUSHU_REPORT_ACTION_CALLBACK = "回调游戏";
}
