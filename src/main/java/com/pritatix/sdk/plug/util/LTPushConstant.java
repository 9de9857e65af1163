package com.pritatix.sdk.plug.util;

/**
 * 功能描述:  接入类型推送的常量
 *
 */
public class LTPushConstant {

    /**
     * 推送的 TAG
     */

    public static final String TAG = "com.pritatix.sdk.LTPush";

    /**
     * 通知
     */

    public static final String TYPE_PUSH_MSG_NOTIFICATION = "notification";

    /**
     * 自定义 消息
     */

    public static final String TYPE_PUSH_MSG_CUSTOM = "custom";

    /**
     * 推送服务回调成功
     */

    public static final String STATUS_PUSH_SUCCESS = "1";

    /**
     * 推送服务回调失败
     */

    public static final String STATUS_PUSH_FAIL = "2";

    /**
     * 推送已关闭
     */

    public static final String STATUS_PUSH_CLOSED = "30";

    /**
     * 获取clientId
     */
    public static final String METHOD_GET_CLIENT_ID = "getClientId";

    /**
     * 设置别名
     */
    public static final String METHOD_BIND_ALIAS = "bindAlias";

    /**
     * 通知是否打开
     */
    public static final String METHOD_OPEN_NOTIFICATION = "openNotification";

    /**
     * 接受透传消息
     */
    public static final String METHOD_RECEIVE_MESSAGE = "receiveMessage";

    /**
     * 通知点击回调方法
     */
    public static final String METHOD_NOTIFICATION_MESSAGE_CLICKED = "clickMessage";

    /**
     * 无方法
     */
    public static final String METHOD_NO_METHOD = "no-method";

    /**
     * 设置监听回调
     */
    public static final String METHOD_SET_CALLBACK = "setCallback";

    /**
     * 设置标签
     */
    public static final String METHOD_SET_TAGS = "setTags";

    /**
     * 添加标签
     */
    public static final String METHOD_ADD_TAGS = "addTags";

    /**
     * 设置角标
     */
    public static final String METHOD_SET_BADGE = "setBadge";

    /**
     * 是否开启推送权限
     */
    public static final String METHOD_ARE_NOTIFICATION_ENABLED = "areNotificationsEnabled";
}
