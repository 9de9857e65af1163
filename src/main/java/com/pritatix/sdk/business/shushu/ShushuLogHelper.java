/*
 * Collects SDK and game analytics events, adds device, user and session fields to each one, and
 * posts them to a reporting endpoint. A single shared instance is built from packaged properties.
 * initShushu then loads switches, app ids and URLs from the "shushu" plugin config, caches the
 * device data and flushes saved game events. Each public report method builds a small JSON object
 * and passes it to sdkReport or gameReport. These end in eventReport, which merges the JSON with
 * common and public fields and posts it through doReport with retries. Events that cannot be sent
 * yet are appended to one of two local files and later sent in batches by batchReport.
 */
package com.pritatix.sdk.business.shushu;

import android.app.Activity;
import android.content.Context;

import com.melleria.sdk.http.HttpUtils;
import com.melleria.sdk.http.LTThread;
import com.melleria.sdk.http.callback.StringCallback;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.SocketHelper;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.helper.DeviceIpHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数数日志上报
 *
 */
public class ShushuLogHelper {

    private static final String TAG = "com.pritatix.sdk.shushu";

    //记录是否第一次登录进游戏
    private static final String SHUSHU_FIRST_LOGIN_KEY = "shushu_first_login";
    //游戏上报的数数本地数据
    private static final String GAME_SAVE_SHUSHU_DATA = "game_shushu_report.txt";
    //sdk上报数数本地数据
    private static final String SDK_SAVE_SHUSHU_DATA = "sdk_shushu_report.txt";

    //默认sdk上报appid
    private static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
    //游戏编号为数字时使用的sdk上报appid
    private static final String JYS_SDK_APP_ID = "YOUR_JYS_SDK_APP_ID";

    /**
     * Number of retries after a failed post, so each report is attempted at most TIMES_PUSH + 1 =
     * 4 times before the callback gets false.
     */
    private static int TIMES_PUSH = 3;

    //sdk上报默认参数
    private boolean sdkReportSwitch = false;
    /**
     * Starts as SDK_APP_ID, or JYS_SDK_APP_ID for a numeric game code, and initShushu replaces it
     * with a non-blank "sdkAppId" from the plugin config.
     */
    private String mSdkAppId;
    /**
     * Set from a decrypted constant in the constructor, and initShushu overrides it with a
     * non-blank "sdkReportUrl" from the plugin config.
     */
    private String mSdkReportUrl;
    private String mGame;
    private String mChannelNo;
    private String mMedia;
    private String mSdkVersion;
    private String mAppVersion;
    private String mBrand;
    private String mOsVersion;
    private String mDeviceName;
    private String mAndroidId;
    private String mImei;
    private String mMac;
    private String mBlueToothMac;
    private String mResolution;
    /**
     * Keeps getBasicData to one run per instance, so later calls from gameReport reuse the cached
     * device fields.
     */
    private boolean hasGetBasicData = false;

    //游戏上报默认参数
    private boolean mGameReportSwitch = true;
    private String mGameAppId;
    private String mGameReportUrl;

    //sdk上报数数本地数据标记
    private boolean mIsPushSDKLocalData = false;

