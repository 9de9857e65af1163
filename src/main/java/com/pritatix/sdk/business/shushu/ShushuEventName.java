package com.pritatix.sdk.business.shushu;

/**
 * 数数事件常量
 */
public class ShushuEventName {
    // 登录事件常量

    // oppo 登录事件
    // oppo 请求开始
    public static final String OPPO_REQUEST_START = "login_oppologin_request_start";
    // oppo 请求结束
    public static final String OPPO_REQUEST_COMPLETE = "login_oppologin_request_complete";
    // oppo 授权失败
    public static final String OPPO_AUTH_FAIL = "login_oppologin_auth_fail";
    // oppo 授权成功
    public static final String OPPO_AUTH_SUCCESS = "login_oppologin_auth_success";
    // oppo 授权开始
    public static final String OPPO_AUTH_START = "login_oppologin_auth_start";
    // oppo 显示授权成功后绑定登录弹框
    public static final String OPPO_LOGIN_BIND_LOGIN_DIALOG = "login_oppologin_bindlogintip_%s";
    // oppo collections 登录接口
    public static final String OPPO_COLLECTIONS_LOGIN_METHOD = "login_oppocollections_%s_%s";

    // 调用oppo 接口回调
    public static final String OPPO_COLLECTIONS_CALLBACK_METHOD = "callback_oppocollections_%s_%s";

    // oppo接口 调用
    public static final String OPPO_COLLECTIONS_INIT_METHOD = "init_oppocollections_init_%s";

    // sdk 初始化事件
    // sdk 初始化事件开始
    public static final String SDK_INIT_START = "init_start";
    // sdk 初始化完成事件
    public static final String SDK_INIT_COMPLETE = "init_complete";
    // sdk 初始化回调
    public static final String SDK_INIT_CALLBACK = "init_callback";
    // sdk 初始化登录
    public static final String SDK_INIT_LOGIN = "init_login";
    // sdk 激活
    public static final String SDK_INIT_ACTIVE = "init_activate";
    // sdk 初始化失败
    public static final String SDK_INIT_FAIL = "init_fail";
    // sdk 初始化显示隐私协议
    public static final String SDK_INIT_FIRSTPROTOCOL_SHOW = "init_firstprotocol_show";
    // sdk 初始化显示更新协议
    public static final String SDK_INIT_UPDATEPROTOCOL_SHOW = "init_updateprotocol_show";
    // sdk oaid开始
    public static final String SDK_INIT_OAID_GET_START = "init_oaid_get_start";
    // sdk oaid失败
    public static final String SDK_INIT_OAID_GET_FAIL = "init_oaid_get_fail";
    // sdk oaid成功
    public static final String SDK_INIT_OAID_GET_SUCCESS = "init_oaid_get_success";
    // sdk 第三方sdk初始化
    public static final String SDK_INIT_THIRDSDKINIT_START = "init_thirdsdkinit_start";
    // sdk 第三方sdk初始化完成
    public static final String SDK_INIT_THIRDSDKINIT_COMPLETE = "init_thirdsdkinit_complete";
    // sdk 通知监听者
    public static final String SDK_INIT_NOTIFY_OBSERVERS = "init_notify_observers";
    // sdk 回调监听 获取通知
    public static final String SDK_INIT_OBSERVERS_GET_NOTIFY = "init_observers_get_notify";
    // sdk appinfo请求开始
    public static final String SDK_INIT_APPINFO_REQUEST_START = "init_appinfo_request_start";
    // sdk appinfo请求成功
    public static final String SDK_INIT_APPINFO_REQUEST_SUCCESS = "init_appinfo_request_success";
    // sdk appinfo请求失败
    public static final String SDK_INIT_APPINFO_REQUEST_FAIL = "init_appinfo_request_fail";
    // sdk ip获取开始
    public static final String SDK_INIT_IP_START = "init_%s_start";
    // sdk ip获取成功
    public static final String SDK_INIT_IP_SUCCESS = "init_%s_success";
    // sdk ip获取失败
    public static final String SDK_INIT_IP_FAIL = "init_%s_fail";
    // sdk ip请求开始
    public static final String SDK_INIT_IP_REQUEST_START = "init_%s_request_start";
    // sdk ip请求成功
    public static final String SDK_INIT_IP_REQUEST_SUCCESS = "init_%s_request_success";
    // sdk ip请求失败
    public static final String SDK_INIT_IP_REQUEST_FAIL = "init_%s_request_fail";

    // sdk 配置 start 事件
    public static final String SDK_CONFIG_START = "config_start";
    // sdk 配置请求开始
    public static final String SDK_CONFIG_REQUEST_START = "config_request_start";
    // sdk 配置请求成功
    public static final String SDK_CONFIG_REQUEST_SUCCESS = "config_request_success";
    // sdk 配置请求失败
    public static final String SDK_CONFIG_REQUEST_FAIL = "config_request_fail";
    // sdk 配置 md5校验成功
    public static final String SDK_CONFIG_CHECKMD5_SUCCESS = "config_checkmd5_success";
    // sdk 配置 md5校验失败
    public static final String SDK_CONFIG_CHECKMD5_FAIL = "config_checkmd5_fail";
    // sdk 配置 超时
    public static final String SDK_CONFIG_TIMEOUT = "config_timeout";
    // sdk 配置 完成
    public static final String SDK_CONFIG_COMPLETE = "config_complete";

    // sdk 协议请求开始
    public static final String SDK_PROTOCOL_REQUEST_START = "protocol_%s_request_start";
    // sdk 协议请求成功
    public static final String SDK_PROTOCOL_REQUEST_SUCCESS = "protocol_%s_request_success";
    // sdk 协议请求失败
    public static final String SDK_PROTOCOL_REQUEST_FAIL = "protocol_%s_request_fail";
    // sdk 协议展示
    public static final String SDK_PROTOCOL_SHOW = "protocol_%s_show";
    // sdk 协议更新
    public static final String SDK_PROTOCOL_UPDATE = "protocol_%s_update";

    // sdk 协议显示再次显示
    public static final String SDK_PROTOCOL_TIPS_SETSHOWAGAIN = "protocol_tips_setshowagain";

    // sdk 接口 帮助中心 开始
    public static final String SDK_INTERFACE_HELPERCENTER_START = "interface_helpercenter_start";
    // sdk 接口 帮助中心 完成
    public static final String SDK_INTERFACE_HELPERCENTER_COMPLETE = "interface_helpercenter_complete";

    // 微信分享入口
    public static final String WECHAT_INTERFACE_EVENT = "wechat_interface_share_%s";
}
