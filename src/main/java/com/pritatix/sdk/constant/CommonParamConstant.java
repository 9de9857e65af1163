package com.pritatix.sdk.constant;

/**
 * Holds the string keys for shared parameters: product and game names, channel and login identity,
 * user id and token, order amount, currency and product, and game area. Every place that builds or
 * reads these parameters can use the same spelling.
 */
public class CommonParamConstant {
    //    产品类型
    public static final String COMMON_PARAM_KEY_PRITATIX_NO = "pritatixNo";
    //游戏名
    public static final String COMMON_PARAM_KEY_GAME_NAME = "gameName";
    //渠道类型
    public static final String COMMON_PARAM_KEY_CHANNEL_NO = "channelNo";
    //登录产品id
    public static final String COMMON_PARAM_KEY_AUTH_CHANNEL_NO = "authChannelNo";
    //授权code
    public static final String COMMON_PARAM_KEY_AUTH_CODE = "authCode";
    //登录方式
    public static final String COMMON_PARAM_KEY_LOGIN_MODE = "loginMode";
    //用户id
    public static final String COMMON_PARAM_KEY_USER_ID = "userId";
    /**
     * The value is all lowercase, username, unlike the camel-case userId.
     */
    public static final String COMMON_PARAM_KEY_USER_NAME = "username";
    //用户token
    public static final String COMMON_PARAM_KEY_TOKEN = "token";
    //订单金额
    public static final String COMMON_PARAM_KEY_MONEY = "money";
    //订单币种
    public static final String COMMON_PARAM_KEY_CURRENCY = "currency";
    //商品名称
    public static final String COMMON_PARAM_KEY_PRODUCT_NAME = "productName";
    //商品id
    public static final String COMMON_PARAM_KEY_PRODUCT_ID = "productId";
    //区服
    public static final String COMMON_PARAM_KEY_GAME_AREA = "gameArea";
    //区服是否显示
    public static final String COMMON_PARAM_KEY_SHOW_GAME_AREA = "showGameArea";
}