    public ShushuLogHelper() {
        // The default report URL is kept AES-encrypted and decrypted once, when the singleton is
        // built.
        mSdkReportUrl = AesUtil.aesDecrypt("NFwWxEvoxC961MfSSww6nCK6bP72P%2B4lVAzJi7RDgxXPj8bTmaVyC6bt7KWdV24jgfWk4dPI%2BN9LXiBE5dWl4w==");
        mSdkAppId = SDK_APP_ID;
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        // A purely numeric game code selects the other app id and URL pair. The plugin config read
        // in initShushu can still override both.
        if (PreCheck.isNum(mGame)) {
            mSdkAppId = JYS_SDK_APP_ID;
            mSdkReportUrl = AesUtil.aesDecrypt("eEPlP0qCE79BhJ42NluEERK0gAeWzkzzKpF7EGq7rcLlwwHhgpITs623isIbMqUU");
        }
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM builds INSTANCE
     * lazily and exactly once, even across threads.
     */
    private static class ShushuLogHolder {
        private static final ShushuLogHelper INSTANCE = new ShushuLogHelper();
    }

    public static ShushuLogHelper getInstance() {
        return ShushuLogHolder.INSTANCE;
    }

    /**
     * 初始化数数
     *
     * @param context 上下文
     */
    public void initShushu(Activity context) {
        // Every step runs inside one try. If any step throws, the later steps are skipped,
        // including the local flush, and the switches keep their current values.
        try {
            //初始化上报限制插件
            ShushuReportLimitHelper.getInstance().init(context.getApplication());

            // A null map would throw on the next line. The catch below would then end
            // initialisation with sdkReportSwitch still false.
            Map<String, Object> plugConfig = SdkConfigManager.getInstance().getPlugConfig("shushu");
            mGameReportUrl = String.valueOf(plugConfig.get("gameReportUrl"));
            mGameAppId = String.valueOf(plugConfig.get("gameAppId"));
            // Plugin config wins for the game app id and URL. The manifest meta-data is only a
            // fallback when the config value is blank.
            if (PreCheck.isAnyBlankOrNull(mGameAppId)) {
                mGameAppId = ApkUtil.getMetaDataString(context, "lt_shushu_game_appid");
            }
            if (PreCheck.isAnyBlankOrNull(mGameReportUrl)) {
                mGameReportUrl = ApkUtil.getMetaDataString(context, "lt_shushu_game_report_url");
            }

            // Only the exact value "2" turns SDK reporting off. Any other value turns it on,
            // including a missing key, because String.valueOf gives the text "null".
            if ("2".equals(String.valueOf(plugConfig.get("sdkReportSwitch")))) {//上报开关是否打开
                sdkReportSwitch = false;
            } else {
                sdkReportSwitch = true;
            }
            //游戏上报数数开关，默认为开启
            if ("2".equals(String.valueOf(plugConfig.get("gameReportSwitch")))) {//游戏上报开关是否打开
                mGameReportSwitch = false;
            } else {
                mGameReportSwitch = true;
            }

            String s = String.valueOf(plugConfig.get("sdkAppId"));
            if (!PreCheck.isAnyBlankOrNull(s)) {
                mSdkAppId = s;
            }
            s = String.valueOf(plugConfig.get("sdkReportUrl"));
            if (!PreCheck.isAnyBlankOrNull(s)) {
                mSdkReportUrl = s;
            }

            //初始化获取基础信息
            getBasicData(context);
            BaseUtil.logDebugMsg(TAG, "初始化数数完成：" + mGame + "|" + mChannelNo + "|" + mMedia + "|"
                    + mSdkVersion + "|" + mOsVersion + "|" + mDeviceName);

            //每次初始化完成后上报本地游戏数据
            pushGameReport(context);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "初始化数数异常");
        }
    }

    /**
     * 获取统计需要的基本信息
     */
    private void getBasicData(Context context) {
        // An early return after the first run means the data reflects the first context passed in.
        // Later changes such as a new app version are not re-read.
        if (hasGetBasicData) {
            return;
        }
        mMedia = PropertiesUtil.getPropertiesValue("media");
        mSdkVersion = PropertiesUtil.getPropertiesValue("sdkVersionName");
        mAppVersion = ApkUtil.getVersionName(context);
        mBrand = PhoneUtil.getDeviceBrand();
        mOsVersion = PhoneUtil.getOsVersion();
        mDeviceName = PhoneUtil.getDeviceMODEL();
        // Android id, MAC and Bluetooth MAC are stored already AES-encrypted and sent as they are.
        // IMEI stays plain here and is encrypted each time it is sent.
        mAndroidId = AesUtil.aesEncrypt(PhoneUtil.getAndroidId(context));
        mImei = PhoneUtil.getImei(context);
        mMac = AesUtil.aesEncrypt(PhoneUtil.getMac(context));
        mBlueToothMac = AesUtil.aesEncrypt(PhoneUtil.getBlueToothAddress(context));
        mResolution = PhoneUtil.getResolution(context);
        hasGetBasicData = true;
    }

