/*
 * Holds only string constants, each value the lower-case form of its constant name, with no
 * methods or state. Renaming a constant leaves its string unchanged; editing a value changes the
 * text at every place that uses the constant.
 */
package com.pritatix.sdk.plug;

public class QiyuElementName {

    /**
     *         打开页
     *         物理返回
     *         申请VIP双token开始
     *         申请VIP双token结束
     *         开始鉴权
     *         鉴权页面结束
     */

    public static final String INIT = "init";

    public static final String OPEN_PAGE = "open_page";

    public static final String CLICK_BACK = "click_back";

    public static final String START_REQUEST_VIP_AND_TOKEN = "start_request_vip_and_token";

    public static final String END_REQUEST_VIP_AND_TOKEN = "end_request_vip_and_token";

    public static final String START_REPORT_AUTH = "start_report_auth";

    public static final String END_AUTH = "end_auth";

    public static final String END_BACK = "end_back";

    /**
     * 登出与上报
     */

    public static final String LOGOUT = "logout";

    public static final String END_REPORT = "end_report";
}
