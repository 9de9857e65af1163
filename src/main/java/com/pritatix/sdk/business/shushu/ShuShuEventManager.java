/*
 * Records analytics events for SDK steps (init, OAID, app-info and IP requests, config download,
 * protocol documents, OPPO login, WeChat share) and forwards each one to a reporting backend. Each
 * event method builds a small JSON payload and picks an event name from ShushuEventName, often
 * filling its %s slot with String.format. It then calls an sdkReport or gameReport overload, and
 * all of these end in shushuTrack. On every call shushuTrack looks up the "ShushuReport" tool
 * plug; if the plug exists the event is sent through it, otherwise it goes to ShushuLogHelper,
 * which can queue SDK events for delayed sending. The only shared state is the singleton's
 * application context, which onAppStart sets; reporting and the start counter both read it, so
 * onAppStart has to run first.
 */
package com.pritatix.sdk.business.shushu;

import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CheckAndUpdateProtocolUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件上报
 *
 */
public class ShuShuEventManager {

    /**
     * Log tag passed to the BaseUtil logging calls in this class.
     */
    private static final String TAG = "com.pritatix.sdk.EventManager";
    /**
     * Value of eventMethod that shushuApiReport sends to ShushuLogHelper.gameReport; gameReport
     * uses it.
     */
    public static final String GAME_REPORT = "gameReport";
    /**
     * Value of eventMethod that shushuApiReport sends to ShushuLogHelper's immediate or delayed
     * SDK path; every sdkReport overload uses it.
     */
    public static final String SDK_REPORT = "sdkReport";
    /**
     * SharedPreferences key under which onAppStart stores the launch counter.
     */
    private static final String KEY_START_TIMES = "sdk_key_start_times";

    /**
     * Application context saved by onAppStart. It stays null until then, and the plug lookup, the
     * API reporting path and getStartTimes all pass it on.
     */
    private Context mContext;

    /**
     * Holder idiom: INSTANCE is created when sharedInstance first touches this class, and JVM
     * class initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final ShuShuEventManager INSTANCE = new ShuShuEventManager();
    }
    /**
     * Private so that sharedInstance is the only way to reach the object.
     */
    private ShuShuEventManager() {

    }

    /**
     * Returns the one shared instance, so every caller sees the same mContext.
     */
    public static ShuShuEventManager sharedInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must be called before any report, because it sets mContext.
     */
    public void onAppStart(Context context) {
        // Keeps the application context instead of the passed one, so the long-lived singleton
        // does not hold a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        // Read-modify-write with no locking. When no value is stored yet, getStartTimes returns
        // its default of 1, so the first call stores 2, the second 3, and so on.
        int startTimes = getStartTimes();
        SharedPreferencesUtil.put(mContext, KEY_START_TIMES, (startTimes + 1));
    }

    /**
     * 获取开启次数
     * @return 开启次数
     */
    public int getStartTimes() {
        // Returns the stored counter, or 1 when the key is absent. The cast assumes the stored
        // value is an Integer, which is what onAppStart writes.
        return (int) SharedPreferencesUtil.get(mContext, KEY_START_TIMES, 1);
    }

