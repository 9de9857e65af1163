/*
 * Holds the SDK's shared values: relative server paths, opaque address strings, status and error
 * codes, handler message ids, SharedPreferences keys, local file names, dialog names, activity
 * request codes and product keys. The class has no methods, and every field is public static. Most
 * fields are final, but RESULT, STATUS, STATUS_SUCCESS, STATUS_FAIL, STATUS_NEED_ACTIVATE,
 * HTTP_RESULT_SUC, MONEY_CNY, FIND_PWD_URL and REQUEST_CODE_NO_BACK are not, so any code can
 * reassign them at runtime. G_1 is the only field filled by a method call, which runs when the
 * class is initialized.
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.SocketHelper;

public class BaseConstantUtil {

	/**
	 * SocketHelper.G1() runs during class initialization. That happens the first time code reads a
	 * field here that is not a compile-time constant. Reading the final String and int literals
	 * below does not trigger it, because the compiler inlines them. If G1() throws, initialization
	 * fails, and every later access to such a field raises NoClassDefFoundError.
	 */
	public final static String G_1 = SocketHelper.G1();

	/**
	 * 授权登录创建订单url
	 */
	public final static String AUTH_LOGIN_CREATE_ORDER_URL = "/sdk/pay!createAuthOrder.action";

	/**
	 * 获取身份证绑定信息url
	 */
	public final static String GET_ADULT_INFO = "/terrace/game_api/getIdCardBindInfo.htm";

	/** 创建订单url */
	public final static String CREATE_ORDER_URL = "/sdk/pay!createOrder.action";

	/** 添加充值流水url */
	public final static String PRITATIX_PAY_RECORD = "/sdk/pay!createChannelOrder.action";

	/** 获取充值结果url */
	public final static String LT_GET_PAY_RESULT = "/sdk/pay!getResult.action";
	/** 查询微信充值结果url */
	public final static String LT_GET_PAY_LOGIN_RESULT = "/terrace/drm_charge!queryWechatPayResult.action";


	/** 找回密码url */
	public static String FIND_PWD_URL = "gIgKuFfoRTzqQ2FgNEsxRFviOSotoECpCkXGxDOIUvOdFg8GRMpbp/V9Bna/BDz+CpRIDPVDZ7pT4cZD1kEsSA==";

	/**
	 * The final String and int literals from here on are compile-time constants. They are copied
	 * into the calling classes when those classes are compiled, so after changing a value here the
	 * callers must be recompiled to see it.
	 */
	public final static String CANCEL = "cancel";

	public final static String DATA = "data";

	/**
	 * Not final, unlike its neighbours: one assignment anywhere changes what every later reader
	 * sees. It also cannot be used as a switch case label.
	 */
	public static String RESULT = "result";

	/**
	 * Also not final, with the same consequences as RESULT.
	 */
	public static String STATUS = "status";

	public final static String JS_OBJECT = "jsObject";

	public final static String SUCCESS = "success";

	public final static String FAIL = "fail";

	public final static String ERROR = "error";

	/**
	 * STATUS_SUCCESS "1", STATUS_FAIL "2" and STATUS_NEED_ACTIVATE "9" are non-final Strings.
	 * Compare them with equals rather than ==, because a status parsed from a response is usually
	 * a different String object.
	 */
	public static String STATUS_SUCCESS = "1";

	public static String STATUS_FAIL = "2";

	public static String STATUS_NEED_ACTIVATE = "9";

	/**
	 * SUCCESS_STATUS is the String "0" and COMMON_SUCCESS_STATUS is the int 0, while
	 * STATUS_SUCCESS above is "1". These success markers are not interchangeable, and
	 * "0".equals(0) is false, so pick the one whose type and value match the field being checked.
	 */
	public static final String SUCCESS_STATUS = "0";

	public static final int COMMON_SUCCESS_STATUS = 0;

	/** 请求结果成功标识 */
	public static String HTTP_RESULT_SUC = "1";

	/** 升级登录失败异常码 */
	public final static String UPGRADE_LOGIN_FAIL = "10024";

	/** 禁止登陆异常码 */
	public final static String STATUS_LOGIN_ACCOUNT_BANED = "10003";

	/** 未成年登录异常码 */
	public final static String STATUS_NOT_ADULT_LOGIN = "20025";

	/** 登录授权失败 */
	public static final int STATUS_LOGIN_AUTH_FAIL = -1;
	/** 登录授权取消 */
	public static final int STATUS_LOGIN_AUTH_CANCLE = -2;
	/** 登录数据解析异常 */
	public static final int STATUS_LOGIN_DATA_PARSE_EXCEPTION = -3;
	/** 登录返回为空 */
	public static final int STATUS_LOGIN_RETURN_NULL = -4;
	/** 登录出错 */
	public static final int STATUS_LOGIN_ERROR = -5;
	/** 未初始化 */
	public static final int STATUS_LOGIN_UN_INIT = -6;

	/** 登录成功 */
	public final static int MSG_LOGIN_SUCCESS = 0;
	/** 登录失败 */
	public final static int MSG_LOGIN_FAIL = 2;
	/** 订单生成成功 */
	public final static int MSG_ORDER_GENERATE_SUCCESS = 3;
	/** 订单生成失败 */
	public final static int MSG_ORDER_GENERATE_FAIL = 4;
	/** 支付成功 */
	public final static int MSG_PAY_SUCCESS = 5;
	/** 支付失败 */
	public final static int MSG_PAY_FAIL = 6;
	/** 注销 */
	public final static int MSG_LOGOUT = 7;
	/** 退出游戏 */
	public final static int MSG_QUIT = 8;
	/** 通知 */
	public final static int MSG_NOTIFY = 9;
	/**
	 * These ids continue the message sequence. Across this class the MSG_ ids are 0 and 2 through
	 * 16, and 1 is not used. They are final ints, so a switch can use them, and two ids with the
	 * same value would be rejected there as duplicate case labels.
	 */
	public final static int MSG_ACTION = 10;
	public final static int MSG_ACTIVATE_FAIL = 11;
	public final static int MSG_FINISH_LOGINDIALOG = 12;
	/** 绑定实名制身份证失败 */
	public final static int MSG_BIND_IDCARD_FAIL = 13;
	/** 绑定实名制身份证成功 */
	public final static int MSG_BIND_IDCARD_SUCCESS = 14;
	/** 地区受限 */
	public final static int MSG_AREA_STINT = 15;
	/** 账号停止使用 */
    public final static int MSG_ACCOUNT_STOP_USE = 16;


	/** 防沉迷校验支付失败异常码 */
	public final static String STATUS_CHECK_WALLOW_ACCESS_PAY_FAIL = "-13";

	/**
	 * 设备名称,默认
	 */
	public final static String DEFAULT_LT_DEVICE_NAME = "Android";

	/**
	 * 设备标识,默认
	 */
	public final static String DEFAULT_LT_DEVICE_UUID = "12345678";

	/**
	 * 设备名称的保存键
	 */
	public final static String LT_DEVICE_NAME_SP_KEY = "lt_device_name";

	/**
	 * 设备标识的保存键
	 */
	public final static String LT_DEVICE_UUID_SP_KEY = "lt_device_uuid";

	/** SharedPreferences名称 */
	public final static String PRITATIX_PREFERENCE = "pritatixConfig";

	/**
	 * Not final and never assigned in this class, so it holds the int default 0 until other code
	 * sets it.
	 */
	public static int REQUEST_CODE_NO_BACK;

	/** 人民币币种 */
	public static String MONEY_CNY = "CNY";


	/**微信H5支付结果弹窗重试提示*/
    public final static String LT_WECHATH5_RESULT_DIALOG_RETRY_MSG = "lt_wechath5_result_dialog_retry_msg";

	/**微信H5支付请求的webView返回标识*/
	public final static String WECHAT_H5_PAY_ACTIVITY_RESULT_MARK_KEY = "lt_mark";

    /**微信H5支付请求的webView返回标识value*/
	public final static String WECHAT_H5_PAY_ACTIVITY_RESULT_MARK_VALUE = "lt_wechat_h5_pay";

    /** 微信H5支付startActivityForResult请求码 */
	public final static int WECHAT_H5_PAY_ACTIVITY_REQUEST_CODE = 8;

	/** 微信H5支付startActivityForResult结果码 */
	public final static int WECHAT_H5_PAY_ACTIVITY_RESULT_CODE = 8;

	/**
	 * Has both a leading and a trailing slash. Joining it to a base that ends in "/", or to a
	 * suffix that starts with "/", produces a double slash.
	 */
	public final static String PAGE = "/mobile/sdk/";

	/**
	 * This field and the other *_URL fields built from letters, digits, '+', '/' and '=' hold
	 * opaque strings, not readable addresses. Nothing in this class turns them into URLs.
	 */
	public final static String LOGIN_BACKUP_URL1 = "0hi6OfIZ8pUoDrEyOZZXZYSGvbvTft1XwG6SjFLPlmQ=";

    public final static String LOGIN_BACKUP_URL2 = "JKtR2hBFuQHPvcwmkmfkotDsnos8zZGXLltuIvHaK2E=";

	public final static String PAY_BACKUP_URL1 = "jd5qhuy0MYUesyBcPYhuK+5PKFrIUOswRqB9OquSkyE=";

	public final static String PAY_BACKUP_URL2 = "MPRlRf6jWBZB5DxMhFnc2NGhRdcuFrmECvnaO6cW4ng=";

	/** 日志监控地址 */
	public final static String PRITATIX_LOGMONITOR_URL = "ODg6Cj290jF/9jyHyIBlUAGueup2F6kMRBqfDMdcwLI=";

	public final static String DEMO_DESTROY_WEB_URL = "LRRYahMrWBNbQBUOpTPW6WQ3SN1PSRwx5sIsAQQCuvg=";
	/** 广告地址 */
	public final static String PRITATIX_ADS_URL = "JvFjKoGsenUjxJsy+AzCnDA6/LqxccJNtp3fQBtjAlA=";

	/** 登录地址 */
	public final static String QIHANG_SDK_LOGIN_URL = "TE6seVu9F1etJaD+jOYFGvNHDfMCX64qis1molrT6Yg=";

	/** 会员地址 */
	public final static String QIHANG_MEMBER_URL = "rabxtx8YrbA3rifsa+TnsCLX2aRjEkTvJwlr3EU6iF8=";

    /** 登录地址 */
    public final static String LT_SDK_LOGIN_URL = "abDNzDuQfyfRnT8UPLylEqArP5MgV8FC+6e3UsMEIHI=";

    public final static String LT_SDK_LTPAY_URL = "d10+DFeRCiGUG+0FxCeFIlEZoMCrLozTgfznmQtX57o=";

	/** 会员服务地址 */
	public final static String PRITATIX_MEMBER_URL = "Hry/SNqn/FTLgtsR5TZtaEN14pIzaq7JtQjxOK7t19w=";

	public final static String PRITATIX_SDK_CONFIG_URL = "l0o+sf9jL0J6xYkhMqOHIuskVyzZ52W9hmBhoYvw9cM=";

	public final static String LT_SDK_LOG_URL = "uZKU6SHD6d9cpsypvyEqOTf7wvFkxKurW0QoPaqmeiU=";

    /** SDK助手地址 */
	public final static String LT_SDK_HELPER_URL = "2WhwEmQPPrtwSVDDfabpw7v+7o+P2m6ECadgRfooKOs=";

	public final static String LT_SDK_BACKUP_LTPAY_URL = "SIRfdgmY90P9zNNuKPEClCi8g9fWoRPRXeglHPX9fWU=";

	/** 充值地址 */
	public final static String LT_SDK_PAY_URL = "SOEykB1vAPPjK8sGBo3noup2iLO2EupmPPcn3oSW7IU=";

	/** 节点地址 */
	public final static String LT_SDK_NODE_URL = "7WnlO+K5dgk6WCVXFCmZ9yyk4q/yZK1KLjHYV0J27wM=";

	/** 用户账号保护地址 */
	public final static String LT_SDK_SAFE_URL = "e1n7h450SqZZc2KdmutfP6w/7V+pSBZZySrSkEi5pRs=";

	/** VIP用户与特权 */
	public final static String LT_SDK_VIP_URL = "OMLE9s2X%2B1vBh4tK3OQ9%2BG%2BiTgvUYYY4Oxz0vmXEelY=";

    /** 天眼服务地址 */
	public final static String PRITATIX_SKYEYE_SERVICE_URL = "v7AxehRxJjmLAO8G4f7OS7dFZVo7xbViedQ1w7eoYdk=";

    /** 天眼地址 */
    public final static String PRITATIX_SKYEYE_URL = "xc8kUPscPvtacEvs7Gfdu2nvTC2udjF+Qz8Gpco3Y9Y=";

	/** 注销地址 */
	public final static String LT_LOGOUT_URL = "Hry/SNqn/FTLgtsR5TZtaKtm5hZz4+IyGsMp34Z3FtjXS1nylDcWsq7SohlljW+h";

	/** 网页客服地址 */
	public final static String LT_WEB_KF_URL = "HwkKLAr06a9uAywHQYdb7cpu8BQtBHDQ36N6kTpBRTechThB1iTXP52dV97wWDzJDSmpB10/527wYuTOeBqMPA==";

    /**
     * 官方/渠道第三方信息收集清单地址
     * */
	public final static String QIHANG_OFFICIAL_THIRD_PARTY_COLLECTION_URL = "/protocols/{sdkCp}/third/{gameCode}/annex.html";
    /**
     * A template with {sdkCp}, {gameCode} and {channelNo} placeholders, which must be replaced
     * before the path is used. For example, sdkCp "jys", gameCode "g1" and channelNo "110001" give
     * /protocols/jys/channel/g1/110001/annex.html. The official variants have no {channelNo}.
     */
    public final static String QIHANG_CHANNEL_THIRD_PARTY_COLLECTION_URL = "/protocols/{sdkCp}/channel/{gameCode}/{channelNo}/annex.html";

    /**
     * The DEFAULT_ templates differ from the QIHANG_ templates only by an extra /v1 segment after
     * {sdkCp}. They use the same placeholders.
     */
    public final static String DEFAULT_OFFICIAL_THIRD_PARTY_COLLECTION_URL = "/protocols/{sdkCp}/v1/third/{gameCode}/annex.html";
	public final static String DEFAULT_CHANNEL_THIRD_PARTY_COLLECTION_URL = "/protocols/{sdkCp}/v1/channel/{gameCode}/{channelNo}/annex.html";

	/** 微信登录框名称 */
	public final static String WECHAT_LOGIN_DIALOG_NAME = "WechatLoginDialog";

	/** 账号密码登录框名称 */
	public final static String USERNAME_PWD_LOGIN_DIALOG_NAME = "LoginDialog";

	/** 仅点击进入的登录框名称 */
	public final static String ONLY_TAP_LOGIN_DIALOG_NAME = "LoginOnlyTapDialog";

	/** 手机号与验证码登录框名称 */
	public final static String PHONE_AND_CODE_DIALOG_NAME = "PhoneAndCodeDialog";

	/** 短信验证码输入页面 */
	public final static String PHONE_CODE_DIALOG_NAME = "PhoneCodeDialog";

	/** 验证码校验页面 */
	public final static String PHONE_CODE_VERIFY_DIALOG_NAME = "PhoneCodeVerifyDialog";

	/** 短信验证界面 */
	public final static String VERIFY_SMS_DIALOG_NAME = "VerifySmsDialog";

	/** 实名制身份证输入界面 */
	public final static String NAME_ID_CARD_DIALOG_NAME = "NameIdCardDialog";

	/** 登录首页界面 */
	public final static String PHONE_CODE_LOGIN_DIALOG_NAME = "LoginIndexDialog";

	/** 家长手机页面 */
	public final static String PARENT_DATE_PHONE_DIALOG_NAME = "ParentDatePhoneDialog";

	/** OPPO登录页面 */
	public final static String OPPO_LOGIN_DIALOG_NAME = "OppoLoginDialog";

	/** 设置密码页面 */
	public final static String SET_PWD_DIALOG_NAME = "SetPwdDialog";

	/** 一键登录框名称 */
	public final static String ONCLICK_LOGIN_DIALOG_NAME = "JiyanLoginDialog";

	/** 银联支付startActivityForResult请求码 */
	public final static int UNION_PAY_ACTIVITY_REQUEST_CODE = 100;

	/** 激活游戏url */
	public final static String PRITATIX_ACTIVATE_GAME_URL = "/aes/user/activate";

	/** 微信二维码创建订单url */
	public final static String WX_QR_CREATE_ORDER_URL = "/sdk/pay_order/android";
	/**
	 * Shares the /sdk/pay_order/ prefix with WX_QR_CREATE_ORDER_URL and ends in auth_android
	 * instead of android.
	 */
	public final static String WX_OR_AUTH_LOGIN_CREATE_ORDER_URL = "/sdk/pay_order/auth_android";

	/** 获取微信二维码支付结果url */
	public final static String WX_QR_PAY_QUEREY_RESULT = "/sdk/order_result/query";

	/** 关闭 */
	public static final String SWITCH_CLOSE = "0";

	/** 开启 */
	public static final String SWITCH_OPEN = "1";

	/** 配置开关关闭 */
	public static final String CONFIG_SWITCH_CLOSE = "0";

	/** 配置开关开启 */
	public static final String CONFIG_SWITCH_OPEN = "1";

	/** 渠道上报日志地址 */
    public final static String CHANNEL_REPORT_URL = "ODg6Cj290jF/9jyHyIBlUMSNAKBjGokglGCSe/f1gkFu392lGFqFO++ntOao0ungtrhBrKVncyqMtKveVSEF5fA1u27YVZvxW+RD6Vi9zOM=";

	/** 防沉迷校验地址 */
    public final static String PRITATIX_CHECK_WALLOW_DEMO = "/terrace/phone_charge!checkWallowAccess.action";

    /** 通用SDK配置接口 */
    public final static String COMMON_SERVER_CONFIG_API = "/sdk/get_config";

    /** 支付宝活动配置类型 */
    public final static String SERVER_CONFIG_TYPE_ALIPAYACTIVITY = "alipayActivityConfig";


	/** 密码错误异常码 */
	public final static String PWD_ERROR_TYPE = "10001";

	/** 插件为空 */
	public final static String START_PLUG_NULL = "10";

	/** 启动插件异常 */
	public final static String START_PLUG_EXCEPTION = "11";

	/** 本地文件名 */
	public static final String PRITATIX_FILE_NAME_UUID = "uuid.txt";

	/** 本地文件夹名下文件名 */
	public static final String PRITATIX_FILE_NAME = "data.txt";

	/** 本地文件名 */
	public static final String PRITATIX_DATA_FILE_NAME = "leitingdata.txt";

	/** 本地文件夹路径 */
	public static final String PRITATIX_FILE_PATH = "pritatixSdk";


	/** 协议记录文件名 */
	public static final String PROTOCOL_RECORD_FILE = "ProtocolData.txt";

	/** 隐私政策文件名 */
	public static final String PRIVACY_RECORD_FILE = "PrivacyPolicyData.txt";


	/** 上报违规文案了解详情的URL */
	public static final String VIOLATION_APP_INFO_URL = "QeXKdtKzTKeb5IW5sq72gWXZN8vEMZ8C8sXIWevxuhx3eSFNKvGIOrEwOjTP+PytEHp9+u5OKXUHY1CLZJkOMw==";

	/** 上报违规应用上报接口 */
	public final static String REPORT_VIOLATION_APP_API = "/api/plugin_check_log!report.action";

	/** 上报违规应用的SP标识 */
	public final static String REPORT_SIGN_KEY = "lt_report_log";

	/** IP校验文件 */
	public static final String CHECK_IP_FILE = "ipCheck.txt";

	/**
	 * 充值用户ID不匹配异常码
	 */
	public static final String PAY_USERID_NOT_MATCH_STATUS = "-1005";

	/**
	 * Paired by name with PAY_USERID_NOT_MATCH_STATUS ("-1005"). The text says the account is
	 * abnormal and asks the user to log in again before recharging.
	 */
	public static final String PAY_USERID_NOT_MATCH_MSG = "账号异常，请重新登录后再充值！";

	/**
	 * Holds the parenthesised text "(-2001)", so an equals check against a bare status such as
	 * "-2001" is false.
	 */
	public static final String PAY_FAIL_CODE_2001 = "(-2001)";

	public static final String LT_PRIVACY_PROTOCOL_HTML_URL = "gmXsjz/zBogzBob2N6RTehjD5kHFcLMaksek/LLdZL0=";

	/**
	 * 请求HttpURLConnection超时时间
	 */
	public static final int TIMEOUT_LOGIN = 5 * 1000;

	/**用户协议*/
	public final static String LT_PROTOCOL_HTML = "/terrace/news/news_detail_ff80808171a5bad00171a64e53870006.html";

	/**儿童隐私协议*/
	public final static String LT_CHILD_PROTOCOL_HTML = "/terrace/news/news_detail_ff80808171a5bad00171a64f785b0007.html";

	/**隐私政策*/
	public final static String LT_PRIVACY_HTML = "/terrace/news/news_detail_ff8080816f6510d4016f9e532924003e.html";

	/**
	 * 请求HttpURLConnection超时时间
	 */
	public static final int TIMEOUT_DEFAULT = 5 * 1000;


	/**
	 * 跳转设置页申请权限的请求码
	 */
	public static final int PERMISSION_GOTO_SETTING_LOGIN_CODE = 100;

	/** 默认隐私信息收集清单地址 */
	public static final String DEFAULT_PRITATIX_PRIVACY_COLLECTION_URL = "https://news.provider-one.example/news/14778";

	/** 隐私信息收集清单地址 */
	public static final String DEFAULT_JYS_PRIVACY_COLLECTION_URL = "https://www.provider-two.example/news/detail/24.html";

	/** IP日志上报接口 */
	public static final String LT_IP_LOG_REPORT_API = "/api/iplog/report";
	/**
	 * These are the three keys that BaseUtil.getSdkCp can return. It returns SDK_CP_JYS when
	 * PreCheck.isNum accepts the channel id, SDK_CP_QIHANG when the sdkCp property equals "demo",
	 * and SDK_CP_PRITATIX in every other case, including exceptions.
	 */
	public static final String SDK_CP_PRITATIX = "pritatix";
	/**
	 * The value is "demo", so getSdkCp compares the sdkCp property against "demo".
	 */
	public static final String SDK_CP_QIHANG = "demo";
	public static final String SDK_CP_JYS = "jys";
	/** 调研地址 */
	public final static String LT_SURVEY_URL = "Jm9tBPZ2%2BQKWqkIxXFGz6aQqe/FaeRGahni3zrM4KEAPb%2Ba8CUSwnF85m5ws3yO9";
	/** Sobot网页客服地址 */
	public final static String SOBOT_WEB_KF_URL = "T5PQTaLFYwJYTD29hYJ+/D9InKktrEWvJB0wiT1oLfJwbop71Kn2pUEDqapEQN9k";
	/** 横屏 */
	public static final int ORIENTATION_LANDSCAPE = 0;
	/** 竖屏 */
	public static final int ORIENTATION_PORTRAIT = 1;
	/** 横竖屏 */
	public static final int ORIENTATION_LANDSCAPE_PORTRAIT = 2;

	/**
	 * A relative path like the .action paths above. The version segment is part of the path, so v3
	 * and v2 here address different endpoints.
	 */
	public final static String JYS_PAY_RECORD = "/sdk/pay/v3/create_channel_order";

	public final static String JYS_GET_PAY_RESULT_NEW = "/sdk/pay/v2/get_pay_result";

	public final static String LT_SDK_HELPER = "lt_sdk_helper";
	/** 预充值创建订单标识 */
	public final static String TAG_IS_JYS_PRE_CHARGE_CREATE = "1";
	/**
	 * The pre-charge create and result paths share the /sdk/pay/pre/ prefix.
	 * TAG_IS_JYS_PRE_CHARGE_CREATE is the String "1", not an int, so check it with equals.
	 */
	public final static String JYS_PRE_CHARGE_CREATE_ORDER_URL = "/sdk/pay/pre/createOrder";
	public final static String JYS_CHARGE_CENTER_RESULT = "/sdk/pay/pre/getPayResult";

	public final static String JYS_PAY_V3_ORDER = "/sdk/pay/v3/create_order";

	// jys

    public final static String JYS_MEMBER_URL = "Tw+IUb/kXHe0UOUPhQ2YuxNCI9rQKb2dr3OLY/+oL5I=";

	public final static String JYS_SDK_LOGIN_URL = "/QBNa2IEsa1SxlGPhDI49AYCmaFLH2JGK4dEzLgyfbY=";

    public final static String JYS_SDK_PAY_URL = "DBdakAqoeDji8embDOJfTk4JEvPFumlX3D9+R97YkUI=";

}
