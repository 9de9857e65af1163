/*
 * Builds the parameter maps for login, third-party account binding, verification-code, password,
 * phone, real-name, guardian and device-management requests, and sends them to the server. Most
 * methods fill a fresh HashMap with the game and channel number from SdkConfigManager, often
 * adding the device serial, os "1" and the app version. They then hand the map to BaseHttpRequest:
 * loginRequest for paths on the login host, memberRequest for paths on the account or help host,
 * and that request delivers the reply to the caller's Callable. authLogin, toggleShowAuthLogin and
 * getNotice post through HttpUtilsNew themselves, and the first two decrypt the reply and report
 * failure through callFail or callBackBoolean. The object keeps no mutable fields, and getInstance
 * hands out one shared instance built by the nested Holder class.
 */
package com.pritatix.sdk.channel.pritatix.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.http.BaseHttpRequest;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 通用请求
 */
public class CommonHttpService {

    /**
     * The same success value in two forms, an int and the String "0"; callFail below stores its
     * status codes as Strings, so a String comparison against STATUS_SUCCESS is the form that
     * matches those failure beans.
     */
    public static final int NEW_STATUS_SUCCESS = 0; //新接口请求成功
    public static final String STATUS_SUCCESS = "0"; //状态码==0，成功
    public static final int STATUS_PWD_ERROR = 10001; //密码错误
    public static final int STATUS_GO_LOGIN_PAGE = 10004; //服务器错误，跳转登录
    public static final int STATUS_GO_LOGIN_PAGE_10005 = 10005;
    public static final int STATUS_WECHAT_UNBIND = 17003; //微信未绑定乐听
    public static final int STATUS_OPPO_UNBIND = 18001; //乐听未绑定OPPO
    public static final int STATUS_OPPO_TICKET_INVALID = 18003; //OPPO票失效
    public static final int STATUS_NEED_ID_CARD = 22001; //需要绑定实名制-首次登录
    public static final int STATUS_ACCOUNT_DESTROY = 22002; //在注销期间登录
    public static final int NEED_FILL_PARENT_INFO = 22003; // 未填监护人个人信息
    public static final int STATUS_NEED_ACTIVATE = 22004; //需激活账号
    public static final int STATUS_LOGIN_MT = 70023; //需短信验证
    public static final int STATUS_FORCE_VERIFY_BIND = 21001; //设备已绑定手机，需短信验证
    public static final int STATUS_FORCE_VERIFY_UNBIND = 21002; //设备未绑定手机，需短信验证(或验证方式变更)
    public static final int STATUS_CANCEL_AUTH_NEED_CODE = 20020; //设备管理
    public static final int STATUS_NOT_ADULT_LOGIN = 20025;//不允许未成年登录
    public static final int STATUS_IP_LIMIT = 70005;//当前网络存在异常行为，限制访问
    public static final int STATUS_PWD_FORCE_VERIFY_BIND = 21003; //密码强制验证
    public static final int STATUS_SHOW_WINDOW = 31001;
    public static final String SMS_TYPE_MO = "mo";  //短信验证码上行类型
    public static final String SMS_TYPE_MT = "mt";
    //发送短信验证码
    public static final String SEND_CODE_URL = "/aes/message/send_phone_code";
    /**
     * These paths are relative: each method appends one to getAccountUrl(), getLoginUrl() or
     * getHelpUrl() when it sends, so the host comes from configuration and only the path is fixed
     * here.
     */
    public static final String SEND_BIND_PHONE_CODE_URL = "/aes/message/send_bind_phone_login_code";
    public static final String FORCE_VERIFY_CODE = "/aes/force/verify_code"; //强制验证
    public static final String FORCE_ACTIVATE_CODE = "/aes/force/activate";
    //获取渠道公告列表
    public static final String GET_SDK_NOTICE_URL = "/sdk_v3/get_notice.do";
    //修改密码
    private static final String SET_PWD_URL = "/aes/user/set_pwd";
    private static final String RESET_PWD_BY_PHONE_URL = "/aes/user/modify_pwd";
    //获取绑定手机状态
    private static final String GET_PHONE_BIND_STATUS_URL = "/sdk/v3/phone/get_bind_status";
    //绑定手机号
    private static final String BIND_PHONE_URL = "/aes/phone/bind";
    /**
     * These are values for the "type" field of send-code requests, not URL paths;
     * sendDeviceManageCode sets DEVICE_DEL_SET_SEND_CODE and sendParentPhoneCode sets
     * PARENT_GUARD_SEND_CODE itself, while the other send-code methods take the type from the
     * caller.
     */
    public static final String BIND_ACCOUNT_SEND_CODE = "BIND";  //身份验证（首次登录，实名制）
    public static final String LOGIN_VERIFY_SEND_CODE = "LOGIN_VERIFY";
    public static final String LOGIN_MT_SEND_CODE = "LOGIN_MT";
    public static final String DEVICE_DEL_SET_SEND_CODE = "DEVICE_DEL_SET";
    //发送绑定手机验证码
    public static final String BIND_ACCOUNT_SEND_PHONE_CODE_URL = "/aes/message/send_bind_phone_taptap";
    /**
     * sendBindAccountPhoneCode always posts to the first of these two paths; a caller that needs
     * another path goes through sendBindAccountPhoneCode2, which takes the path as an argument.
     */
    public static final String BIND_ACCOUNT_SEND_PHONE_CODE_URL2 = "/aes/message/send_bind_phone";

