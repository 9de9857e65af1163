/*
 * Holds the SDK's network constants: backup base domains for the member, pay, ltpay and login
 * services, each stored as a JSON array string, plus relative API paths that are appended to one
 * of those bases.
 */
package com.pritatix.sdk;

public class UrlConstant {

    // 默认备用域名配置
    public static final String DEFAULT_MEMBER_BACKUP_DOMAINS = "[\"https://memberslave1.sdk-mirror.example\",\"https://memberslave2.sdk-main.example\"]";
    /**
     * Each backup value is a JSON array literal, so it must be parsed into a list before any
     * single domain can be used.
     */
    public static final String DEFAULT_PAY_BACKUP_DOMAINS = "[\"https://payslave1.sdk-mirror.example\",\"https://payslave2.sdk-main.example\"]";
    public static final String DEFAULT_LTPAY_BACKUP_DOMAINS = "[\"https://ltpayslave1.sdk-mirror.example\",\"https://ltpayslave2.sdk-main.example\"]";
    public static final String DEFAULT_LOGIN_BACKUP_DOMAINS = "[\"https://loginslave1.sdk-mirror.example\",\"https://loginslave2.sdk-main.example\"]";

    // -login相关
    public static final String YIWAN_LOGIN_VERIFY_API = "/channel/v2/yiwan.do";

    // -pay相关
    public static final String LT_CHECK_PAY_WALLOW = "/sdk/pay!checkUserWallow.action";

    // -ltpay相关
    public static final String LTPAY_CHANNEL_CREATE_ORDER = "/pay_order/create_channel_order";
}