    /**
     * 重复初始化
     */
    public void initError() {
        // Reports the init_fail event with a fixed reason, using the delayed path.
        try{
            JSONObject data = new JSONObject();
            data.put("fail_reason", "重复初始化");
            sdkReport(ShushuEventName.SDK_INIT_FAIL, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化完成数数
     */
    public void initComplete() {
        try{
            JSONObject data = new JSONObject();
            // Elapsed milliseconds since SdkConfigManager recorded the init start. For example, an
            // init time of 1000 and a current time of 1350 give init_time 350. Unlike initError,
            // this event is sent immediately.
            data.put("init_time", System.currentTimeMillis() - SdkConfigManager.getInstance().getInitTime());
            sdkReport(ShushuEventName.SDK_INIT_COMPLETE, data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * oaid获取数数
     *
     * @param code
     *            状态码
     * @param oaid
     *            oaid
     */
    public void getOiadComplete(int code, String oaid) {
        JSONObject data = new JSONObject();
        try {
            // Success is reported only when PreCheck.isNoneBlankOrNull accepts the oaid. Otherwise
            // the status code, turned into a string, goes into a fail event. Both branches use the
            // delayed path.
            if (PreCheck.isNoneBlankOrNull(oaid)) {
                data.put("result", oaid);
                sdkReport(ShushuEventName.SDK_INIT_OAID_GET_SUCCESS, data.toString(), true);
            } else {
                data.put("status", String.valueOf(code));
                sdkReport(ShushuEventName.SDK_INIT_OAID_GET_FAIL, data.toString(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求appInfo信息  开始 数数
     * @param requestUrl 请求url
     * @param requestId 请求id
     */
    public void appInfoRequestStart(String requestUrl, String requestId) {
        try{
            JSONObject data = new JSONObject();
            // "params" is always sent as an empty string for app-info requests, so the payload has
            // the same keys as the IP request events.
            data.put("params", "");
            data.put("url", requestUrl);
            data.put("request_id", requestId);
            sdkReport(ShushuEventName.SDK_INIT_APPINFO_REQUEST_START, data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求appInfo失败时调用  数数
     * @param requestUrl 请求url
     * @param requestId 请求id
     * @param requestStartTime 请求开始时间
     * @param failReason 失败原因
     */
    public void appInfoRequestFail(String requestUrl, String requestId, long requestStartTime, String failReason) {
        try{
            JSONObject data = new JSONObject();
            data.put("params", "");
            data.put("url", requestUrl);
            data.put("request_id", requestId);
            // Request duration in milliseconds, counted from the start time the caller captured.
            // The caller must pass the same epoch-millis value it used when the request began.
            data.put("request_time", System.currentTimeMillis() - requestStartTime);
            data.put("fail_reason", failReason);
            sdkReport(ShushuEventName.SDK_INIT_APPINFO_REQUEST_FAIL, data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求appInfo成功时调用 数数
     * @param requestUrl 请求url
     * @param requestId 请求id
     * @param requestStartTime 请求开始时间
     */
    public void appInfoRequestSuccess(String requestUrl, String requestId, long requestStartTime) {
        try{
            JSONObject data = new JSONObject();
            data.put("params", "");
            data.put("url", requestUrl);
            data.put("request_id", requestId);
            data.put("request_time", System.currentTimeMillis() - requestStartTime);
            sdkReport(ShushuEventName.SDK_INIT_APPINFO_REQUEST_SUCCESS, data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ip信息  开始 数数
     * @param ipProtocol ipv4 或 ipv6
     * @param activated 是否激活
     */
    public void reportGetIpStart(String ipProtocol, String activated) {
        // Only the "ipv6" variant carries is_activate. For any other protocol the event is sent
        // with an empty value string.
        if("ipv6".equals(ipProtocol)) {
            try{
                JSONObject data = new JSONObject();
                data.put("is_activate", activated);
                // The protocol name fills the %s slot, so "ipv6" yields the event name
                // "init_ipv6_start".
                sdkReport(String.format(ShushuEventName.SDK_INIT_IP_START, ipProtocol), data.toString());
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This call sits outside any try block. Failures are still caught inside shushuTrack.
            sdkReport(String.format(ShushuEventName.SDK_INIT_IP_START, ipProtocol), "");
        }
    }

    /**
     * 获取ip信息  成功 数数
     * @param ipProtocol ipv4 或 ipv6
     * @param ip ip地址
     * @param activated 是否激活
     */
    public void reportGetIpSuccess(String ipProtocol, String ip, String activated) {
        try{
            JSONObject data = new JSONObject();
            data.put("result", ip);
            // The same ipv6-only is_activate rule as in reportGetIpStart. The protocol string
            // becomes part of the event name, for example "init_ipv4_success".
            if("ipv6".equals(ipProtocol)) {
                data.put("is_activate", activated);
            }
            sdkReport(String.format(ShushuEventName.SDK_INIT_IP_SUCCESS, ipProtocol), data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ip信息  失败 数数
     * @param ipProtocol ipv4 或 ipv6
     * @param reason 失败原因
     * @param activated 是否激活
     */
    public void reportGetIpFail(String ipProtocol, String reason, String activated) {
        try{
            JSONObject data = new JSONObject();
            data.put("fail_reason", reason);
            // is_activate is added only for ipv6; fail_reason is always present.
            if("ipv6".equals(ipProtocol)) {
                data.put("is_activate", activated);
            }
            sdkReport(String.format(ShushuEventName.SDK_INIT_IP_FAIL, ipProtocol), data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求ip 接口开始 数数
     * @param ipProtocol ipv4 或 ipv6
     * @param params 参数
     * @param url url
     * @param requestId 请求Id
     * @param activated 是否激活
     */
    public void reportRequestIpStart(String ipProtocol, String params, String url, String requestId, String activated) {
        try{
            JSONObject data = new JSONObject();
            data.put("params", params);
            data.put("url", url);
            data.put("request_id", requestId);
            // The request_id sent here lets this start event be matched to the later success or
            // fail event for the same request.
            if("ipv6".equals(ipProtocol)) {
                data.put("is_activate", activated);
            }
            sdkReport(String.format(ShushuEventName.SDK_INIT_IP_REQUEST_START, ipProtocol), data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求ip 接口成功 数数
     * @param ipProtocol ipv4 或 ipv6
     * @param params 参数
     * @param url url
     * @param requestId 请求Id
     * @param requestStartTime 请求开始时间
     * @param activated 是否激活
     */
    public void reportRequestIpSuccess(String ipProtocol, String params, String url, String requestId, long requestStartTime, String activated) {
        try{
            JSONObject data = new JSONObject();
            data.put("params", params);
            data.put("url", url);
            // Elapsed milliseconds between requestStartTime and this call.
            data.put("request_time", System.currentTimeMillis() - requestStartTime);
            data.put("request_id", requestId);
            if("ipv6".equals(ipProtocol)) {
                data.put("is_activate", activated);
            }
            sdkReport(String.format(ShushuEventName.SDK_INIT_IP_REQUEST_SUCCESS, ipProtocol), data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求ip 接口失败 数数
     * @param ipProtocol protocol ipv4 或 ipv6
     * @param params 参数
     * @param url url
     * @param requestStartTime 请求开始时间
     * @param requestId 请求Id
     * @param status 失败status
     * @param failReason 失败原因
     * @param activated 是否激活
     */
    public void reportRequestIpFail(String ipProtocol, String params, String url, String requestId, String status, String failReason, long requestStartTime, String activated) {
        try{
            JSONObject data = new JSONObject();
            data.put("params", params);
            data.put("url", url);
            data.put("request_time", System.currentTimeMillis() - requestStartTime);
            data.put("request_id", requestId);
            data.put("status", status);
            data.put("fail_reason", failReason);
            // Adds is_activate after the status and failure fields, and only for ipv6.
            if("ipv6".equals(ipProtocol)) {
                data.put("is_activate", activated);
            }
            sdkReport(String.format(ShushuEventName.SDK_INIT_IP_REQUEST_FAIL, ipProtocol), data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置请求开始
     *
     * @param url 请求url
     */
    public void requestConfigStart(String url) {
        try{
            JSONObject data = new JSONObject();
            data.put("url", url);
            // All config events (request start/success/fail, md5 checks, complete) use the delayed
            // reporting path.
            sdkReport(ShushuEventName.SDK_CONFIG_REQUEST_START, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置请求成功
     *
     * @param url 请求url
     */
    public void requestConfigSuccess(String url) {
        try{
            JSONObject data = new JSONObject();
            data.put("url", url);
            sdkReport(ShushuEventName.SDK_CONFIG_REQUEST_SUCCESS, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置请求失败
     *
     * @param url 请求url
     * @param statusCode 请求状态code
     * @param failReason 请求失败原因
     */
    public void requestConfigFail(String url, String statusCode, String failReason) {
        try{
            JSONObject data = new JSONObject();
            data.put("url", url);
            // Both status and fail_reason are stored as strings exactly as the caller passed them.
            data.put("fail_reason", failReason);
            data.put("status", statusCode);
            sdkReport(ShushuEventName.SDK_CONFIG_REQUEST_FAIL, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验md5
     *
     * @param md5 计算出的md5
     * @param configMd5 配置中的md5
     */
    public void configCheckMd5Success(String md5, String configMd5) {
        try{
            JSONObject data = new JSONObject();
            // Both hashes are sent even on success, so the values can be compared after the fact.
            data.put("calculate_md5", md5);
            data.put("config_md5", configMd5);
            sdkReport(ShushuEventName.SDK_CONFIG_CHECKMD5_SUCCESS, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验md5
     *
     * @param md5 计算出的md5
     * @param configMd5 配置中的md5
     */
    public void configCheckMd5Fail(String md5, String configMd5) {
        try{
            JSONObject data = new JSONObject();
            data.put("calculate_md5", md5);
            data.put("config_md5", configMd5);
            sdkReport(ShushuEventName.SDK_CONFIG_CHECKMD5_FAIL, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置文件结束
     *
     * @param result 配置加载文件结果
     */
    public void configComplete(String result) {
        try{
            JSONObject data = new JSONObject();
            // result is sent as given, with no processing here.
            data.put("result", result);
            sdkReport(ShushuEventName.SDK_CONFIG_COMPLETE, data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 协议请求开始调用  数数
     */
    public void protocolRequestStart(Context context, String url){
        try{
            JSONObject data = new JSONObject();
            data.put("url", url);
            // The type comes from the URL path. If the URL matches no known segment, the map has
            // no "type" entry, the lookup returns null, and String.format produces
            // "protocol_null_request_start".
            sdkReport(String.format(ShushuEventName.SDK_PROTOCOL_REQUEST_START, getProtocolType(context, url).get("type")), data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 协议请求异常时调用  数数
     * @param context 上下文
     * @param failReason 失败原因
     * @param requestId 请求id
     * @param startTime 请求开始时间
     */
    public void protocolRequestFail(Context context, String url, String failReason, String requestId, long startTime){
        try{
            // Reads type and version once and uses them in both the event name and the payload.
            Map<String, String> protocolMap = getProtocolType(context, url);
            String protocolType = protocolMap.get("type");
            String protocolVersion = protocolMap.get("version");
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("fail_reason", failReason);
            // Status is always the literal "-1001" and md5 is empty on this path, so the payload
            // keeps the same keys as protocolRequestSuccess.
            data.put("status", "-1001");
            data.put("version", protocolVersion);
            data.put("md5", "");
            data.put("request_time", System.currentTimeMillis() - startTime);
            data.put("request_id", requestId);
            // Sent on the delayed path, like every protocol event.
            sdkReport(String.format(ShushuEventName.SDK_PROTOCOL_REQUEST_FAIL, protocolType), data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 协议请求成功时调用 数数
     * @param context 上下文
     * @param protocolMD5 协议MD5
     * @param requestId 请求id
     * @param startTime 请求开始时间
     */
    public void protocolRequestSuccess(Context context, String url, String protocolMD5, String requestId, long startTime){
        try{
            Map<String, String> protocolMap = getProtocolType(context, url);
            String protocolType = protocolMap.get("type");
            String protocolVersion = protocolMap.get("version");
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("version", protocolVersion);
            data.put("md5", protocolMD5);
            data.put("request_time", System.currentTimeMillis() - startTime);
            data.put("request_id", requestId);
            sdkReport(String.format(ShushuEventName.SDK_PROTOCOL_REQUEST_SUCCESS, protocolType), data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据url获取协议类型和版本
     * @param url url
     * @return 协议信息
     */
    private Map<String, String> getProtocolType(Context context, String url) {
        // Returns "type" and "version" entries. It returns an empty map when the URL matches no
        // segment, or when a read throws before a return.
        Map<String, String> protocolMap = new HashMap<>();
        try{
            // A blank or null URL is treated as the privacy protocol, so callers without a URL
            // still get a type.
            if(PreCheck.isAnyBlankOrNull(url)) {
                protocolMap.put("type", "privacy");
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "privacy_version_code", "0"));
                return protocolMap;
            }
            // Checks run in this order and the first match wins, so a URL containing both
            // "/privacy/" and "/tips/" is reported as privacy. The matches are case-sensitive.
            if(url.contains("/privacy/")) {
                protocolMap.put("type", "privacy");
                // The version is the stored string under that key, or "0" if absent. The cast
                // requires the stored value to be a String.
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "privacy_version_code", "0"));
                return protocolMap;
            }
            if(url.contains("/switch/")) {
                protocolMap.put("type", "switch");
                // The switch protocol has no stored version and always reports "1".
                protocolMap.put("version", "1");
                return protocolMap;
            }
            if(url.contains("/tips/")) {
                protocolMap.put("type", "tips");
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "first_tips_version_code", "0"));
                return protocolMap;
            }
            if(url.contains("/license/")) {
                protocolMap.put("type", "license");
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "license_version_code", "0"));
                return protocolMap;
            }
            if(url.contains("/third/")) {
                protocolMap.put("type", "third");
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "policy_permission_version_code", "0"));
                return protocolMap;
            }
            // "/updateTips/" does not contain the lowercase "/tips/", so the earlier tips check
            // does not catch these URLs.
            if(url.contains("/updateTips/")) {
                protocolMap.put("type", "updatetips");
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "update_tips_version_code", "0"));
                return protocolMap;
            }
            if(url.contains("/authLogin/")) {
                protocolMap.put("type", "auth");
                protocolMap.put("version", (String) SharedPreferencesUtil.get(context, "AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY", "0"));
                return protocolMap;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return protocolMap;
    }

    /**
     * 协议展示时调用 数数
     * @param md5 协议md5
     */
    public void protocolShow(String protocolType, String md5) {
        try{
            JSONObject data = new JSONObject();
            // result comes from CheckAndUpdateProtocolUtil's current file type, not from an
            // argument, so it reflects whatever that helper holds when this is called.
            data.put("result", CheckAndUpdateProtocolUtil.getInstance().getFileType());
            data.put("md5", md5);
            // protocolType fills the %s slot, so the caller chooses the name segment directly
            // here, unlike the request events, which derive it from the URL.
            sdkReport(String.format(ShushuEventName.SDK_PROTOCOL_SHOW, protocolType), data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 协议更新时调用 数数
     * @param oldVersion 旧协议版本号
     * @param newVersion 新协议版本号
     */
    public void protocolUpdate(String protocolType, String oldVersion, String newVersion) {
        try{
            JSONObject data = new JSONObject();
            data.put("old_version", oldVersion);
            data.put("new_version", newVersion);
            sdkReport(String.format(ShushuEventName.SDK_PROTOCOL_UPDATE, protocolType), data.toString(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OPPO授权失败时调用  数数
     * @param code oppo错误码
     * @param message 错误信息
     */
    public void oppoAuthFail(String code, String message) {
        try{
            JSONObject data = new JSONObject();
            data.put("status", code);
            data.put("fail_reason", message);
            // Sent immediately, not on the delayed path.
            sdkReport(ShushuEventName.OPPO_AUTH_FAIL, data.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * oppo登录请求时调用 数数
     * @param method 方法名
     * @param params 传入参数
     * @param result 返回参数
     */
    public void oppoLoginRequest(String method, String params, String result) {
        try{
            // Stays an empty string when both params and result are blank or null according to
            // PreCheck, so the event is then sent with no payload.
            String reportParams = "";
            if(!PreCheck.isAllBlankOrNull(params, result)) {
                JSONObject data = new JSONObject();
                // Each field is added only when PreCheck.isAnyBlank rejects it as blank, so one
                // non-blank field alone still produces a one-key JSON object.
                if(!PreCheck.isAnyBlank(params)) {
                    data.put("params", params);
                }
                if(!PreCheck.isAnyBlank(result)) {
                    data.put("result", result);
                }

                reportParams = data.toString();
            }
            // method is used as the event name itself, so callers pass a finished name, for
            // example one of the OPPO constants after formatting.
            sdkReport(method, reportParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信分享入口统计数数
     *
     * @param status 微信分享 返回 状态
     * @param params 分享参数
     * @param failReason 失败原因
     * @param shareType 分享类型
     */
    public void wechatInterfaceEvent(String status, String params, String failReason, String shareType) {
        try {
            // shareType fills the %s slot, so a shareType of x becomes "wechat_interface_share_x".
            String eventKey = String.format(ShushuEventName.WECHAT_INTERFACE_EVENT, shareType);
            Map<String, Object> infoMap = new HashMap<>();
            // Null fields are left out of the map rather than sent as JSON nulls. Empty strings
            // are still included.
            if (params != null) {
                infoMap.put("params", params);
            }
            if (status != null) {
                infoMap.put("status", status);
            }
            if (failReason != null) {
                infoMap.put("fail_reason", failReason);
            }

            // Uses the map overload, which converts the map to a JSON string through JsonUtil
            // before tracking.
            sdkReport(eventKey, infoMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * sdk 上报
     * @param eventName 事件key
     */
    public void sdkReport(String eventName) {
        // Sends an empty value and reports immediately. The other sdkReport overloads differ only
        // in the value they pass and in the isDelay flag.
        shushuTrack(SDK_REPORT, eventName, "", false);
    }


    /**
     * 默认  sdk上报
     * @param eventName 事件key
     * @param isDelay 是否延迟上报
     */
    public void sdkReport(String eventName, boolean isDelay) {
        shushuTrack(SDK_REPORT, eventName, "", isDelay);
    }

    /**
     * sdk 上报
     * @param eventName 事件key
     * @param eventValue 事件 value
     */
    public void sdkReport(String eventName, String eventValue) {
        shushuTrack(SDK_REPORT, eventName, eventValue, false);
    }


    /**
     * 默认  sdk上报
     * @param eventName 事件key
     * @param eventValue 事件 value
     * @param isDelay 是否延迟上报
     */
    public void sdkReport(String eventName, String eventValue, boolean isDelay) {
        shushuTrack(SDK_REPORT, eventName, eventValue, isDelay);
    }

    /**
     * sdk 上报
     * @param eventName 事件key
     * @param eventValues 事件valuse
     */
    public void sdkReport(String eventName, Map<String, Object> eventValues) {
        // Converts the map with JsonUtil outside any try here, so a failure during conversion
        // reaches the caller instead of being caught by shushuTrack.
        shushuTrack(SDK_REPORT, eventName, JsonUtil.getInstance().toJson(eventValues), false);
    }

    /**
     * 默认  sdk上报
     * @param eventName 事件key
     * @param eventValues 事件values
     * @param isDelay 是否延迟上报
     */
    public void sdkReport(String eventName, Map<String, Object> eventValues, boolean isDelay) {
        shushuTrack(SDK_REPORT, eventName, JsonUtil.getInstance().toJson(eventValues), isDelay);
    }

    /**
     * 游戏上报
     * @param eventName 事件key
     * @param eventValue 事件valuse
     * @param callBack 回调
     */
    public void gameReport(String eventName, String eventValue, Callable<Object> callBack) {
        // Game events never use the delayed path and pass the caller's callback through, unlike
        // SDK events, which get the logging callback from the four-argument shushuTrack.
        shushuTrack(GAME_REPORT, eventName, eventValue, false, callBack);
    }

    /**
     * 获取http请求header
     * @param requestId 请求id
     * @return map
     */
    public Map<String, String> getRequesIdHeaders(String requestId) {
        // Builds the two tracing headers. If reading the session id throws, the error is logged
        // and the map is returned with only LT-REQUEST-ID.
        Map<String, String> requestIdMap = new HashMap<>();
        try {
            requestIdMap.put("LT-REQUEST-ID", requestId);
            requestIdMap.put("LT-SESSION-ID", SdkConfigManager.getInstance().getSessionId());
        } catch (Exception e) {
            BaseUtil.e(TAG, "getRequesIdHeaders 异常:" + e);
        }

        return requestIdMap;
    }


    /**
     * 数数上报
     * @param eventMethod 事件方法
     * @param eventName 事件key
     * @param eventValues 事件valuse
     * @param isDelay 是否延迟上报
     */
    public void shushuTrack(String eventMethod, String eventName, String eventValues, boolean isDelay) {
        // Supplies a default callback that only logs the result, so SDK reports need no callback
        // of their own.
        shushuTrack(eventMethod, eventName, eventValues, isDelay, new Callable<Object>() {
            @Override
            public void call(Object message) {
                BaseUtil.logDebugMsg(TAG, eventName + ">调用ShushuReport 上报结果>" + message);
            }
        });
    }


    /**
     * 数数上报
     * @param eventName 事件key
     * @param eventValues 事件valuse
     * @param isDelay 是否延迟上报
     * @param callBack 回调
     */
    public void shushuTrack(String eventMethod, final String eventName, String eventValues, boolean isDelay, Callable<Object> callBack) {
        try {
            String shushuReportPlug = "ShushuReport";
            // The plug is looked up again on every event, so a plug that becomes available later
            // is picked up by the next call without any re-initialization.
            ToolPlug plug = PlugManager.getInstance().getToolPlug(shushuReportPlug,
                    mContext);


            // No plug means the event falls back to ShushuLogHelper. Only this fallback path looks
            // at isDelay.
            if (plug == null) {
                BaseUtil.logDebugMsg(TAG, ">shushuReportPlug 为空，使用api方式上报！");

                // 插件不存在时使用 api 方式上报
                shushuApiReport(eventMethod, eventName, eventValues, isDelay, callBack);
                return;
            }

            BaseUtil.logDebugMsg(TAG, ">shushuReportPlug 存在，使用shushu sdk 方式上报！");

            // The plug path takes no delay flag, so isDelay has no effect when the plug is
            // present.
            shushuSdkReport(plug, eventMethod, eventName, eventValues, callBack);

        } catch (Exception e) {
            // Any exception from the lookup or from either path is logged here and not rethrown.
            BaseUtil.logErrorMsg(TAG, eventName + ">调用ShushuReport 异常>" + e);
        }
    }

    /**
     * shushu sdk 插件方式上报
     * @param eventMethod 事件方法
     * @param eventName 事件key
     * @param eventValues 事件values
     * @param callBack 回调
     */
    private void shushuSdkReport(ToolPlug plug, String eventMethod, String eventName, String eventValues, Callable<Object> callBack) {

        try {
            // Wraps the event in one JSON envelope. eventValue is stored as a string, so a JSON
            // payload ends up nested as escaped text rather than as an object.
            JSONObject data = new JSONObject();
            data.put("method", eventMethod);
            data.put("eventKey", eventName);
            data.put("eventValue", eventValues);

            // The plug gets the saved application context, the callback and the serialized
            // envelope. How the result is reported back is up to the plug and the callback.
            plug.start(mContext, callBack, data.toString());
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, eventName + ">调用ShushuSdkPlug 上报异常>" + e);
        }
    }

    /**
     * 数数api方式上报
     *
     * @param eventMethod 事件方法
     * @param eventName 事件key
     * @param eventValues 事件values
     * @param callBack 回调
     */
    synchronized private void shushuApiReport(String eventMethod, String eventName, String eventValues, boolean isDelay, Callable<Object> callBack) {
        BaseUtil.i(TAG, "shushuApiReport>" + eventMethod + ">eventName>" + eventName + ">eventValues>" + eventValues);

        // Routes by eventMethod. SDK events choose between the delayed queue and immediate
        // sending, and the callback is not passed on for them.
        if(SDK_REPORT.equals(eventMethod)) {
            if(isDelay) {
                ShushuLogHelper.getInstance().sdkDelayReport(eventName, eventValues);
            } else {
                ShushuLogHelper.getInstance().sdkReport(mContext, eventName, eventValues);
            }

        } else if(GAME_REPORT.equals(eventMethod)) {
            // Only game events forward the callback. An eventMethod that matches neither constant
            // is dropped without any log beyond the info line above.
            ShushuLogHelper.getInstance().gameReport(mContext, eventName, eventValues, callBack);
        }
    }


}
