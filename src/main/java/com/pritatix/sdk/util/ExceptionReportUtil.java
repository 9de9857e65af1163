/*
 * Sends client logs over HTTP from a shared background thread pool. Three kinds are sent: raw
 * exception text, ad-monetisation records, and game lifecycle events (activate, register, create
 * role, login, charge, behaviour). Event and ad records are built as maps from the caller's JSON
 * plus device identifiers, digest signatures or AES-encrypted fields, and a JSON string under
 * "extend". Worker tasks then post them. Every sending path uses the lazily created mExecutor, and
 * the event and ad paths retry failed replies by resubmitting themselves with a shrinking counter
 * seeded from TIMES_PUSH, which eventLog resets before each event; makeEventReportAdLog must run
 * first to produce the map that doReportAdLog sends.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.SdkConstant;
import com.pritatix.sdk.business.helper.BiliGameAdHelper;
import com.pritatix.sdk.business.helper.DeviceIpHelper;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ExceptionReportUtil {

    /** 上报URL  */
    public static final String REPORT_URL = "gmXsjz/zBogzBob2N6RTeidwWCKOk8CAKCokaSwweyAW7Sfec0hBghn04LKdUwcQMy741OiImsoyZWSnBSZZCA==";

    /** 异常上报URL  */
    public static final String EXCEPTION_REPORT_URL = "gmXsjz/zBogzBob2N6RTeidwWCKOk8CAKCokaSwweyCF4sVGeZooxScjQHaR2UQogSgYdS5vbOIOhc4zbVShwYF96xMOv2E2n+nRxaKJs7Y=";

    /**
     * Retry budget read by doReport and the one-argument doReportAdLog when a reply is not a
     * success; eventLog sets it back to 3 on every call, and nothing else shown changes it.
     */
    private static int TIMES_PUSH = 3;

    /**
     * Created on first use by whichever sending method runs first. With zero core threads, an
     * unbounded maximum and a SynchronousQueue, each task goes straight to an idle thread or a new
     * one, so requests never wait in a queue; idle threads end after 60 seconds.
     */
    private static ThreadPoolExecutor mExecutor;

    /**
     * Posts exception text as a URL-encoded form field named params to the decrypted
     * EXCEPTION_REPORT_URL. The caller returns at once, and the outcome only shows up in debug
     * logs.
     */
    public synchronized static void report(final String params) {

        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = "";
                try {

                    // Text is cut to its first 1900 characters before encoding, so a
                    // 2500-character trace sends characters 0 to 1899; percent-encoding can still
                    // make the sent body longer than 1900.
                    if (params != null && params.length() > 1900) {
                        content = params.substring(0, 1900);
                    } else {
                        content = params;
                    }
                    content = String.format("params=%s", URLEncoder.encode(content,"utf-8"));
                    // The endpoint is decrypted with AesUtil on every send.
                    URL url = new URL(AesUtil.decrypt(EXCEPTION_REPORT_URL));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    try {
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setRequestMethod("POST");
                        // Closing the stream in finally releases it even when the write throws, in
                        // which case the response is never read.
                        OutputStream outputStream = conn.getOutputStream();
                        try {
                            outputStream.write(content.getBytes("utf-8"));
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        // Reading the response code completes the request; only 200 counts as
                        // success, and any other code is logged with no retry.
                        int responseCode = conn.getResponseCode();
                        if (200 == responseCode) {
                            // 日志上报成功
                        } else {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "客户端异常信息日志采集失败，时间：" + new Date());
                        }
                    } finally {
                        // Runs on both the success and failure paths, so each task drops its
                        // connection.
                        conn.disconnect();
                    }

                } catch (Exception e) {
                    // Any failure here, such as a bad URL, a timeout or an encoding error, is
                    // swallowed with a timestamped debug message and never reaches the caller.
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "客户端异常信息日志采集失败，时间：" + new Date());
                }
            }
        });

    }

    /**
     * Same flow as report, but the truncated text is posted unencoded as the raw UTF-8 body,
     * without a params= prefix, and goes to the decrypted REPORT_URL.
     */
    public synchronized static void saveLog(final String params) {

        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = "";
                try {

                    if (params != null && params.length() > 1900) {
                        content = params.substring(0, 1900);

                    } else {
                        content = params;
                    }
                    URL url = new URL(AesUtil.decrypt(REPORT_URL));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    try {
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setRequestMethod("POST");
                        OutputStream outputStream = conn.getOutputStream();
                        try {
                            outputStream.write(content.getBytes("utf-8"));
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        int responseCode = conn.getResponseCode();
                        if (200 == responseCode) {
                            // 日志上报成功
                        } else {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "客户端异常信息日志采集失败，时间：" + new Date());
                        }
                    } finally {
                        conn.disconnect();
                    }

                } catch (Exception e) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "客户端异常信息日志采集失败，时间：" + new Date());
                }
            }
        });

    }

    /**获取版本名称
     * @param  context  上下文
     *
     * @return 版本名称
     */
    public static String getAppVersionName(Context context) {
        // Stays null when the package lookup fails; makeEventReportAdLog stores that null as
        // clientVer.
        String versionName = null;
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            BaseUtil.logErrorMsg("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Gson parses JSON numbers into Double when reading into a raw Map, so 101 arrives as 101.0.
     * Stripping trailing zeros gives "101", 12.50 gives "12.5", and 1.0E7 becomes "10000000"
     * instead of scientific notation. Non-Double values go through String.valueOf, so null becomes
     * "null".
     */
    private static String valueToString(Object value) {
        if (value instanceof Double) {
            return BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }

    /**
     * Turns the caller's ad JSON into the map that doReportAdLog posts. It returns null for blank
     * input, an empty or unparseable object, or any exception, so callers must check for null
     * before sending.
     */
    public synchronized static Map<String, Object> makeEventReportAdLog(Context context, String params) {
        if (PreCheck.isAnyBlank(params)) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告变现日志上报--参数不能为空！！！");
            return null;
        }
        try {

            // The game property sets both gameCode and which identifier helpers are used below.
            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            Gson gson = new Gson();
            // Parsing into Map.class yields Double for every number, which is why the moved ad
            // fields go through valueToString.
            Map<String,Object> rltMap = gson.fromJson(params, Map.class);
            //校验参数
            if (rltMap == null || rltMap.size() <= 0) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告变现日志上报--参数转化失败！！！");
                return null;
            }

            String imei = "";
            String mac = "";

            // Game code "wd" reads MAC and IMEI through separate PhoneUtil helpers; every other
            // game uses the standard ones, and getSDKParams makes the same split.
            if ("wd".equals(game)) {
                //双端获取mac
                mac = PhoneUtil.getLocalMacAddressFromWifiInfo(context);
                //双端获取IMEI
                imei = PhoneUtil.getWdImei(context);
            } else {
                //正常获取IMEI
                imei = PhoneUtil.getImei(context);
                //正常获取mac
                mac = PhoneUtil.getMac(context);
            }
            rltMap.put("gameCode", game);
            // In this path imei and mac are always AES-encrypted, unlike getSDKParams, where
            // imeiEncoded decides.
            rltMap.put("imei", AesUtil.aesEncrypt(imei));
            rltMap.put("mac", AesUtil.aesEncrypt(mac));
            rltMap.put("clientVer", getAppVersionName(context));
            String advertCode = PropertiesUtil.getPropertiesValue("media");
            rltMap.put("advertCode", advertCode);

            //扩展参数
            Map<String, Object> extend = new HashMap<>();
            extend.put("oaid", AesUtil.aesEncrypt(SdkConfigManager.getInstanse().getOaid()));
            extend.put("os_ver", PhoneUtil.getOsVersion());
            extend.put("termin_info", PhoneUtil.getDeviceMODEL());
            // Fixed at "1" here, the same flag eventLog adds only when it encrypts identifiers.
            extend.put("encode", "1");
            extend.put("package_name",context.getPackageName());

            extend.put("brand",PhoneUtil.getDeviceBrand());

            // Three ad fields move from the top level into extend under new keys: placeCode to
            // place_code, bidingType to bidding_type and preEcpm to PreEcpm. For example,
            // placeCode 101 arrives as 101.0 and is stored as "101".
            if (rltMap.containsKey("placeCode")) {
                extend.put("place_code" , valueToString(rltMap.get("placeCode")));
                rltMap.remove("placeCode");
            }
            if (rltMap.containsKey("bidingType")) {
                extend.put("bidding_type" , valueToString(rltMap.get("bidingType")));
                rltMap.remove("bidingType");
            }
            if (rltMap.containsKey("preEcpm")) {
                extend.put("PreEcpm" , valueToString(rltMap.get("preEcpm")));
                rltMap.remove("preEcpm");
            }

            // A non-blank error is URL-encoded into extend and removed from the top level. If
            // encoding throws, the exception message is stored instead, so the record is still
            // built.
            String error = (String) rltMap.get("error");
            if (!PreCheck.isAnyBlank(error)) {
                try {
                    error = URLEncoder.encode(error, "UTF-8");
                    extend.put("error", error);
                } catch ( Exception e) {
                    extend.put("error", "error编码异常：" + e.getMessage());
                }
                rltMap.remove("error");
            }
            //增加其他参数
            rltMap.put("extend", gson.toJson(extend));

            return rltMap;
        }catch (Exception e) {
            // Malformed JSON or any other failure prints the trace and falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a map from makeEventReportAdLog to the configured log-monitor base plus
     * LOG_MONITOR_ADLOG. A blank reply ends the task with no retry. A reply whose status is not
     * success hands over to the counted overload with TIMES_PUSH, so with the default 3 the record
     * is posted at most four times.
     */
    public synchronized static void doReportAdLog(Map<String, Object> params) {

        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 广告日志上报
                try {
                    // The base URL is read on the worker thread at send time, not when the task is
                    // queued.
                    String url = SdkConfigManager.getInstanse().getLogmonitorUrl() + LOG_MONITOR_ADLOG;

                    String rlt = HttpUtils.post(url, params);
                    if (PreCheck.isAnyBlank(rlt)) {
                        return;
                    }
                    JSONObject json = new JSONObject(rlt);
                    if ("success".equals(json.getString("status"))) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor report success");
                    } else {
                        doReportAdLog(params, TIMES_PUSH);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each failed reply decrements times and queues a new task, stopping once the result falls
     * below 1. Starting at 3, attempts run with 3, 2 and 1; a failure at 1 computes 0, logs the
     * server message and stops. A blank reply also stops the chain.
     */
    public synchronized static void doReportAdLog(Map<String, Object> params, int times) {

        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 广告日志上报
                try {
                    String url = SdkConfigManager.getInstanse().getLogmonitorUrl() + LOG_MONITOR_ADLOG;

                    String rlt = HttpUtils.post(url, params);
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告上报返回数据result：" + rlt);
                    if (PreCheck.isAnyBlank(rlt)) {
                        return;
                    }
                    JSONObject json = new JSONObject(rlt);
                    if ("success".equals(json.getString("status"))) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor report success");
                    } else {
                        int left = times - 1;
                        if (left < 1) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor report fail " +
                                    json.getString("message"));
                            return;
                        }
                        doReportAdLog(params, left);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 日志事件类型：激活、注册、创建角色、登录、充值、行为
     */
    private static final int LOG_EVENT_TYPE_ACTIVATE = 1;
    private static final int LOG_EVENT_TYPE_REGISTER = 2;
    private static final int LOG_EVENT_TYPE_CREATEROLE = 3;
    private static final int LOG_EVENT_TYPE_LOGIN = 4;
    private static final int LOG_EVENT_TYPE_CHARGE = 5;
    /**
     * Types 6 and 7 have no constant. eventLog parses eventType to one of these numbers to choose
     * the endpoint path and the fields added.
     */
    private static final int LOG_EVENT_TYPE_BEHAVIOR = 8;


    /**
     * Builds one lifecycle event from the game's JSON string and sends it through doReport.
     * eventType must be a decimal string; a non-numeric value throws NumberFormatException, which
     * the outer catch prints, and nothing is sent. imeiEncoded chooses between plain and
     * AES-encrypted identifiers, both in the base fields and in extend.
     */
    public synchronized static void eventLog(final Activity activity,
                                             final boolean imeiEncoded,
                                             final String eventType,
                                             final String param,
                                             final String game,
                                             String channelType
    ) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor 游戏param = " + param);

        // Resets the retry budget before this event's doReport reads it.
        TIMES_PUSH = 3;
        String url = "";
        Map<String, Object> logInfo = new HashMap<String, Object>();
        try {
            JSONObject params = null;
            // A blank or null param becomes an empty object, so every optString below yields ""
            // and every optInt yields 0.
            if (PreCheck.isAnyBlankOrNull(param)) {
                params = new JSONObject();
            } else {
                params = new JSONObject(param);
            }
            int type = Integer.parseInt(eventType);
            // Each case picks the endpoint path and replaces logInfo with getSDKParams output. A
            // number other than 1, 2, 3, 4, 5 or 8 leaves url empty and logInfo as the empty map
            // created above.
            switch (type) {
                case LOG_EVENT_TYPE_ACTIVATE: // 激活
                    url = LOG_MONITOR_ACTIVATE;
                    // Activation passes game as the account name, so a non-blank game takes the
                    // signing branch that includes createDate.
                    logInfo = (Map<String, Object>) getSDKParams(activity, imeiEncoded, game, game, channelType);
                    break;
                case LOG_EVENT_TYPE_REGISTER: // 注册
                    url = LOG_MONITOR_REGISTER;
                    logInfo = (Map<String, Object>) getSDKParams(activity, imeiEncoded, params.optString("accountName"), game, channelType);
                    logInfo.put("accountName", params.optString("accountName"));//sdk游戏平台账号
                    logInfo.put("accountId", params.optString("accountId"));//sdk游戏平台账号ID
                    break;
                case LOG_EVENT_TYPE_CREATEROLE: // 创角
                    url = LOG_MONITOR_CREATEROLE;
                    logInfo = (Map<String, Object>) getSDKParams(activity, imeiEncoded, params.optString("accountName"), game, channelType);
                    logInfo.put("accountName", params.optString("accountName"));//sdk游戏平台账号
                    break;
                case LOG_EVENT_TYPE_LOGIN: // 登录
                    url = LOG_MONITOR_LOGIN;
                    logInfo = (Map<String, Object>) getSDKParams(activity, imeiEncoded, params.optString("accountName"), game, channelType);
                    logInfo.put("accountName", params.optString("accountName"));//sdk游戏平台账号
                    logInfo.put("loginMode", params.optInt("loginMode")); //登录方式
                    logInfo.put("loginType", params.optInt("loginType")); //登录类型
                    logInfo.put("newAccount", params.optInt("newAccount")); //是否是新账号
                    logInfo.put("creditAccount", params.optInt("creditAccount")); //是否是信用账号
                    logInfo.put("timeUsed", params.optString("timeUsed"));//耗时
                    logInfo.put("diamondAmount", params.optInt("diamondAmount")); //充值币
                    logInfo.put("goldAmount", params.optInt("goldAmount")); //赠送币
                    logInfo.put("physicalValue", params.optInt("physicalValue")); //体力
                    logInfo.put("vipLevel", params.optInt("vipLevel")); //VIP级别
                    logInfo.put("lastLoginDate", params.optString("lastLoginDate")); //最后登陆时间
                    break;
                case LOG_EVENT_TYPE_CHARGE: // 充值
                    url = LOG_MONITOR_CHARGE; //充值记录
                    logInfo = (Map<String, Object>) getSDKParams(activity, imeiEncoded, params.optString("accountName"), game, channelType);
                    logInfo.put("accountName", params.optString("accountName"));//sdk游戏平台账号
                    logInfo.put("type", params.optInt("type")); //充值类型
                    logInfo.put("moneyType", params.optInt("moneyType")); //元宝类型
                    logInfo.put("action", params.optString("action")); //发生的事情
                    logInfo.put("moneyChange", params.optInt("moneyChange")); //元宝变化量
                    logInfo.put("moneyLeft", params.optInt("moneyLeft")); //账户余额
                    logInfo.put("orderId", params.optString("orderId")); //订单Id
                    logInfo.put("payChannel", params.optString("payChannel")); //支付渠道
                    logInfo.put("price", params.optString("price")); //支付金额
                    break;
                case LOG_EVENT_TYPE_BEHAVIOR: // 行为
                    url = LOG_MONITOR_BEHAVIOR;
                    // Behaviour passes an empty account name, so its sign is the lowercased digest
                    // of game, channel and SdkConstant.G_2, with no createDate.
                    logInfo = (Map<String, Object>) getSDKParams(activity, imeiEncoded, "", game, channelType);
                    logInfo.put("tracking", params.optString("tracking"));
                    logInfo.put("size", params.optInt("size"));
            }

            // Role and server fields go on every type except activate (1) and register (2).
            // Create-role (3) gets them without roleLevel; login, charge, behaviour and any
            // unlisted type also get roleLevel.
            if (!(type == LOG_EVENT_TYPE_ACTIVATE || type == LOG_EVENT_TYPE_REGISTER)) {
                logInfo.put("roleName", params.optString("roleName")); //角色名
                logInfo.put("roleId", params.optString("roleId")); //角色ID
                if (type != LOG_EVENT_TYPE_CREATEROLE) {
                    logInfo.put("roleLevel", params.optInt("roleLevel")); //角色等级
                }
                logInfo.put("serverName", params.optString("serverName")); //所在服务器，区服
                logInfo.put("serverId", params.optString("serverId")); //服务器ID
            }

            // This raw string is overwritten near the end by the merged extendMap JSON. It is
            // parsed next so the game's own extend keys survive alongside the ones the SDK adds.
            logInfo.put("extend", params.optString("extend"));
            Gson gson = new Gson();
            // optString returns "" when extend is missing, and Gson returns null for empty input;
            // the check below turns that null into an empty map.
            Map<String,Object> extendMap = gson.fromJson(params.optString("extend"), Map.class);
            if (extendMap == null) {
                extendMap = new HashMap<String,Object>();
            }
            String oaid = SdkConfigManager.getInstanse().getOaid();
            String androidId = PhoneUtil.getAndroidId(activity);
            // When imeiEncoded is true, oaid and androidId are encrypted and encode is set to "1";
            // otherwise both go in plain and encode is left out.
            if (imeiEncoded) {
                extendMap.put("oaid", AesUtil.aesEncrypt(oaid));
                extendMap.put("androidId",AesUtil.aesEncrypt(androidId));
                extendMap.put("encode", "1");
            } else {
                extendMap.put("oaid", oaid);
                extendMap.put("androidId",androidId);
            }

            extendMap.put("package_name", activity.getPackageName());

            extendMap.put("brand",PhoneUtil.getDeviceBrand());

            String clickID = SdkConfigManager.getInstanse().getClickID();
            extendMap.put("clickID", clickID);

            // When BiliGameAdHelper reports its channel, bz_is_ad is added as the string form of
            // the boolean, together with bz_type.
            if (BiliGameAdHelper.getInstance().isBiliChannel()) {
                extendMap.put("bz_is_ad", "" + BiliGameAdHelper.getInstance().isAd());
                extendMap.put("bz_type", BiliGameAdHelper.getInstance().getType());
            }
            // Only activation carries the SDK version, CPU ABI, IPv6 address and monitor plug.
            if (type == LOG_EVENT_TYPE_ACTIVATE) {
                String ver = PropertiesUtil.getPropertiesValue("sdkVersionName");
                extendMap.put("sdkVer", ver);
                extendMap.put("cpu_abi",PhoneUtil.getCPUABI());

                String ipv6 = DeviceIpHelper.getInstance().getIpv6();
                // With no IPv6 address, an empty ipv6 is sent along with the helper's failure
                // message; otherwise the address is encrypted.
                if (PreCheck.isAllBlankOrNull(ipv6)) {
                    extendMap.put("ipv6_fail", DeviceIpHelper.getInstance().getIpv6FailMsg());
                    extendMap.put("ipv6", "");
                } else {
                    extendMap.put("ipv6", AesUtil.aesEncrypt(ipv6));
                }

                String plug = SdkConfigManager.getInstanse().getMonitorPlug();
                if (!TextUtils.isEmpty(plug)) {
                    extendMap.put("plug", plug);
                }

            }
            // Replaces the raw extend string set earlier with JSON of the merged map.
            logInfo.put("extend", JsonUtil.getInstance().toJson(extendMap));

            String params1 = new Gson().toJson(logInfo);
            String defaultLogmonitorUrl = AesUtil.decrypt("ODg6Cj290jF/9jyHyIBlUAGueup2F6kMRBqfDMdcwLI=");
            // Uses the configured log-monitor URL when it is not null, otherwise a decrypted
            // default, and appends the event path; the map is sent as JSON in a params= form body.
            url = (SdkConfigManager.getInstanse().getLogmonitorUrl() != null ? SdkConfigManager.getInstanse().getLogmonitorUrl() : defaultLogmonitorUrl) + url;
            doReport(activity, url, params1, game, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the retry chain with the current TIMES_PUSH.
     */
    private static void doReport(final Activity activity, final String url, final String params, final String game, final int type) {
        doReport(activity, url, params, game, type, TIMES_PUSH);
    }

    /**
     * Each failure queues a new task with times - 1 and stops once times is below 1, so a start of
     * 3 allows four posts (3, 2, 1, 0). A blank reply, or one containing the fixed busy-network
     * text, counts as a failure just like a non-success status.
     */
    private static void doReport(final Activity activity, final String url, final String params, final String game, final int type, final int times) {

        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String rlt = HttpUtils.post(url, "params=" + params);
                    String msg = "您当前网络不佳，请稍后再试";
                    // The busy-network text is matched in the raw reply before JSON parsing, so
                    // such a reply is retried without being parsed.
                    if (PreCheck.isAnyBlank(rlt) || rlt.contains(msg)) {
                        if (times < 1) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor report fail network abnormal !  ");
                            if (type == LOG_EVENT_TYPE_ACTIVATE) {
                                // For activation, activate_reported_type is set to 2 both after
                                // success and after retries run out, so the value alone does not
                                // tell success from giving up.
                                SharedPreferencesUtil.put(activity, "activate_report_file", "activate_reported_type", 2);
                            }
                            return;
                        }
                        doReport(activity, url, params, game, type, times - 1);
                        return;
                    }

                    JSONObject json = new JSONObject(rlt);
                    if ("success".equals(json.getString("status"))) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor report success");
                        if (type == LOG_EVENT_TYPE_ACTIVATE) {
                            SharedPreferencesUtil.put(activity, "activate_report_file", "activate_reported_type", 2);
                        }
                    } else {
                        if (times < 1) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "logMonitor report fail " +
                                    json.getString("message"));
                            if (type == LOG_EVENT_TYPE_ACTIVATE) {
                                SharedPreferencesUtil.put(activity, "activate_report_file", "activate_reported_type", 2);
                            }
                            return;
                        }
                        doReport(activity, url, params, game, type, times - 1);
                    }
                } catch (Exception e) {
                    // Exceptions, including a reply that is not JSON or has no status, end the
                    // chain with no retry and no preference write.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the base fields every event shares: sign, gameType 1, gameCode, channel, client
     * version, media and device identifiers. It returns a raw HashMap, which eventLog casts to
     * Map<String, Object> and then extends.
     */
    public static Map getSDKParams(Activity activity, boolean imeiEncoded, String accountName, String game, String channelType) {
        Map params = new HashMap();
        String sign = "";
        String createDate = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        // A blank account name gives the lowercased digest of game, channelType and
        // SdkConstant.G_2. Otherwise the digest covers accountName, G_2 and the current timestamp,
        // and its case is left as MD5Util returns it.
        if (PreCheck.isAnyBlankOrNull(accountName)) {
            sign = MD5Util.getMD5(game + channelType + SdkConstant.G_2).toLowerCase();
        } else {
            sign = MD5Util.getMD5(accountName + SdkConstant.G_2 + createDate);
            // The timestamp that went into the digest is sent as createDate; the blank-account
            // branch sends none.
            params.put("createDate", createDate);
        }

        params.put("gameType", 1);
        params.put("gameCode", game);
        params.put("sign", sign);
        params.put("channel", channelType);
        params.put("clientVer", ApkUtil.getVersionName(activity));
            
        String adChannel = PropertiesUtil.getPropertiesValue("media");
        // An unset or empty media property falls back to the channelType property.
        if (adChannel == null || "".equals(adChannel)) {
        	adChannel = PropertiesUtil.getPropertiesValue("channelType");
        }
		params.put("media", adChannel);
        String osVer = PhoneUtil.getOsVersion();
        String terminInfo = PhoneUtil.getDeviceMODEL();
        String mac = "";
        String imei = "";

        if ("wd".equals(game)) {
            //双端获取mac
            mac = PhoneUtil.getLocalMacAddressFromWifiInfo(activity);
            //双端获取IMEI
            imei = PhoneUtil.getWdImei(activity);
        } else {
            //正常获取IMEI
            imei = PhoneUtil.getImei(activity);
            //正常获取mac
            mac = PhoneUtil.getMac(activity);
        }

        // When imeiEncoded is true, OS version, device model, IMEI and MAC are all AES-encrypted;
        // otherwise all four go in plain.
        if (imeiEncoded) {
            params.put("osVer", AesUtil.aesEncrypt(osVer));
            params.put("terminInfo", AesUtil.aesEncrypt(terminInfo));
            params.put("imei", AesUtil.aesEncrypt(imei));
            params.put("mac", AesUtil.aesEncrypt(mac));
        } else {
            params.put("osVer", osVer);
            params.put("terminInfo", terminInfo);
            params.put("imei", imei);
            params.put("mac", mac);
        }


        return params;
    }

    /**
     * Sends a one-off charge-failure record under a fixed game code through doReport with type 0.
     * It gets the same retry chain but never writes the activation flag.
     */
    public synchronized static void reportTextPayFailLog(Activity activity, String mac, String disassembleImei) {
        Map params = new HashMap();
        String game = "EvolandSDK";
        String createDate = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The signature always covers the fixed game code, SdkConstant.G_2 and createDate, and
        // createDate is always sent.
        String sign = MD5Util.getMD5(game + SdkConstant.G_2 + createDate);

        params.put("gameType", 1);
        params.put("gameCode", game);
        params.put("sign", sign);
        params.put("createDate", createDate);
        params.put("channel", PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));

        // imeiValue holds the IMEI read here, while imei and mac carry the caller's values
        // unchanged.
        params.put("imeiValue", PhoneUtil.getImei(activity));
        params.put("imei", disassembleImei);
        params.put("mac", mac);
        params.put("error", "sdk充值失败");

        String params1 = new Gson().toJson(params);
        // Uses the configured log-monitor URL with no fallback, unlike eventLog.
        String url = SdkConfigManager.getInstanse().getLogmonitorUrl() + "/api/sdk_log!addScreenLog.action";
        doReport(activity, url, params1, game, 0);
    }

    /**
     * 激活
     */
    public static final String LOG_MONITOR_ACTIVATE = "/api/mg_log!addMgActivateLog.action";
    /**
     * 注册
     */
    public static final String LOG_MONITOR_REGISTER = "/api/mg_log!addMgRegisterLog.action";
    /**
     * 创建角色
     */
    public static final String LOG_MONITOR_CREATEROLE = "/api/mg_log!addMgCreateRoleLog.action";
    /**
     * 登录
     */
    public static final String LOG_MONITOR_LOGIN = "/api/mg_log!addMgLoginLog.action";
    /**
     * 充值
     */
    public static final String LOG_MONITOR_CHARGE = "/api/mg_log!addMgChargeLog.action";

    /**
     * Path for behaviour events (type 8), appended to the log-monitor base URL in eventLog.
     */
    public static final String LOG_MONITOR_BEHAVIOR = "/behavior_log/report";

    /**
     * 广告变现日志
     */
    public static final String LOG_MONITOR_ADLOG = "/ad_log/report";
}