    private static final String BIND_IDENTITY_URL = "/aes/force/bind_identity";//实名制
    //取消注销账号
    public static final String CANCEL_ACCOUNT_DESTROY = "/aes/force/cancel_destroy";
    public static final String OPPO_BIND_SEND_CODE = "OPPO_BIND";
    public static final String SEND_DEVICE_MANAGE_CODE = "/aes/message/send_device_manage_code";
    //获取登录设备列表
    public static final String GET_LOGIN_DEVICE_LIST = "/aes/user/my_login_device";
    public static final String PARENT_GUARD_SEND_CODE = "PARENTS_ACCOMPANY_APPLY";
    //获取账号绑定状态
    public static final String GET_ACCOUNT_BIND_STATE = "/aes/user/my_account_bind";
    //手机验证码登录
    private static final String PHONE_CODE_LOGIN_URL = "/sdk/v3-3/code_login.do";
    /**
     * newPhoneCodeLogin uses this path and sends the account under the key "username", while
     * phoneCodeLogin uses the path above with the key "phone".
     */
    private static final String PHONE_CODE_LOGIN_V2_URL = "/sdk/v3-3/code_login_v2.do";
    private static final String USERNAME_PWD_LOGIN_URL = "/sdk/v3-3/pwd_login.do";
    public static final String TAP_LOGIN_URL_ENCRYPT = "/sdk/v3-3/taptap_login.do";
    //未成年部分统计点
    public static final String POLICY_AUTH_RESULT_API = "/aes/user/policy_auth_result";
    /**
     * checkLogin posts a stored username, sid and token here, while checkForceLogin posts
     * username, sid and loginAccess to the path on the next line.
     */
    private static final String CHECK_LOGIN_URL = "/sdk/v3-3/check_login.do";
    public static final String LOGIN_CHECK_FORCE_URL = "/sdk/v3-3/check_force.do";
    //oppoAuth
    public static final String OPPO_AUTH_LOGIN_API = "/sdk/v3-3/oppo_login_v2.do";
    public static final String OPPO_ACCOUNT_BIND_PRITATIX_URL = "/sdk/v3-3/oppo_bind.do";


    //微信登录
    public static final String WECHAT_AUTH_LOGIN_API = "/sdk/v3-3/wx_login.do";

    //抖音云游戏登录
    public static final String POST_DOUYIN_CLOUD_GAME_LOGIN_URL = "/sdk/v3-3/douyin_cloud_login.do";

    //绑定TapTap或微信时，乐听账号登陆
    private static final String OTHER_ACCOUNT_BIND_PRITATIX_URL = "/sdk/taptap_bind.do";
    /**
     * tapBindLtAccount posts to this path; otherAccountBindPhone sends the same set of keys to
     * OTHER_ACCOUNT_BIND_PRITATIX_URL instead.
     */
    public static final String TAP_ACCOUNT_BIND_PRITATIX_URL = "/sdk/taptap_bind_v2.do";
    public static final String WECHAT_BIND_SEND_CODE = "WX_BIND"; //微信验证码类型
    public static final String TAPTAP_BIND_SEND_CODE = "TAPTAP_BIND"; //taptap验证码类型
    public static final String WECHAT_ACCOUNT_BIND_PRITATIX_URL = "/sdk/wx_bind.do";

    //获取未成年验证码
    public static final String PARENT_SEND_PHONE_CODE_URL = "/sdk/accompany/phone_code.do";
    //提交监护人信息
    public static final String COMMIT_PARENT_INFO_URL = "/aes/force/add_guarder";
    /**
     * Kept in AES-encrypted form; authLogin runs it through AesUtil.decrypt on every call and
     * appends the result to the login host.
     */
    public static final String AUTH_LOGIN_URL = "qL/DMCWrlnK8uQnF75G43KPB2ui47i7ZQv6bSH1cY/I=";
    /**
     * toggleShowAuthLogin decrypts this only when configuration has no "showAuthLogin" entry, and
     * it posts to the decrypted value as the whole URL, with no host prefix.
     */
    public static final String SHOW_AUTH_LOGIN_URL = "h00rhEuhZsW1ApbfJEtQgJTYj7xuEgLxzpMoCw/v5m62xQA2qaXox8mfGJGcajRY7IFVukCA9Vra4DuN+vUR+g==";
    //取消登录验证
    public static final String CANCEL_LOGIN_AUTH = "/aes/user/my_device_del";