    //激活
    public void activateReport(Activity activity) {
        try {
            sdkReport(activity, "activate_ltsdk", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化上报
    public void initReport(Activity activity) {
        try {
            JSONObject jsonObject = new JSONObject();
            long l = System.currentTimeMillis();
            long initTime = SdkConfigManager.getInstance().getInitTime();
            // Milliseconds from the SDK init time recorded by SdkConfigManager to this call. For
            // example, init at 1000 and a call at 1750 give init_time 750.
            long initLTSDKTime = l - initTime;
            jsonObject.put("init_time", initLTSDKTime);
            sdkReport(activity, "init_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重复初始化上报
    public void initErrorReport() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("init_time", 0);
            jsonObject.put("action", "初始化失败");
            jsonObject.put("fail_reason", "重复初始化");
            // This event is written to the SDK local file instead of being posted. It is sent with
            // the next successful sdkReport call through pushSDKDelayReport.
            saveReportDataToLocal(SDK_SAVE_SHUSHU_DATA, "init_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一次登陆游戏时上报：首次登录游戏成功、首次登录游戏失败
     *
     * @param activity
     * @param isSuccess
     */
    public void firstLoginReport(Activity activity, boolean isSuccess) {
        try {
            // The stored flag says whether the first-login event was already sent. It defaults to
            // false, so the event goes out once per install and the flag is then set to true.
            boolean isFirst = (boolean) SharedPreferencesUtil.get(activity, SHUSHU_FIRST_LOGIN_KEY, false);
            if (!isFirst) {
                JSONObject jsonObject = new JSONObject();
                if (isSuccess) {
                    jsonObject.put("action", "2"); //首次登录游戏成功
                } else {
                    jsonObject.put("action", "1"); //首次登录游戏失败
                }
                sdkReport(activity, "first_login_ltsdk", jsonObject.toString());
                // The flag is set right after sdkReport returns, whether or not the post succeeds
                // or the switch or a limit rule dropped the event. So the first-login event is
                // never retried.
                SharedPreferencesUtil.put(activity, SHUSHU_FIRST_LOGIN_KEY, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 记录登录回调
     *
     * @param isSuccess
     * @param reason
     * @param defalutResult */
    public void ssLoginResultLog(Activity activity, boolean isSuccess, String reason, String defalutResult) {
        try {
            // For example, reason "phone" with isSuccess false gives action "phone_fail".
            // defalutResult is sent as fail_reason.
            String result = reason + (isSuccess ? "_success" : "_fail");
            ShushuLogHelper.getInstance().loginReport(activity, result, defalutResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录上报
    public void loginReport(Activity activity, String action, String failReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            jsonObject.put("fail_reason", failReason);
            sdkReport(activity, "login_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关键接口上报
     *
     * @param activity
     * @param interfaceName
     * @param param
     * @param ret
     */
    public void interfaceReport(Activity activity, String interfaceName, String param, String ret) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("interface_name", interfaceName);
            jsonObject.put("param", param);
            jsonObject.put("ret", ret);
            sdkReport(activity, "interface_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //充值
    public void payReport(Activity activity, String action, String orderID, String money, String currency, String payChannel, String failReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            jsonObject.put("order_id", orderID);
            jsonObject.put("money", money);
            jsonObject.put("currency", currency);
            jsonObject.put("pay_channel", payChannel);
            jsonObject.put("fail_reason", failReason);
            sdkReport(activity, "charge_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these wrappers only picks the event key and a fixed action label. The caller's
     * action argument becomes fail_reason in forceProcess.
     */
    public void realNameReport(Activity activity, boolean isSuccess, String action) {
        forceProcess(activity, "realname_auth_ltsdk", "Verified", isSuccess, action);
    }

    public void loginVerifyReport(Activity activity, boolean isSuccess, String action) {
        forceProcess(activity, "sms_verification_ltsdk", "SMSVerification", isSuccess, action);
    }

    public void activationCodeReport(Activity activity, boolean isSuccess, String action) {
        forceProcess(activity, "activation_code_ltsdk", "ActivationCode", isSuccess, action);
    }

    public void parentalCareReport(Activity activity, boolean isSuccess, String action) {
        forceProcess(activity, "parentalcare_ltsdk", "ParentalCare", isSuccess, action);
    }

    public void undeleteReport(Activity activity, boolean isSuccess, String action) {
        forceProcess(activity, "undelete_ltsdk", "Undelete", isSuccess, action);
    }

    /**
     * Produces action = label + "_success" or "_fail", for example "Verified_fail", and puts the
     * caller's text in fail_reason.
     */
    private void forceProcess(Activity activity, String key, String action, boolean isSuccess, String failReason) {
        try {
            String result = "";
            if (isSuccess) {
                result = "_success";
            } else {
                result = "_fail";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action + result);
            jsonObject.put("fail_reason", failReason);
            sdkReport(activity, key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void passwordReport(Activity activity, String action, String failReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            jsonObject.put("fail_reason", failReason);
            sdkReport(activity, "passcode_change_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信上报
     * @param activity
     * @param url
     * @param params
     * @param action
     * @param response
     */
    public void sendBindPhoneCodeReport(Activity activity, String url, Map<String, Object> params, String action, String response) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request params are turned into JSON and then AES-encrypted before they go into
            // the event, so they are not sent in plain form.
            jsonObject.put("params", AesUtil.encrypt(JsonUtil.getInstance().toJson(params)));
            jsonObject.put("url", url);
            jsonObject.put("action", action);
            jsonObject.put("response", response);
            sdkReport(activity, "send_bind_phone_login_code_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 视图上报
     *
     * @param activity
     * @param screen_name
     * @param url
     */
    public void viewReport(Activity activity, String screen_name, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("screen_name", screen_name);
            jsonObject.put("url", url);
            sdkReport(activity, "view_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击上报
     *
     * @param activity
     * @param element_name
     */
    public void clickReport(Activity activity, String element_name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("element_name", element_name);
            sdkReport(activity, "click_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加日志记录
     *
     * @param log_type
     * @param message
     */
    public void ExLogReport(Activity activity, String log_type, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("log_type", log_type);
            jsonObject.put("message", message);
            sdkReport(activity, "log_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数数上报封装
     * 
     * @param activity
     * @param action
     * @param elementName
     * @param param
     * @param failReason
     */
    public void reportShushu(Activity activity, String action, String elementName, String param, String failReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("element_name", elementName);
            jsonObject.put("param", param);
            jsonObject.put("fail_reason", failReason);
            // Goes through the singleton rather than this, which is the same object because only
            // the holder creates an instance.
            ShushuLogHelper.getInstance().sdkReport(activity, action, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------  用户数数接口  -------------------------------------------- //

    private UserBean mUserBean;

    /**
     * 数数用户登录
     *
     * @param activity
     * @param userBean
     */
    public void userSet(Activity activity, UserBean userBean) {
        // The user is stored before the switch check, so later reports still get pritatix_account
        // and userId while SDK reporting is off.
        mUserBean = userBean;
        if (!sdkReportSwitch) {
            return;
        }
        BaseUtil.logDebugMsg(TAG, "数数上报用户登录");
        String action = "user_set"; // 设置用户属性
        // The type is "user_set" instead of "track". The empty event key passed below means
        // eventReport adds no #event_name.
        Map<String, Object> publicParams = getPublicParams(action, "");
        eventReport(activity, mSdkReportUrl, mSdkAppId, publicParams, "", null, null);
    }

    /**
     * 数数用户注销
     *
     * @param activity
     */
    public void userUnset(Activity activity) {
        if (!sdkReportSwitch) {
            return;
        }
        BaseUtil.logDebugMsg(TAG, "数数上报用户注销");
        String action = "user_unset"; // 用户注销
        Map<String, Object> publicParams = getPublicParams(action, "");
        // The user is cleared only after the report is built, so the unset event still carries
        // this user's #account_id.
        eventReport(activity, mSdkReportUrl, mSdkAppId, publicParams, "", null, null);
        mUserBean = null;
    }

    /**
     * SDK事件上报
     *
     * @param activity
     * @param eventKey
     * @param eventParamsJson
     */
    public void sdkReport(Activity activity, String eventKey, String eventParamsJson) {
        sdkReport((Context) activity, eventKey, eventParamsJson);
    }

    /**
     * SDK事件上报
     *
     * @param context
     * @param eventKey
     * @param eventParamsJson
     */
    public void sdkReport(Context context, String eventKey, String eventParamsJson) {
        //开关关闭状态
        if (!sdkReportSwitch) {
            BaseUtil.logDebugMsg(TAG, "数数上报开关未打开");
            return;
        }
        BaseUtil.logDebugMsg(TAG, "数数上报sdk事件：" + eventKey + "-" + eventParamsJson);
        try {
            // A blank or non-JSON string may leave map null. eventReport then sends only common
            // and public fields, and any exception here is logged and the event is lost.
            Map map = JsonUtil.getInstance().fromJson(eventParamsJson, Map.class);
            //上报是否受限制
            if (ShushuReportLimitHelper.getInstance().checkReportLimit(eventKey, map)) {
                BaseUtil.logDebugMsg(TAG, "数数上报被限制，可查看eventKey:" + eventKey + "配置的受限制规则！");
                return;
            }
            //开关打开状态，正常上报
            eventReport(context, mSdkReportUrl, mSdkAppId, getPublicParams("", ""), eventKey, map, null);
            //每次上报先判断本地是否存在未上报事件，存在则上报
            pushSDKDelayReport(context);
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "sdkReport数数上报eventKey:" + eventKey + "异常》" + e);
        }
    }

    /**
     * 游戏上报
     *
     * @param context
     * @param eventKey
     * @param eventParamsJson
     */
    public void gameReport(Context context, String eventKey, String eventParamsJson, Callable callable) {
        try {
            //开关关闭状态
            if (!mGameReportSwitch) {
                BaseUtil.logDebugMsg(TAG, "游戏上报数数开关已关闭");
                return;
            }

            // The game may report before initShushu, so the device fields are loaded here too. The
            // boolean guard keeps them from being loaded twice.
            getBasicData(context);

            String appId = mGameAppId;
            String reportUrl = mGameReportUrl;
            String accountId = "";

            Map map = JsonUtil.getInstance().fromJson(eventParamsJson, Map.class);
            if (map != null) {
                // If the game passes either key, both are taken from the event. A missing one
                // turns into the text "null" through String.valueOf, and a blank one drops the
                // event. These keys also stay in the map and are sent as properties.
                if (map.containsKey("shushu_app_id") || map.containsKey("shushu_report_url")) {
                    appId = String.valueOf(map.get("shushu_app_id"));
                    reportUrl = String.valueOf(map.get("shushu_report_url"));
                    BaseUtil.logDebugMsg(TAG, "游戏传入数数上报shushu_app_id：" + appId + "，shushu_report_url：" + reportUrl);
                    if (PreCheck.isAnyBlankOrNull(appId, reportUrl)) {
                        BaseUtil.logErrorMsg(TAG, "游戏传入数数上报shushu_app_id或shushu_report_url不合法，本次上报作废");
                        return;
                    }
                }

                if (map.containsKey("account_id") && PreCheck.isNoneBlankOrNull(String.valueOf(map.get("account_id")))) {
                    accountId = String.valueOf(map.get("account_id"));
                    BaseUtil.logDebugMsg(TAG, "游戏传入数数上报account_id：" + accountId);
                }
            }

            // With no app id or URL, from config or the event, the raw event is queued in the game
            // file. pushGameReport, called at the end of initShushu, sends it.
            if (PreCheck.isAnyBlankOrNull(appId) || PreCheck.isAnyBlankOrNull(reportUrl)) {
                //未配置shushu_app_id或shushu_report_url，需保存本地数据，留到init后批量上报
                saveReportDataToLocal(GAME_SAVE_SHUSHU_DATA, eventKey, eventParamsJson);
            } else {
                eventReport(context, reportUrl, appId, getPublicParams("", accountId), eventKey, map, callable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "数数上报异常");
        }
    }

    /**
     * 游戏上报
     *
     * @param context
     * @param eventKey
     * @param eventParamsJson
     */
    public void gameReport(Activity context, String eventKey, String eventParamsJson, Callable callable) {
        gameReport((Context) context, eventKey, eventParamsJson, callable);
    }

    /**
     * SDK单个事件上报：事件参数与通用参数合并到properties中
     */
    public void eventReport(Context context, String url, String appId, Map<String, Object> publicParams,
                            String eventKey, Map<String, Object> eventParams, Callable callable) {
        // A null context gives an early return without calling the callback, so a caller that
        // waits on the callback gets no answer.
        if (context == null) {
            BaseUtil.logDebugMsg(TAG, "数数上报失败，上下文为空");
            return;
        }
        try {
            // publicParams is modified in place. Callers always pass a fresh map from
            // getPublicParams, so nothing leaks between events.
            if (!PreCheck.isAnyBlankOrNull(eventKey)) {
                publicParams.put("#event_name", eventKey);
            }
            //公共参数
            Map<String, Object> commonParams = getCommonParams(context);
            if (eventParams != null && !eventParams.isEmpty()) {
                for (String key : eventParams.keySet()) {
                    // An event's own "#time" replaces the top-level time set by getPublicParams.
                    // Every other key goes into properties and overwrites a common field with the
                    // same name.
                    if ("#time".equals(key)) {
                        publicParams.put("#time", eventParams.get(key));
                    } else {
                        commonParams.put(key, eventParams.get(key));
                    }
                }
            }
            publicParams.put("properties", commonParams);

            Map<String, Object> params = new HashMap<>();
            params.put("appid", appId);
            params.put("client", "1");
            // The whole event is sent as one JSON string under "data", with "appid" and client "1"
            // as plain form fields.
            params.put("data", JsonUtil.getInstance().toJson(publicParams));

            doReport(url, params, callable, TIMES_PUSH);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "数数上报异常");
        }
    }


    /**
     * 批量上报本地保存的数据
     */
    public void batchReport(Context context, String url, String appId, String eventType,
                            String dataListJson, Callable callable) {
        try {
            List<Map<String, Object>> result = new ArrayList<>();

            // Common fields are read once, so every event in the batch gets the current device and
            // user values, not those from when it was saved.
            Map<String, Object> commonParams = getCommonParams(context);
            //批量事件参数同样不区分公共参数和自定义参数，全放在properties属性中
            List<String> datas = JsonUtil.getInstance().fromJson(dataListJson, ArrayList.class);
            for (String data : datas) {
                if (PreCheck.isAnyBlankOrNull(data)) {
                    continue;
                }
                Map<String, Object> eveTmp = new HashMap<>();
                //重组properties
                Map<String, Object> properties = new HashMap<>();
                properties.putAll(commonParams);
                JSONObject jsonObject = new JSONObject(data);

                //公共属性
                eveTmp.putAll(getPublicParams(eventType, String.valueOf(jsonObject.opt("account_id"))));

                //自定义属性
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // The saved "#time" replaces the send time, so each event keeps the moment it
                    // was recorded. "eventKey" becomes #event_name, and every other key becomes a
                    // property.
                    if ("#time".equals(key)) {
                        eveTmp.put("#time", jsonObject.opt(key));
                    } else if ("eventKey".equals(key)) {
                        //eventKey字段特殊处理
                        eveTmp.put("#event_name", jsonObject.opt(key));
                    } else {
                        //其他属性都放在properties
                        properties.put(key, jsonObject.opt(key));
                    }
                }
                eveTmp.put("properties", properties);

                result.add(eveTmp);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("appid", appId);
            params.put("client", "1");
            // Batches go under "data_list" instead of "data", as a JSON array of event objects.
            params.put("data_list", JsonUtil.getInstance().toJson(result));

            doReport(url, params, callable, TIMES_PUSH);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "数数上报异常");
            // Callbacks for parse errors come from here. Network results come later from doReport
            // on a background thread.
            if (null != callable) {
                callable.call(false);
            }
        }
    }

    /**
     * 推送游戏自身数据,在init完成后执行
     */
    public void pushGameReport(Activity context) {
        try {
            //开关关闭状态
            if (!mGameReportSwitch) {
                BaseUtil.logDebugMsg(TAG, "游戏上报数数开关已关闭");
                return;
            }

            // Without a game app id and URL the events stay on disk, because batchReport would
            // have nowhere to send them.
            if (PreCheck.isAnyBlankOrNull(mGameAppId, mGameReportUrl)) {
                BaseUtil.logDebugMsg(TAG, "初始化完成后批量上报游戏数据失败：sdk配置中未配置数数插件");
                return;
            }

            String localDataJson = FileUtil.loadData(GAME_SAVE_SHUSHU_DATA);
            if (PreCheck.isAnyBlankOrNull(localDataJson)) {
                BaseUtil.logDebugMsg(TAG, "本地不存在待上传的事件");
                return;
            }
            BaseUtil.logDebugMsg(TAG, "本地待上报的批量数据：" + localDataJson);

            batchReport(context, mGameReportUrl, mGameAppId, "", localDataJson, new Callable<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        // On success the whole game file is deleted. Events added to it while the
                        // upload was running are deleted too.
                        FileUtil.deletePritatixFile(GAME_SAVE_SHUSHU_DATA);
                        BaseUtil.logDebugMsg(TAG, "数数上报本地数据成功，删除本地记录");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "数数上报本地数据异常");
        }
    }


    /**
     * Posts form params and reports through callable, on a background thread. Each failure calls
     * itself with times − 1, and after the last attempt callable gets false. With TIMES_PUSH 3 the
     * calls run with times 3, 2, 1, 0.
     */
    private void doReport(final String url, final Map params, final Callable callable, final int times) {
        HttpUtils.post()
                .url(url)
                .callbackThread(LTThread.BACKGROUND)
                .params(params)
                .enqueue(new StringCallback() {
                    @Override
                    protected void onSuccess(String responseBean) {

                        BaseUtil.logDebugMsg(TAG, "数数上报返回：" + responseBean);
                        try {
                            // An empty body, or a body containing the gateway's poor-network
                            // message, counts as a failure to retry, not as JSON to parse.
                            if (PreCheck.isAnyBlankOrNull(responseBean) || responseBean.contains("您当前网络不佳，请稍后再试")) {
                                if (times == 0) {
                                    BaseUtil.logDebugMsg(TAG, "shushu report fail");
                                    if (null != callable) {
                                        callable.call(false);
                                    }
                                } else {
                                    //重试次数减一，再次执行
                                    doReport(url, params, callable, times - 1);
                                }
                                return;
                            }

                            //{"code":0,"message":"","data":[]}
                            JSONObject jsonObject = new JSONObject(responseBean);
                            // Only "code" 0 counts as success. Any other code leads to a retry,
                            // and a body without a numeric "code" throws into the catch below and
                            // fails at once, without retrying.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                BaseUtil.logDebugMsg(TAG, "shushu report success");
                                if (null != callable) {
                                    callable.call(true);
                                }
                            } else {
                                if (times == 0) {
                                    BaseUtil.logDebugMsg(TAG, "shushu report fail");
                                    if (null != callable) {
                                        callable.call(false);
                                    }
                                } else {
                                    //重试次数减一，再次执行
                                    doReport(url, params, callable, times - 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callable) {
                                callable.call(false);
                            }
                        }

                    }

                    @Override
                    protected void onFail(int code, Throwable error) {
                        // Transport failures use the same retry rule as bad responses.
                        if (times == 0) {
                            BaseUtil.logDebugMsg(TAG, "shushu report fail");
                            if (null != callable) {
                                callable.call(false);
                            }
                        } else {
                            //重试次数减一，再次执行
                            doReport(url, params, callable, times - 1);
                        }
                    }
                });

    }

    //============================  sdk延迟上报数数 ===============================//

    //sdk初始化接口延迟上报
    public void initInterfaceReport() {
        try {
            BaseUtil.logDebugMsg(TAG, "调用延迟上报initDelayReport");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("interface_name", "initSDK");
            jsonObject.put("param", "");
            jsonObject.put("ret", "");
            // Written only to the SDK local file. The next sdkReport call sends it through
            // pushSDKDelayReport.
            saveReportDataToLocal(SDK_SAVE_SHUSHU_DATA, "interface_ltsdk", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //sdk事件延迟上报
    public void sdkDelayReport(String eventKey, String eventParamsJson) {
        BaseUtil.logDebugMsg(TAG, "调用延迟上报sdkDelayReport：" + eventKey + "-" + eventParamsJson);
        // No switch check here, so events can be queued before initShushu turns SDK reporting on.
        // They wait in the file until a live sdkReport runs.
        saveReportDataToLocal(SDK_SAVE_SHUSHU_DATA, eventKey, eventParamsJson);
    }

    //推送SDK本地数据
    private void pushSDKDelayReport(Context context) {
        try {
            //本地数据正在上报中
            if (mIsPushSDKLocalData) {
                return;
            }

            // The file text is final so the callback can pass exactly what was uploaded to
            // removeUploadedData.
            final String localDataJson = FileUtil.loadData(SDK_SAVE_SHUSHU_DATA);
            if (PreCheck.isAnyBlankOrNull(localDataJson)) {
                BaseUtil.logDebugMsg(TAG, "本地不存在SDK延迟上报的事件");
                mIsPushSDKLocalData = false;
                return;
            }

            // The flag is cleared in the callback when the upload finishes, or in the catch below
            // if batchReport throws. If batchReport swallows an error, its own catch calls the
            // callback with false.
            mIsPushSDKLocalData = true;

            BaseUtil.logDebugMsg(TAG, "本地待上报的SDK批量数据：" + localDataJson);
            batchReport(context, mSdkReportUrl, mSdkAppId, "", localDataJson, new Callable<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        removeUploadedData(SDK_SAVE_SHUSHU_DATA, localDataJson);
                        BaseUtil.logDebugMsg(TAG, "数数上报本地SDK数据成功，删除本地记录");
                    }
                    mIsPushSDKLocalData = false;
                }
            });
        } catch (Exception e) {
            mIsPushSDKLocalData = false;
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "数数上报本地SDK数据异常");
        }
    }

    //删除已上报的本地数据，保留上报期间新增的数据
    private void removeUploadedData(String fileName, String uploadedJson) {
        try {
            List uploaded = JsonUtil.getInstance().fromJson(uploadedJson, List.class);
            String currentJson = FileUtil.loadData(fileName);
            List current = PreCheck.isAnyBlankOrNull(currentJson) ? null : JsonUtil.getInstance().fromJson(currentJson, List.class);
            // Entries are only added at the end of the list, so the first uploaded.size() entries
            // are the ones sent. For example, 3 uploaded and 5 now in the file keeps the last 2.
            // If the file shrank or cannot be read, it is deleted.
            if (current == null || uploaded == null || current.size() <= uploaded.size()) {
                FileUtil.deletePritatixFile(fileName);
            } else {
                FileUtil.saveData(JsonUtil.getInstance().toJson(new ArrayList<Object>(current.subList(uploaded.size(), current.size()))), fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveReportDataToLocal(String fileName, String eventKey, String eventParamsJson) {
        //保存的本地数据
        try {
            // Stays empty, and the file is rewritten with just the new record, when the file is
            // blank. If the stored text cannot be parsed, the catch drops this record.
            List<String> dataList = new ArrayList<>();
            String localDataJson = FileUtil.loadData(fileName);
            if (!PreCheck.isAnyBlankOrNull(localDataJson)) {
                BaseUtil.logDebugMsg(TAG, "本地已有数据：" + localDataJson);
                dataList = JsonUtil.getInstance().fromJson(localDataJson, List.class);
            }
            String timeFormat = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            Map<String, Object> saveParams = new HashMap<>();
            // Time and key are put in first, so a "#time" or "eventKey" in the event params
            // overwrites them. batchReport later turns these two into the top-level #time and
            // #event_name.
            saveParams.put("#time", timeFormat);
            saveParams.put("eventKey", eventKey);
            if (!PreCheck.isAnyBlankOrNull(eventParamsJson)) {
                JSONObject jsonObject = new JSONObject(eventParamsJson);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    saveParams.put(key, jsonObject.opt(key));
                }
            }
            // Each record is stored as a JSON string inside the outer array. batchReport expects
            // this double encoding and parses each element back with JSONObject.
            String str = JsonUtil.getInstance().toJson(saveParams);
            dataList.add(str);
            str = JsonUtil.getInstance().toJson(dataList);
            FileUtil.saveData(str, fileName);
            BaseUtil.logDebugMsg(TAG, "上报数据保存到本地：" + str);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "上报数据保存到本地失败：" + e.getMessage());
            e.printStackTrace();
        }
    }

    //公共参数
    private Map<String, Object> getPublicParams(String eventType, String publicAccountId) {
        Map<String, Object> result = new HashMap<>();
        try {
            String timeFormat = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            String userId = getUserId();
            //#account_id：有传入时使用传入值，否则使用当前登录用户id，未登录时为空
            if (PreCheck.isNoneBlankOrNull(publicAccountId)) {
                result.put("#account_id", publicAccountId);
            } else {
                result.put("#account_id", userId);
            }
            result.put("#time", timeFormat);
            // An empty type means a normal "track" event. user_set and user_unset pass their own
            // type.
            if (PreCheck.isAnyBlankOrNull(eventType)) {
                result.put("#type", "track");
            } else {
                result.put("#type", eventType);
            }
            //#distinct_id取值规则：IMEI>OAID>AndroidId
            String deviceId = AesUtil.aesEncrypt(mImei);
            // Device id fallback: for example IMEI "unknown" counts as a default, so OAID is
            // tried. If OAID is blank or all zeros, the Android id, already encrypted, is used.
            if (PreCheck.isAnyBlankOrNull(mImei) || isDefaultImei(mImei)) {
                String s = SdkConfigManager.getInstance().getOaid();
                deviceId = AesUtil.aesEncrypt(s);
                if (PreCheck.isAnyBlankOrNull(s) || isDefaultOaid(s)) {
                    deviceId = mAndroidId;
                }
            }
            result.put("#distinct_id", deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //通用参数
    public Map getCommonParams(Context context) {
        Map<String, Object> result = new HashMap<>();
        try {
            //账号
            String account = mUserBean != null ? mUserBean.getUsername() : "";
            if (PreCheck.isAnyBlankOrNull(account)) {
                result.put("pritatix_account", "");
            } else {
                // The username is never sent in plain form. The MD5 of the username followed by
                // SocketHelper.G5() is sent instead.
                result.put("pritatix_account", MD5Util.getMD5(account + SocketHelper.G5()));
            }
            //SDK版本
            result.put("sdk_version", mSdkVersion);
            //游戏id
            result.put("game_code", mGame);
            //渠道
            result.put("channel", mChannelNo);
            //操作系统版本
            result.put("os_version", mOsVersion);
            //设备名称
            result.put("device_name", mDeviceName);
            //媒体标识
            result.put("media", mMedia);
            //设备id
            result.put("androidid", mAndroidId);
            String oaid = SdkConfigManager.getInstance().getOaid();
            // IMEI and OAID are encrypted on each call because they are stored in plain form. The
            // OAID is read fresh from SdkConfigManager on each call.
            result.put("imei", AesUtil.aesEncrypt(mImei));
            result.put("oaid", AesUtil.aesEncrypt(oaid));
            //MAC地址
            result.put("mac", mMac);
            //蓝牙mac
            result.put("bluetooth", mBlueToothMac);
            //屏幕分辨率
            result.put("screen_dpi", mResolution);
            //用户id
            result.put("userId", getUserId());
            //游戏版本
            result.put("app_version", mAppVersion);
            //设备型号
            result.put("model", mDeviceName);
            //手机品牌
            result.put("brand", mBrand);
            //ipv6
            result.put("ipv6", AesUtil.aesEncrypt(DeviceIpHelper.getInstance().getIpv6()));
            result.put("ipv4", AesUtil.aesEncrypt(DeviceIpHelper.getInstance().getIpv4()));
            //添加游戏包名
            result.put("package_name", context != null ? context.getPackageName() : "");

            result.put("clickID", SdkConfigManager.getInstance().getClickID());
            result.put("plug", SdkConfigManager.getInstance().getMonitorPlug());
            result.put("lt_uuid", SdkConfigManager.getInstance().getLtDeviceUUID());
            result.put("session_id", SdkConfigManager.getInstance().getSessionId());
            // SdkConfigManager adds its own "privacy_types" entries straight into this map.
            SdkConfigManager.getInstance().addTypesToExtend(result, "privacy_types");

            //deviceId取值规则：IMEI>OAID>AndroidId，跳过默认值
            String deviceId = AesUtil.aesEncrypt(mImei);
            if (PreCheck.isAnyBlankOrNull(mImei) || isDefaultImei(mImei)) {
                deviceId = AesUtil.aesEncrypt(oaid);
                if (PreCheck.isAnyBlankOrNull(oaid) || isDefaultOaid(oaid)) {
                    deviceId = mAndroidId;
                }
            }
            result.put("device_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //用户id
    private String getUserId() {
        String userId = "";
        if (mUserBean != null) {
            // The session id (getSid) is preferred, and the user id is the fallback when it is
            // blank.
            if (!PreCheck.isAnyBlankOrNull(mUserBean.getSid())) {
                userId = mUserBean.getSid();
            } else {
                userId = mUserBean.getUserId();
            }
        }
        return userId;
    }

    //imei默认值判断
    private boolean isDefaultImei(String imei) {
        // Null returns false. Callers check for blank values before calling, so null never reaches
        // here from this class.
        if (imei == null) {
            return false;
        }
        return imei.equals("000000000000000")
                || imei.equals("unknown")
                || imei.equals("00000000-0000-0000-0000-000000000000");
    }

    //oaid默认值判断
    private boolean isDefaultOaid(String oaid) {
        // Only these two all-zero forms count as default OAIDs. Callers handle blank values before
        // calling.
        if (oaid == null) {
            return false;
        }
        return oaid.equals("00000000000000000000000000000000")
                || oaid.equals("00000000-0000-0000-0000-000000000000");
    }
}