    /**
     * The instance is created when Holder is first initialised, and the JVM's class initialisation
     * makes sure only one is ever built, even if several threads make the first call at once.
     */
    public static CommonHttpService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The password goes out exactly as getUserpwd returns it; unlike setPwd and resetPwdByPhone,
     * no DesUtil step happens here. data must not be null, because nothing here catches the
     * exception a null UserBean would raise.
     */
    public void userNamePwdLogin(final Activity activity, final UserBean data, final Callable<BaseBean> callable) {
        // This is the common login payload: game and channelNo from SdkConfigManager, media from
        // the properties file, os fixed at "1", the device serial, and versionCode and versionName
        // from the installed package. Keys are unique, so the put order has no effect.
        final Map<String, Object> map = new HashMap<>();
        map.put("username", data.getUsername());
        map.put("password", data.getUserpwd());
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("media", PropertiesUtil.getPropertiesValue("media"));
        map.put("os", "1");
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + USERNAME_PWD_LOGIN_URL, map, callable);
    }

    /**
     * Re-checks a saved session by sending its username, sid and token to CHECK_LOGIN_URL; the
     * server's reply reaches callable through loginRequest.
     */
    public void checkLogin(final Activity activity, final UserBean data, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("username", data.getUsername());
        map.put("sid", data.getSid());
        map.put("token", data.getToken());
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("media", PropertiesUtil.getPropertiesValue("media"));
        map.put("os", "1");
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + CHECK_LOGIN_URL, map, callable);
    }

    /**
     * type is passed through unchanged; the map holds the plain phone and code together with the
     * common login fields.
     */
    public void phoneCodeLogin(final Activity activity, final String phone, final String code, final String type, final Callable callable) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("media", PropertiesUtil.getPropertiesValue("media"));
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("os", "1");
        map.put("type", type);
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + PHONE_CODE_LOGIN_URL, map, callable);
    }

    /**
     * 手机号登录，手机号是接口返回的（相对于phoneCodeLogin使用的是手机号加密串接口，这个接口返回的是明文手机号）
     *
     * @param activity
     * @param username
     * @param code
     * @param type     是否老用户，1-老用户，0-新用户
     * @param callable
     */
    public void newPhoneCodeLogin(final Activity activity, final String username, final String code, final String type, final Callable callable) {
        // Same fields as phoneCodeLogin, except the account goes under "username", and the request
        // goes to the v2 path.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("code", code);
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("media", PropertiesUtil.getPropertiesValue("media"));
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("os", "1");
        map.put("type", type);
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + PHONE_CODE_LOGIN_V2_URL, map, callable);
    }

    /**
     * loginActionKey is used as the full request URL with no host prefix. The caller's loginParam
     * is copied in first, so the fixed fields put after it win on a clash. For example, if
     * loginParam holds "os" = "2", the request still sends "1". A null loginParam just leaves the
     * map to the fixed fields.
     */
    public void verifyOneClickLogin(final Activity activity, String loginActionKey, Map<String, Object> loginParam, final Callable callable) {
        final Map<String, Object> map = new HashMap<>();
        if (loginParam != null) {
            map.putAll(loginParam);
        }
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("os", "1");
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        map.put("media", PropertiesUtil.getPropertiesValue("media"));
        //添加包名
        map.put("packageName", activity.getPackageName());
        BaseHttpRequest.getInstance().loginRequest(activity, true, loginActionKey, map, callable);
    }


    /**
     * Everything, including reading data, sits inside the try. If data is null, the exception is
     * printed and no request is sent, so callable is never called.
     */
    public void checkForceLogin(final Activity activity, final UserBean data, final Callable callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("username", data.getUsername());
            map.put("sid", data.getSid());
            map.put("loginAccess", data.getLoginAccess());
            //机器码
            map.put("serial", PhoneUtil.getUniqueSerial(activity));
            map.put("os", "1");
            //版本号
            map.put("versionCode", ApkUtil.getVersionCode(activity));
            map.put("versionName", ApkUtil.getVersionName(activity));
            BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + LOGIN_CHECK_FORCE_URL, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The appKey, ticket, ssoid and token supplied by the caller are sent with the common login
     * fields. As in checkForceLogin, any exception while building the map is printed and the
     * request is skipped.
     */
    public void oppoAuthLogin(final Activity activity, String appKey, final String ticket, String ssoid, final String token, final Callable callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("packageName", activity.getPackageName());
            map.put("ticket", ticket);
            map.put("ssoid", ssoid);
            map.put("token", token);
            map.put("appKey", appKey);
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            //机器码
            map.put("serial", PhoneUtil.getUniqueSerial(activity));
            map.put("os", "1");
            //版本号
            map.put("versionCode", ApkUtil.getVersionCode(activity));
            map.put("versionName", ApkUtil.getVersionName(activity));
            map.put("media", PropertiesUtil.getPropertiesValue("media"));
            // The tracking event is sent before the request and carries the whole parameter map as
            // JSON, so it records exactly what was posted.
            ShuShuEventManager.sharedInstance().oppoLoginRequest("login_oppologin_request_start", JsonUtil.getInstance().toJson(map), "");
            BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + OPPO_AUTH_LOGIN_API, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code is the authorisation code passed in by the caller; it is sent with the common login
     * fields to WECHAT_AUTH_LOGIN_API.
     */
    public void wechatAuthLogin(final Activity activity, String code, final Callable callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("code", code);
            //机器码
            map.put("serial", PhoneUtil.getUniqueSerial(activity));
            map.put("os", "1");
            //版本号
            map.put("versionCode", ApkUtil.getVersionCode(activity));
            map.put("versionName", ApkUtil.getVersionName(activity));
            map.put("media", PropertiesUtil.getPropertiesValue("media"));
            BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + WECHAT_AUTH_LOGIN_API, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The serial here comes from PhoneUtil.getSerialno(activity), where the other login-host calls
     * use getUniqueSerial. This method also sends no "media" field.
     */
    public void otherAccountBindPhone(final Activity activity, final String unionId, final String phone, final String code, String type, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("unionId", unionId);
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", type);
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("serial", PhoneUtil.getSerialno(activity));
        map.put("os", "1");
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + OTHER_ACCOUNT_BIND_PRITATIX_URL, map, callable);
    }

    /**
     * Same payload as otherAccountBindPhone apart from the serial source, posted to
     * TAP_ACCOUNT_BIND_PRITATIX_URL; the full map is logged just before sending.
     */
    public void tapBindLtAccount(final Activity activity, final String unionId, final String phone, final String code, String type, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("unionId", unionId);
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", type);
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("os", "1");
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseUtil.i("短信上行绑定taptap", "请求前参数》" + map);
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + TAP_ACCOUNT_BIND_PRITATIX_URL, map, callable);
    }

    /**
     * This method binds using "username" where the two methods above use "phone"; it posts to
     * WECHAT_ACCOUNT_BIND_PRITATIX_URL.
     */
    public void wechatBindLtAccount(final Activity activity, final String unionId, final String username, final String code, String type, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("unionId", unionId);
        map.put("username", username);
        map.put("code", code);
        map.put("type", type);
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("os", "1");
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + WECHAT_ACCOUNT_BIND_PRITATIX_URL, map, callable);
    }


    /**
     * OPPO账号绑定
     *
     * @param activity
     * @param appKey
     * @param ssoid
     * @param token
     * @param phone
     * @param code
     * @param type
     * @param callable
     */
    public void channelBindLtAccount(final Activity activity, String appKey, final String ssoid, String token, final String phone, final String code, String type, final Callable<BaseBean> callable) {
        // The caller's third-party credentials (appKey, ssoid, token) travel with the phone, code
        // and type in a single request to OPPO_ACCOUNT_BIND_PRITATIX_URL.
        final Map<String, Object> map = new HashMap<>();
        map.put("ssoid", ssoid);
        map.put("token", token);
        map.put("appKey", appKey);
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", type);
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("serial", PhoneUtil.getUniqueSerial(activity));
        map.put("os", "1");
        map.put("versionCode", ApkUtil.getVersionCode(activity));
        map.put("versionName", ApkUtil.getVersionName(activity));
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + OPPO_ACCOUNT_BIND_PRITATIX_URL, map, callable);
    }

    /**
     * The caller's map is sent as it is. No game, channel, serial or version fields are added
     * here, so the caller must supply every field the server expects.
     */
    public void doDouyinCloudGameLogin(final Activity activity, final Map<String, Object> map, final Callable<BaseBean> callable) {
        BaseHttpRequest.getInstance().loginRequest(activity, true, SdkConfigManager.getInstance().getLoginUrl() + POST_DOUYIN_CLOUD_GAME_LOGIN_URL, map, callable);
    }

    /**
     * url is effectively final, so the anonymous callback below can capture it and use it in the
     * "end" report.
     */
    public void sendPhoneMtCode(final Activity activity, final Map<String, Object> map, final Callable<BaseBean> callable) {
        String url = SdkConfigManager.getInstance().getAccountUrl() + SEND_CODE_URL;
        try {
            // This writes into the caller's own map. If that map cannot be changed, the exception
            // is printed and the request goes ahead without "game".
            map.put("game", SdkConfigManager.getInstance().getGame());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "start" report with no response is sent before the request. The "end" report runs
        // after callable.call returns and carries the raw response, or an empty string when
        // baseBean is null.
        ShushuLogHelper.getInstance().sendBindPhoneCodeReport(activity, url, map, "start", null);
        BaseHttpRequest.getInstance().memberRequest(activity, true, url, map, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                callable.call(baseBean);
                ShushuLogHelper.getInstance().sendBindPhoneCodeReport(activity, url, map, "end", baseBean == null ? "" : baseBean.getOriginalResponse());
            }
        });
    }

    /**
     * 发送登录验证码(强制验证)
     *
     * @param activity
     * @param map
     * @param callable
     */
    public void sendBindPhoneMtCode(final Activity activity, final Map<String, Object> map, final Callable<BaseBean> callable) {
        // Same start/request/end sequence as sendPhoneMtCode, but posted to
        // SEND_BIND_PHONE_CODE_URL.
        String url = SdkConfigManager.getInstance().getAccountUrl() + SEND_BIND_PHONE_CODE_URL;
        try {
            map.put("game", SdkConfigManager.getInstance().getGame());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShushuLogHelper.getInstance().sendBindPhoneCodeReport(activity, url, map, "start", null);
        BaseHttpRequest.getInstance().memberRequest(activity, true, url, map, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                callable.call(baseBean);
                ShushuLogHelper.getInstance().sendBindPhoneCodeReport(activity, url, map, "end", baseBean == null ? "" : baseBean.getOriginalResponse());
            }
        });
    }

    /**
     * Uses the same path as sendPhoneMtCode but sends no reports and has no try around the put, so
     * a map that cannot be changed throws to the caller.
     */
    public void sendPhoneCode(final Activity activity, final Map map, final Callable<BaseBean> callable) {
        map.put("game", SdkConfigManager.getInstance().getGame());
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + SEND_CODE_URL, map, callable);
    }

    /**
     * 取消注销，设备管理，获取验证码
     *
     * @param activity
     * @param url
     * @param username
     * @param type
     * @param callable
     */
    public void sendBindAccountPhoneCode2(final Activity activity, String url, String username, String type, final Callable<BaseBean> callable) {
        // url is a relative path appended to the account host. For example, passing
        // SEND_DEVICE_MANAGE_CODE posts to getAccountUrl() +
        // "/aes/message/send_device_manage_code" with game, username and type.
        Map<String, Object> map = new HashMap<>();
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("username", username);
        map.put("type", type);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + url, map, callable);
    }

    /**
     * The same three fields as sendBindAccountPhoneCode2, but the path is always
     * BIND_ACCOUNT_SEND_PHONE_CODE_URL.
     */
    public void sendBindAccountPhoneCode(final Activity activity, String username, String type, final Callable<BaseBean> callable) {
        Map<String, Object> map = new HashMap<>();
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("username", username);
        map.put("type", type);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + BIND_ACCOUNT_SEND_PHONE_CODE_URL, map, callable);
    }

    /**
     * This goes to the help host and sends only the phone and the fixed type
     * PARENT_GUARD_SEND_CODE, with no game or channel fields.
     */
    public void sendParentPhoneCode(final Activity activity, String phone, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap();
        map.put("phone", phone);
        map.put("type", PARENT_GUARD_SEND_CODE);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getHelpUrl() + PARENT_SEND_PHONE_CODE_URL, map, callable);
    }

    /**
     * Here "type" carries data.getUserDestroyStatus() rather than one of the send-code type
     * constants. A null data is caught and printed, and no request is sent.
     */
    public void cancelDestroy(final Activity activity, final UserBean data, final Callable<BaseBean> callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("username", data.getUsername());
            map.put("sid", data.getSid());
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("loginAccess", data.getLoginAccess()); //登录验证结果密文
            map.put("type", data.getUserDestroyStatus()); //账号状态部分的密文
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + CANCEL_ACCOUNT_DESTROY, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * myDeviceId comes from getLtDeviceUUID for this device, and targetDeviceId names the device
     * whose authorisation is removed. sendDeviceManageCode and getLoginDeviceList read the local
     * UUID from the same source.
     */
    public void cancelLoginAuth(final Activity activity, UserBean data, String deviceId, String code, final Callable<BaseBean> callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("sid", data.getSid());
            map.put("myDeviceId", SdkConfigManager.getInstance().getLtDeviceUUID(activity));
            map.put("targetDeviceId", deviceId); //目标授权设备的UUID
            map.put("code", code);
            map.put("token", data.getToken());
            map.put("os", "1");
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + CANCEL_LOGIN_AUTH, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送设备管理验证码
     *
     * @param activity
     * @param data
     * @param callable
     */
    public void sendDeviceManageCode(final Activity activity, final UserBean data, final Callable<BaseBean> callable) {
        // This sends the device-management code request with the fixed type
        // DEVICE_DEL_SET_SEND_CODE, the session's username, sid and token, and this device's UUID.
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("type", DEVICE_DEL_SET_SEND_CODE);
            map.put("username", data.getUsername());
            map.put("sid", data.getSid());
            map.put("token", data.getToken());
            map.put("deviceId", SdkConfigManager.getInstance().getLtDeviceUUID(activity));
            map.put("os", "1");
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + SEND_DEVICE_MANAGE_CODE, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new password is DES-encrypted with DesUtil before it goes into the map, so callers pass
     * plain text.
     */
    public void setPwd(final Activity activity, final String username, final String userpwd, final String code, final String token, final Callable<BaseBean> callable) {
        String pwd = DesUtil.encrypt(userpwd);
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", pwd);
        map.put("code", code);
        map.put("token", token);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + SET_PWD_URL, map, callable);
    }

    /**
     * The password is DES-encrypted as in setPwd; the phone and code sent with it prove ownership,
     * and no sid or token is sent.
     */
    public void resetPwdByPhone(final Activity activity, final String username, final String pwd, final String phone, final String code, final Callable<BaseBean> callable) {
        String userpwd = DesUtil.encrypt(pwd);
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("phone", phone);
        map.put("password", userpwd);
        map.put("code", code);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + RESET_PWD_BY_PHONE_URL, map, callable);
    }

    /**
     * A null data shows a toast and returns without calling callable, so a caller waiting on the
     * callback gets nothing. isShowLoading is passed straight to memberRequest.
     */
    public void getPhoneBindStatus(final Activity activity, final UserBean data, boolean isShowLoading, final Callable<BaseBean> callable) {
        if (data == null) {
            Toast.makeText(activity, "登录态已过期，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("sid", data.getSid());
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("token", data.getToken());
        BaseHttpRequest.getInstance().memberRequest(activity, isShowLoading, SdkConfigManager.getInstance().getAccountUrl() + GET_PHONE_BIND_STATUS_URL, map, callable);
    }

    /**
     * game and channelNo are read from the properties file through PropertiesUtil here, not from
     * SdkConfigManager as in the other methods.
     */
    public void bindPhone(final Activity activity, final String username, final String sid, final String token, final String phone, final String code, final Callable<BaseBean> callable) {
        String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        String channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        final Map<String, Object> map = new HashMap<>();
        map.put("game", game);
        map.put("channelNo", channelNo);
        map.put("username", username);
        map.put("phone", phone);
        map.put("code", code);
        map.put("sid", sid);
        map.put("token", token);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + BIND_PHONE_URL, map, callable);
    }

    /**
     * The real name and ID number are sent with loginAccess and the session fields to
     * BIND_IDENTITY_URL.
     */
    public void bindIdCard(final Activity activity, final UserBean data, String realName, String idCard, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("username", data.getUsername());
        map.put("sid", data.getSid());
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("loginAccess", data.getLoginAccess()); //登录验证结果密文
        map.put("idCard", idCard);
        map.put("realName", realName);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + BIND_IDENTITY_URL, map, callable);
    }

    /**
     * This goes through startRequestTaskOut with no progress tip, so callable receives the raw
     * response String, not a BaseBean.
     */
    public void getNotice(final Activity activity, final UserBean data, final Callable callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("sid", data.getSid());
        map.put("token", data.getToken());
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        startRequestTaskOut(activity, map, false, callable, SdkConfigManager.getInstance().getLoginUrl() + GET_SDK_NOTICE_URL);
    }

    /**
     * The birth date, phone and code are sent with loginAccess and the session fields to
     * COMMIT_PARENT_INFO_URL.
     */
    public void commitParentInfo(final Activity activity, final UserBean data, String birth, String phone, String code, final Callable<BaseBean> callable) {
        final Map<String, Object> map = new HashMap<>();
        map.put("username", data.getUsername());
        map.put("sid", data.getSid());
        map.put("game", SdkConfigManager.getInstance().getGame());
        map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
        map.put("loginAccess", data.getLoginAccess()); //登录验证结果密文
        map.put("birth", birth);
        map.put("phone", phone);
        map.put("code", code);
        BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + COMMIT_PARENT_INFO_URL, map, callable);
    }

    /**
     * The caller's param map is posted unchanged, with false where the other memberRequest calls
     * pass true.
     */
    public void reportPolicyResult(final Activity activity, Map<String, Object> param, final Callable<BaseBean> callable) {
        BaseHttpRequest.getInstance().memberRequest(activity, false, SdkConfigManager.getInstance().getAccountUrl() + POLICY_AUTH_RESULT_API, param, callable);
    }

    /**
     * phone, code and type are supplied by the caller; a null data is caught and printed, and no
     * request is sent.
     */
    public void forceVerifyCode(final Activity activity, final UserBean data, String phone, String code, String type, final Callable<BaseBean> callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("username", data.getUsername());
            map.put("sid", data.getSid());
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("loginAccess", data.getLoginAccess()); //登录验证结果密文
            map.put("phone", phone);
            map.put("code", code);
            map.put("type", type);
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + FORCE_VERIFY_CODE, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the session sid and token, this sends the local device UUID and device name, so the
     * server can mark which device in the list is this one.
     */
    public void getLoginDeviceList(final Activity activity, final UserBean data, final Callable<BaseBean> callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("sid", data.getSid());
            map.put("token", data.getToken());
            map.put("deviceId", SdkConfigManager.getInstance().getLtDeviceUUID(activity));
            map.put("deviceType", SdkConfigManager.getInstance().getLtDeviceName());
            map.put("os", "1");
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + GET_LOGIN_DEVICE_LIST, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the session sid and token with game and channel; as in the methods around it,
     * errors while building the map are printed and swallowed.
     */
    public void getAccountBindState(final Activity activity, final UserBean data, final Callable<BaseBean> callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("sid", data.getSid());
            map.put("token", data.getToken());
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + GET_ACCOUNT_BIND_STATE, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * key is passed through unchanged with loginAccess and the session fields to
     * FORCE_ACTIVATE_CODE.
     */
    public void forceActivate(final Activity activity, UserBean data, String key, final Callable<BaseBean> callable) {
        try {
            final Map<String, Object> map = new HashMap<>();
            map.put("username", data.getUsername());
            map.put("sid", data.getSid());
            map.put("game", SdkConfigManager.getInstance().getGame());
            map.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            map.put("loginAccess", data.getLoginAccess()); //登录验证结果密文
            map.put("key", key);
            BaseHttpRequest.getInstance().memberRequest(activity, true, SdkConfigManager.getInstance().getAccountUrl() + FORCE_ACTIVATE_CODE, map, callable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 授权登录
     *
     * @param activity
     * @param authCode
     * @param data
     * @param isShowTip
     * @param callable
     */
    public void authLogin(final Activity activity, String authCode, final UserBean data, final boolean isShowTip, final Callable callable) {
        // Every failure reaches callable through callFail, each with its own code. -1001 means no
        // user data. -1002 means an empty reply, and -1003 a reply carrying the network-busy text.
        // -1004 means Gson returned null, -1005 means parsing or decryption threw, and -1006 means
        // building or sending the request threw.
        try {
            if (isShowTip) {
                // Once shown, the tip is dismissed on every path below before callFail or callable
                // runs: the null-data return, the first line of the response callback, and the
                // outer catch.
                ProgressUtil.showTip(activity, "");
            }
            if (data == null) {
                if (isShowTip) {
                    ProgressUtil.dismiss();
                }
                callFail(activity, "-1001", "授权登录数据异常", callable);
                return;
            }
            String requestAuthLoginUrl = SdkConfigManager.getInstance().getLoginUrl() + AesUtil.decrypt(AUTH_LOGIN_URL);
            Map<String, Object> params = new HashMap<>();
            params.put("authCode", authCode);
            params.put("toSid", data.getSid());
            params.put("loginToken", data.getToken());
            params.put("game", SdkConfigManager.getInstance().getGame());
            params.put("channelNo", SdkConfigManager.getInstance().getChannelNo());
            // The serial here comes from the no-argument getSerialno(), not from the
            // Activity-based calls used by the other login requests.
            params.put("serial", PhoneUtil.getSerialno());
            params.put("os", "1");
            params.put("versionCode", ApkUtil.getVersionCode(activity));
            params.put("versionName", ApkUtil.getVersionName(activity));
            HttpUtilsNew.asyncPostNew(requestAuthLoginUrl, params, new Callable<String>() {
                @Override
                public void call(String result) {
                    if (isShowTip) {
                        ProgressUtil.dismiss();
                    }
                    if (TextUtils.isEmpty(result)) {
                        callFail(activity, "-1002", ResUtil.getString(activity, ResId.string.lt_network_abnormal_msg), callable);
                        return;
                    }
                    // A reply containing this text is treated as failure (-1003) before any JSON
                    // parsing is tried.
                    if (result.contains("您当前网络不佳，请稍后再试")) {
                        callFail(activity, "-1003", "您当前网络不佳，请稍后再试", callable);
                        return;
                    }
                    try {
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        if (baseBean == null) {
                            callFail(activity, "-1004", ResUtil.getString(activity, ResId.string.lt_data_format_msg), callable);
                            return;
                        }
                        // When data is present it is decrypted and written back into the same
                        // bean, so callable receives plain text in getData(); a blank data field
                        // is passed on unchanged.
                        if (!PreCheck.isAnyBlankOrNull(baseBean.getData())) {
                            String dataStr = AesUtil.decrypt(baseBean.getData());
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后的data：" + dataStr);
                            baseBean.setData(dataStr);
                        }
                        callable.call(baseBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFail(activity, "-1005", ResUtil.getString(activity, ResId.string.lt_data_format_msg), callable);
                    }
                }
            });
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "授权登录请求接口失败");
            if (isShowTip) {
                ProgressUtil.dismiss();
            }
            callFail(activity, "-1006", ResUtil.getString(activity, ResId.string.lt_data_format_msg), callable);
            e.printStackTrace();
        }
    }

    /**
     * 展示授权登录：是否合规
     *
     * @param activity
     * @param data
     * @param isShowTip
     * @param callable
     */
    public void toggleShowAuthLogin(final Activity activity, final UserBean data, final boolean isShowTip, final Callable callable) {
        // callable always receives a Boolean. A missing user, an empty or network-busy reply, a
        // null bean, a blank data field or any exception all give false.
        try {
            if (isShowTip) {
                ProgressUtil.showTip(activity, "");
            }
            if (data == null) {
                if (isShowTip) {
                    ProgressUtil.dismiss();
                }
                callBackBoolean(false, callable);
                return;
            }
            // A non-blank configured "showAuthLogin" URL takes priority over the built-in
            // encrypted one.
            String subUrlStr = SdkConfigManager.getInstance().getUrlApi("showAuthLogin");
            if (PreCheck.isAnyBlankOrNull(subUrlStr)) {
                subUrlStr = AesUtil.decrypt(SHOW_AUTH_LOGIN_URL);
            }
            Map<String, Object> temParamsMap = new HashMap<>();
            temParamsMap.put("sid", data.getSid());
            // This endpoint receives the game under the key "gameCode", not "game".
            temParamsMap.put("gameCode", SdkConfigManager.getInstance().getGame());
            HttpUtilsNew.asyncPostJson(subUrlStr, temParamsMap, new Callable<String>() {
                @Override
                public void call(String result) {
                    if (isShowTip) {
                        ProgressUtil.dismiss();
                    }
                    if (TextUtils.isEmpty(result)) {
                        callBackBoolean(false, callable);
                        return;
                    }
                    if (result.contains("您当前网络不佳，请稍后再试")) {
                        callBackBoolean(false, callable);
                        return;
                    }
                    try {
                        BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                        if (baseBean == null) {
                            callBackBoolean(false, callable);
                            return;
                        }
                        if (!PreCheck.isAnyBlankOrNull(baseBean.getData())) {
                            String dataStr = AesUtil.decrypt(baseBean.getData());
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "展示授权登录接口的data：" + dataStr);
                            Gson gson = new Gson();
                            Map<String, Object> resultMap = gson.fromJson(dataStr, Map.class);
                            // String.valueOf copes with either JSON form. Gson parses true to
                            // Boolean.TRUE and "true" to the String "true", and both become
                            // "true". A missing key becomes "null", and a value such as 1 becomes
                            // "1.0", and both of those give false.
                            String status = String.valueOf(resultMap.get("qualify"));
                            callBackBoolean("true".equals(status), callable);
                        } else {
                            callBackBoolean(false, callable);
                        }
                    } catch (Exception e) {
                        BaseUtil.logErrorMsg(ConstantUtil.TAG, "授权登录展示接口数据解析失败");
                        e.printStackTrace();
                        callBackBoolean(false, callable);
                    }
                }
            });
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "授权登录展示接口请求失败");
            if (isShowTip) {
                ProgressUtil.dismiss();
            }
            callBackBoolean(false, callable);
            e.printStackTrace();
        }
    }

    /**
     * 接口请求
     *
     * @param activity
     * @param map
     * @param isShowTip
     * @param callable
     * @param url
     */
    private void startRequestTaskOut(final Activity activity, final Map map, final boolean isShowTip, final Callable callable, String url) {
        // This is the generic path for requests that want the raw String reply; the tip is
        // dismissed before callable runs.
        if (isShowTip) {
            ProgressUtil.showTip(activity, "");
        }
        HttpUtilsNew.asyncPostJson(url, map, new Callable<String>() {
            @Override
            public void call(String result) {
                try {
                    if (isShowTip) {
                        ProgressUtil.dismiss();
                    }
                    // An exception thrown inside the caller's callback is caught here, and only a
                    // data-format toast is shown.
                    callable.call(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, ResUtil.getString(activity, ResId.string.lt_data_format_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With no callable, the user sees a toast made of the message with the code in brackets, for
     * example "授权登录数据异常(-1001)". Otherwise a new BaseBean carries the message, with the code as a
     * String status.
     */
    private void callFail(Activity activity, String code, String message, Callable callable) {
        if (callable == null) {
            Toast.makeText(activity, message + "(" + code + ")", Toast.LENGTH_SHORT).show();
        } else {
            BaseBean baseBean = new BaseBean();
            baseBean.setMessage(message);
            baseBean.setStatus(code);
            callable.call(baseBean);
        }
    }

    /**
     * The boolean goes to a raw Callable, so callers of toggleShowAuthLogin receive a Boolean
     * object; a null callable is ignored without error.
     */
    private void callBackBoolean(boolean status, Callable callable) {
        if (callable != null) {
            callable.call(status);
        }
    }

    /**
     * The nested class is not initialised until getInstance first reads INSTANCE, so the singleton
     * is built on first use and not when CommonHttpService loads.
     */
    private static class Holder {
        private static final CommonHttpService INSTANCE = new CommonHttpService();
    }
}
