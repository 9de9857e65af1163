/*
 * Serves as the default channel implementation of IChannelService that a game calls into for
 * account, sharing, plugin, device-info and lifecycle entry points. initSDK must run first: it
 * stores the activity and callbacks, creates the ad-plugin cache and reads game, channel, media
 * and version values from properties, which later methods use. Most account and payment entry
 * points here only record the call through ShushuLogHelper, while lifecycle events are forwarded
 * to PlugManager. The start and eventReport families route by plugin name to built-in features or
 * to plugins from PlugManager, and answer the callable with "10" when no plugin matches and "11"
 * when start throws. Device information is gathered once, cached in SdkConfigManager, and returned
 * as JSON that is either plain or AES-encrypted depending on a small numeric code.
 */
package com.pritatix.sdk.channel.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.DialogListenerManager;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.DeviceInfoBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.helper.AdsReportHelper;
import com.pritatix.sdk.business.helper.BiliGameAdHelper;
import com.pritatix.sdk.business.helper.DeviceIpHelper;
import com.pritatix.sdk.business.helper.LtOpenAppHelper;
import com.pritatix.sdk.business.helper.SaveAlbumHelper;
import com.pritatix.sdk.business.micro.MicroHelper;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.business.picaudit.PicAuditHelper;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.business.shushu.ShushuReportLimitHelper;
import com.pritatix.sdk.business.web.AutoLoginWebHelper;
import com.pritatix.sdk.business.web.FeedBackWebHelper;
import com.pritatix.sdk.business.web.OpenHtmlHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.dialog.QueryIdCardDialog;
import com.pritatix.sdk.dialog.ShowTipsDialog;
import com.pritatix.sdk.http.DomainRaceHelper;
import com.pritatix.sdk.js.BaseObject;
import com.pritatix.sdk.js.RoleInfoObject;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.MonitorPlug;
import com.pritatix.sdk.plug.base.SocialPlug;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.BatteryInfoUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.ExceptionReportUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.NetworkInfoUtil;
import com.pritatix.sdk.util.PermissionUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomAlertDialog;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService implements IChannelService {

    /**
     * Host activity stored by initSDK; nearly every method uses it as the context for plugins,
     * dialogs, intents and reports, so it is null until initSDK has run.
     */
    protected Activity mActivity;
    /**
     * Game code from properties; "wd" switches how device identifiers are collected, "mole" lets
     * showWebView open an external browser, and it fills the {gameCode} placeholder in the
     * third-party list URL.
     */
    protected String mGame;
    /**
     * Channel number from properties; BaseUtil.isOfficial tests it, a "31" prefix skips the
     * cancel-account handling, and it fills the {channelNo} placeholder.
     */
    protected String mChannelNo;
    protected String mMedia;
    protected String mSdkVersion;
    protected String mGameName;
    /**
     * Nothing in this class sets this to true; isInit returns it, and getDeviceInfo(String) only
     * logs a warning when it is false on an official channel, without refusing the call.
     */
    protected boolean isServiceInit = false;
    protected IPritaTixCallback mIPritaTixCallback;
    public Callable<Boolean> mCallback;
    /**
     * Caches the ad plugin that playAd picked, under PLUG_AD_KEY only. Once it holds that key,
     * even with a null value, playAd reuses the entry and stops searching. It is created in
     * initSDK.
     */
    private Map<String, ToolPlug> mAdPlugMap;
    /**
     * Replaced only by setGlobalNotificationListener, which ignores null.
     */
    protected Callable<Object> mGlobalCallback;
    private final static String PLUG_AD_KEY = "ad_key";//广告插件 Map的key值
    private final static String PLUG_NAME_OFFICIAL_AD = "OfficialAd";//官网广告插件名称
    private final static String PLUG_NAME_CHANNEL_AD = "ChannelAd";//渠道广告插件名称
    private String mHasXposedPlug;


    /**
     * Stores the caller's activity and callbacks, starts an empty ad cache, and loads the property
     * values that the other methods depend on. It then applies the screen orientation: "1" gives
     * sensor portrait, "2" leaves orientation unspecified for the system to choose, and any other
     * value, including a missing one, gives sensor landscape.
     */
    @Override
    public void initSDK(final Activity activity, IPritaTixCallback callback, Callable<Boolean> callable) {
        this.mActivity = activity;
        this.mIPritaTixCallback = callback;
        this.mCallback = callable;
        mAdPlugMap = new HashMap<>();
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        mGameName = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME_NAME);
        mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        mMedia = PropertiesUtil.getPropertiesValue("media");
        mSdkVersion = PropertiesUtil.getPropertiesValue("sdkVersionName");

        //获取屏幕转向参数
        String orientation = PropertiesUtil.getPropertiesValue("screenOrientation");
        if ("1".equals(orientation)) {
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if ("2".equals(orientation)) {
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            //默认横屏
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * The call is reported only when an activity is supplied, because the report needs it.
     * Delegation to LtOpenAppHelper happens either way, with the same possibly null activity.
     */
    @Override
    public void openApp(Activity activity, String params, Callable<Object> callable) {
        BaseUtil.logErrorMsg(ConstantUtil.TAG, "游戏调用打开app页面");
        if (activity != null) {
            ShushuLogHelper.getInstance().interfaceReport(activity, "openApp", params, "");
        }
        LtOpenAppHelper.getInstance().openApp(activity, params, callable);
    }

    /**
     * In this class login, like the other account and payment entry points below, only records an
     * interface report of name, params and return type ("void" or "boolean"). It never invokes the
     * callback it is given.
     */
    @Override
    public void login(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "login", "", "void");
    }

    @Override
    public void cloudLogin(String param) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "cloudLogin", param, "void");
    }

    @Override
    public void register(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "register", "", "void");
    }

    @Override
    public void findPwd(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "findPwd", "", "void");
    }

    @Override
    public void pay(String param, IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "pay", param, "void");
    }

    @Override
    public void protocol(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "protocol", "", "void");
    }

    /**
     * Always returns true after reporting, without performing any logout.
     */
    @Override
    public boolean logout(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "logout", "", "boolean");
        return true;
    }

    /**
     * This quit overload and the two below report and return true; none of them shows a dialog or
     * exits.
     */
    @Override
    public boolean quit(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "quit", "", "boolean");
        return true;
    }

    @Override
    public boolean quit(String param, IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "quit", param, "boolean");
        return true;
    }

    /**
     * The report carries quitType as its params; showGameDialog is not read.
     */
    @Override
    public boolean quit(boolean showGameDialog, String quitType, IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "quit", quitType, "boolean");
        return true;
    }

    /**
     * Logs only; plugin teardown happens in onDestroy, not here.
     */
    @Override
    public void destroy() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用destroy无参 接口");
    }

    @Override
    public void accountCenter(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "accountCenter", "", "void");
    }

    @Override
    public void accountCenter(String param, IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "accountCenter", param, "void");
    }

    @Override
    public void switchAccount(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "switchAccount", "", "void");
    }

    @Override
    public void switchAccount(String param, IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "switchAccount", param, "void");
    }

    @Override
    public void modifyPwd(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "modifyPwd", "", "void");
    }

    @Override
    public void pritatixLogin(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "pritatixLogin", "", "void");
    }

    @Override
    public void bindAccount(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "bindAccount", "", "void");
    }

    @Override
    public void unbindAccount(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "unbindAccount", "", "void");
    }

    @Override
    public void upgradePhone(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "upgradePhone", "", "void");
    }

    @Override
    public void bindPhone(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "bindPhone", "", "void");
    }

    /**
     * loginReport and the two role reports below only write a debug log containing the JSON. They
     * send no ShushuLogHelper report and never call back.
     */
    @Override
    public void loginReport(String jsonData, IPritaTixCallback callback) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用loginReport 接口--》" + jsonData);
    }

    @Override
    public void createRoleReport(String jsonData, IPritaTixCallback callback) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用createRoleReport 接口--》" + jsonData);
    }

    @Override
    public void levelUpReport(String jsonData, IPritaTixCallback callback) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用levelUpReport 接口--》" + jsonData);
    }

    /**
     * Produces two reports: this one, then the one written by helper, which is called with three
     * empty strings, so its params read ";;".
     */
    @Override
    public void helperUnLogin(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "helperUnLogin", "", "void");
        helper("", "", "", callback);
    }

    /**
     * Joins its three arguments with ';' for the report, so ("1", "s2", "r9") is recorded as
     * "1;s2;r9". Beyond that it only logs.
     */
    @Override
    @Deprecated
    public void helper(String type, String serverId, String roleId,IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "helper", type + ";" + serverId + ";" + roleId, "void");

        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用helper 接口");

    }

    /**
     * Reports a start event, branches on type, then reports a complete event that carries the same
     * helper_type and params plus status, result and fail_reason. Type "1" runs helper and answers
     * status "1". Type "2" opens the feedback page, which receives the callable. Any other type,
     * including null, answers status "2" with an error message.
     */
    @Override
    public void helperCenter(String type, String params, Callable<String> callable) {
        // Becomes fail_reason in the complete event when type is unsupported. It is overwritten
        // only when invoking the callable throws.
        String errorMsg = "type参数错误";
        Map<String, Object> reportMap = new ArrayMap<>();
        // Null arguments are left out of the report map instead of being stored as null values.
        if (type != null) {
            reportMap.put("helper_type", type);
        }
        if (params != null) {
            reportMap.put("params", params);
        }
        ShuShuEventManager.sharedInstance()
                .sdkReport("interface_helpercenter_start", JsonUtil.getInstance().toJson(reportMap));
        String failReason = "";
        boolean isSuccess;
        // params is passed as helper's type argument, so the helper report reads params + ";;".
        if ("1".equals(type)) {
            helper(params, "", "", null);
            try {
                if (callable == null) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "未传入回调");
                } else {
                    JSONObject object = new JSONObject();
                    object.put("status", "1");
                    callable.call(object.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "回调结果异常》" + e.getMessage());
            }
            // Marked successful even when no callable was given or the callback threw.
            isSuccess = true;
        } else if (!"2".equals(type)) {
            try {
                if (callable == null) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "未传入回调");
                } else {
                    JSONObject object = new JSONObject();
                    object.put("status", "2");
                    object.put("message", "type参数错误");
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "FeedBack callback：" + object);
                    callable.call(object.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "回调结果异常》" + e.getMessage());
                errorMsg = "回调结果异常";
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用helperCenter type参数错误");
            isSuccess = false;
            // Example: type "9" yields status "2", result "fail", and fail_reason equal to
            // errorMsg in the complete event.
            failReason = errorMsg;
        } else {
            //意见反馈
            FeedBackWebHelper.getInstance().showFeedBack(mActivity, params, callable);
            isSuccess = true;
        }
        // Only success or failure is known at this point, so the final report maps it to
        // "1"/"success" or "2"/"fail".
        reportMap.put("status", isSuccess ? "1" : "2");
        reportMap.put("result", isSuccess ? "success" : "fail");
        reportMap.put("fail_reason", failReason);
        ShuShuEventManager.sharedInstance()
                .sdkReport("interface_helpercenter_complete", JsonUtil.getInstance().toJson(reportMap));
    }

    @Override
    public void qqLogin(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "qqLogin", "", "void");
    }

    @Override
    public void wxLogin(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "wxLogin", "", "void");
    }

    @Override
    public void fastRegister(IPritaTixCallback callback) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "fastRegister", "", "void");
    }

    /**
     * Lifecycle callbacks from the host activity are forwarded to PlugManager so every loaded
     * plugin sees them.
     */
    @Override
    public void onStart() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onStart无参 接口");

        PlugManager.getInstance().onStart();
    }

    /**
     * Also tells ShushuReportLimitHelper that the activity is being destroyed.
     */
    @Override
    public void onDestroy() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onDestroy无参 接口");

        PlugManager.getInstance().onDestroy();

        ShushuReportLimitHelper.getInstance().onDestory();
    }

    @Override
    public void onResume() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onResume无参 接口");

        PlugManager.getInstance().onResume();
    }


    @Override
    public void onPause() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onPause无参 接口");

        PlugManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onStop 接口");

        PlugManager.getInstance().onStop();

    }

    /**
     * Only logs; unlike the other lifecycle methods, nothing is forwarded to PlugManager.
     */
    @Override
    public void onRestart() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onRestart 接口");

    }


    @Override
    public void onNewIntent(Intent intent) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onNewIntent 接口");

        PlugManager.getInstance().onNewIntent(intent);
    }

    /**
     * Plugins receive request and result codes unchanged, so they must tell their own requests
     * apart by code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onActivityResult 接口");

        //将事件分发到插件
        PlugManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For "all", builds one JSON object with the keys game, gameName, channelNo, exitGame, media
     * and sdkVersion. For any other key, returns that single property. Any exception produces "".
     */
    @Override
    public String getPropertiesValue(String key) {
        try {
            if ("all".equals(key)) {
                String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
                String gameName = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME_NAME);
                String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
                String exitGame = PropertiesUtil.getPropertiesValue("exitGame");
                String media = PropertiesUtil.getPropertiesValue("media");


                // When media is blank or null, the channel number is reported as media, so "all"
                // always carries a media value if a channel exists.
                if (PreCheck.isAnyBlankOrNull(media)) {
                    media = channelType;
                }
                String sdkVersionName = PropertiesUtil.getPropertiesValue("sdkVersionName");

                Map<String, Object> map = new HashMap<>();
                map.put("game", game);
                map.put("gameName", gameName);
                map.put("channelNo", channelType);
                map.put("exitGame", exitGame);
                map.put("media", media);
                map.put("sdkVersion", sdkVersionName);
                return new JSONObject(map).toString();
            }
            // Single-key path. Only the key "media" gets a fallback; all other blank values are
            // returned as they are.
            String propertiesValue = PropertiesUtil.getPropertiesValue(key);

            //没有media配置时，将渠道号作为媒体号
            if (PreCheck.isAnyBlank(propertiesValue) && "media".equals(key)) {
                // This fallback reads the property named "channelType" directly.
                propertiesValue = PropertiesUtil.getPropertiesValue("channelType");
            }
            return propertiesValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends a game event to an analytics target chosen by plugName. A blank name broadcasts to all
     * monitor plugins. Names for built-in reporters are matched ignoring case, while "AF" and "FF"
     * must match exactly. Any other name goes to a monitor plugin, then a tool plugin, and
     * otherwise answers "10".
     */
    @Override
    public void eventReport(String plugName, String key, String value, Callable<Object> callable) {

        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏上报" + plugName + "，key=" + key + "，value=" + value);

            //插件不存在，事件广播到所有平台
            if (PreCheck.isAnyBlank(plugName)) {
                Map<String, MonitorPlug> monitorPlugMap = PlugManager.getInstance().getMonitorPlugs();
                for (Map.Entry<String, MonitorPlug> entry : monitorPlugMap.entrySet()) {
                    MonitorPlug monitorPlug = entry.getValue();
                    if (monitorPlug != null) {
                        monitorPlug.eventReport(key, value);
                    }
                }
                return;
            }

            // These two log targets differ only in the boolean passed to eventLog; the
            // "EncodeLogMonitor" name sets it to true.
            if ("LogMonitor".equalsIgnoreCase(plugName)) {
                ExceptionReportUtil.eventLog(mActivity, false, key, value, mGame, mChannelNo);
            } else if ("EncodeLogMonitor".equalsIgnoreCase(plugName)) {
                ExceptionReportUtil.eventLog(mActivity, true, key, value, mGame, mChannelNo);
            } else if ("Shushu".equalsIgnoreCase(plugName)) {
                ShushuLogHelper.getInstance().gameReport(mActivity, key, value, callable);
            } else if ("AdsReport".equalsIgnoreCase(plugName)) {
                AdsReportHelper.getInstance().reportDiyEvent(mActivity, value, callable);
            } else if ("AF".equals(plugName)) {
                //同时上报到LtAdjust和GoogleAnalytics
                if (PreCheck.isAnyBlank(key) || !key.contains(",")) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏上报AF事件，键拼接错误");
                    return;
                }
                String[] keys = key.split(",");
                MonitorPlug adjustPlug = PlugManager.getInstance().getMonitorPlug("LtAdjust");
                MonitorPlug googlePlug = PlugManager.getInstance().getMonitorPlug("GoogleAnalytics");

                if (adjustPlug != null) {
                    adjustPlug.eventReport(keys[0], value);
                }
                if (googlePlug != null) {
                    googlePlug.eventReport(keys[1], value);
                }
            } else if ("FF".equals(plugName)) {
                //同时上报到AppsflyerLog和GoogleAnalytics
                if (PreCheck.isAnyBlank(key) || !key.contains(",")) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏上报FF事件，key拼接错误");
                    return;
                }
                String[] keys = key.split(",");
                MonitorPlug afPlug = PlugManager.getInstance().getMonitorPlug("AppsflyerLog");
                MonitorPlug googlePlug = PlugManager.getInstance().getMonitorPlug("GoogleAnalytics");
                if (afPlug != null) {
                    afPlug.eventReport(keys[0], value);
                }
                if (googlePlug != null) {
                    googlePlug.eventReport(keys[1], value);
                }
            }else {
                //监控类插件
                MonitorPlug monitorPlug = PlugManager.getInstance().getMonitorPlug(plugName);
                if (monitorPlug != null) {
                    monitorPlug.eventReport(key, value);
                    return;
                }

                //工具类插件
                ToolPlug toolPlug = PlugManager.getInstance().getToolPlug(plugName, mActivity);
                if (toolPlug != null) {
                    toolPlug.eventReport(mActivity, key, value, callable);
                    return;
                }

                //插件不存在
                if (callable != null) {
                    callable.call("10");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Convenience overload that sends no reply.
     */
    @Override
    public void eventReport(String plugName, String key, String value) {
        eventReport(plugName, key, value, null);
    }

    /**
     * Delegates with null args.
     */
    @Override
    public void start(String plugName, Callable<Object> callable) {
        start(plugName, callable, null);
    }

    /**
     * Only reorders the arguments into the main start(String, Callable, String) form.
     */
    @Override
    public void start(String plugName, String args, Callable callable) {
        start(plugName, callable, args);
    }

    /**
     * Synchronous variant. The exact name "DeviceIP" returns the device IP string; otherwise the
     * matching tool plugin's synchronous start result is returned. It returns "10" when no tool
     * plugin matches and "" when an exception occurs.
     */
    @Override
    public Object start(String plugName, String param) {

        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用Object start接口 plugName：" + plugName);

            //获取设备ip地址
            if (!TextUtils.isEmpty(plugName)) {
                // Matched case-sensitively here, while the asynchronous start matches "DeviceIP"
                // ignoring case.
                if ("DeviceIP".equals(plugName)) {
                    return getDeviceIp(param);
                }
            }

            //插件存在 执行【同步】接口
            ToolPlug toolPlug = PlugManager.getInstance().getToolPlug(plugName, mActivity);
            if (toolPlug != null) {
                return toolPlug.start(mActivity, param);
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用Object start接口 10");

            //插件不存在
            return "10";
        } catch (Exception e) {
            e.printStackTrace();

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用Object start接口 异常");

        }
        return "";
    }


    /**
     * Picks an ad plugin once and then reuses it. The first call tries the requested kind first
     * and the other kind second, and stores whichever exists. For example, a first call with
     * "ChannelAd" when only "OfficialAd" is loaded uses the official plugin and caches it; a later
     * "ChannelAd" call goes straight to that cached plugin.
     */
    private void playAd(String plugName, Callable callable, String args) {
        try {
            // A non-empty cache means a choice was already made, so the requested plugName is
            // ignored from here on.
            if (mAdPlugMap.size() > 0) {
                ToolPlug adPlug = mAdPlugMap.get(PLUG_AD_KEY);
                if (adPlug != null) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用缓存广告");
                    adPlug.start(mActivity, callable, args);
                } else {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "包体无广告插件");
                    if (callable != null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 10");
                        callable.call("10");
                    }
                }
            } else {
                if (PLUG_NAME_OFFICIAL_AD.equals(plugName)) {
                    //首先调用官网广告
                    ToolPlug officialAdPlug = PlugManager.getInstance().getToolPlug(PLUG_NAME_OFFICIAL_AD, mActivity);
                    if (officialAdPlug != null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用官网广告");
                        officialAdPlug.start(mActivity, callable, args);
                        mAdPlugMap.put(PLUG_AD_KEY, officialAdPlug);
                    } else {
                        //官网没有广告调用渠道广告
                        ToolPlug channelAdPlug = PlugManager.getInstance().getToolPlug(PLUG_NAME_CHANNEL_AD, mActivity);
                        if (channelAdPlug != null) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用渠道广告");
                            channelAdPlug.start(mActivity, callable, args);
                            mAdPlugMap.put(PLUG_AD_KEY, channelAdPlug);
                        } else {
                            // Caching null records that neither ad plugin exists, so later calls
                            // skip the PlugManager lookups.
                            mAdPlugMap.put(PLUG_AD_KEY, null);
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "包体无广告插件");
                            if (callable != null) {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 10");
                                callable.call("10");
                            }
                        }
                    }
                } else {
                    //首先渠道广告
                    ToolPlug channelAdPlug = PlugManager.getInstance().getToolPlug(PLUG_NAME_CHANNEL_AD, mActivity);
                    if (channelAdPlug != null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用渠道广告");
                        channelAdPlug.start(mActivity, callable, args);
                        mAdPlugMap.put(PLUG_AD_KEY, channelAdPlug);
                    } else {
                        //没有渠道广告调用官网广告
                        ToolPlug officialPlug = PlugManager.getInstance().getToolPlug(PLUG_NAME_OFFICIAL_AD, mActivity);
                        if (officialPlug != null) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用官网广告");
                            officialPlug.start(mActivity, callable, args);
                            mAdPlugMap.put(PLUG_AD_KEY, officialPlug);
                        } else {
                            mAdPlugMap.put(PLUG_AD_KEY, null);
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "包体无广告插件");
                            if (callable != null) {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 10");
                                callable.call("10");
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callable != null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 异常");
                callable.call("11");
            }
        }

    }

    /**
     * Main asynchronous dispatcher. The two ad names, which must match exactly, go to playAd. A
     * fixed set of names, matched ignoring case, is handled by built-in dialogs, web pages and
     * helpers. Anything else is looked up as a tool plugin, answering "10" if none exists. Any
     * exception answers "11".
     */
    @Override
    public void start(String plugName, Callable callable, String args) {
        try {

            // An empty name short-circuits with status "10" before anything is logged as a call.
            if (TextUtils.isEmpty(plugName)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 传入plugName为空");

                callable.call("10");
                return;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 plugName：" + plugName);

            if (PLUG_NAME_OFFICIAL_AD.equals(plugName) || PLUG_NAME_CHANNEL_AD.equals(plugName)) {
                playAd(plugName, callable, args);
            } else {
                // Only these two plugin names get an interface report before dispatch.
                if ("RefinedOperation".equals(plugName) || "QrCodeLogin".equals(plugName)) {
                    ShushuLogHelper.getInstance().interfaceReport(mActivity, "start_" + plugName, args, "void");
                }

                if ("Tips".equalsIgnoreCase(plugName)) { //提示
                    ShowTipsDialog tipsDialog = new ShowTipsDialog(mActivity, args, callable);
                    tipsDialog.showTips();
                } else if ("CancelAccount".equalsIgnoreCase(plugName)) { //注销账号
                    // Official channels open a viewer for a URI that is decrypted at call time.
                    // Channels whose number starts with "31" get no action. Every other channel
                    // sees a dialog that cannot be cancelled and only closes through its confirm
                    // button. None of these paths calls the callable.
                    if (BaseUtil.isOfficial(mChannelNo)) {
                        Uri uri = Uri.parse(AesUtil.decrypt("Hry/SNqn/FTLgtsR5TZtaKtm5hZz4+IyGsMp34Z3FtjXS1nylDcWsq7SohlljW+h"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mActivity.startActivity(intent);
                    } else if (!mChannelNo.startsWith("31")) { //31开头的渠道不进行处理
                        CustomAlertDialog builder = new CustomAlertDialog(mActivity);
                        //禁止用户主动关闭
                        builder.setCancelable(false);
                        //注销账号提示
                        builder.setMessage(ResUtil.getString(mActivity, "lt_channel_cancel_account_tip"));
                        //确定文本内容
                        builder.setPositiveButton(ResUtil.getString(mActivity, "lt_confirm_text"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else if ("ShowPermissionTip".equalsIgnoreCase(plugName)) {// 展示权限弹框并执行授权操作
                    // args is a comma-separated list of permission names, split before it is
                    // handed to the tip dialog.
                    PermissionUtil.showPrivacyPermissionTip(mActivity, args.split(","), callable);
                } else if ("RequestPermissionTip".equalsIgnoreCase(plugName)
                        || "RequestPermission".equalsIgnoreCase(plugName)) { //请求权限
                    //调用新的权限管理类
                    PermissionHelper.getInstance().requestPermission(mActivity, args, callable);
                } else if ("Privacy".equalsIgnoreCase(plugName)) {//隐私政策(App权限)
                    // Privacy and Protocol/License use the same dialog class with a different
                    // constructor flag and a different page number (1 or 3).
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(mActivity, false, true);
                    privacyPolicyDialog.show(1, null);
                } else if ("Protocol".equalsIgnoreCase(plugName) //游戏相关协议
                        || "License".equalsIgnoreCase(plugName)) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(mActivity, false, false);
                    privacyPolicyDialog.show(3, null);
                } else if ("PrivacyCollection".equalsIgnoreCase(plugName)) { //个人信息收集清单
                    openPrivacyCollection();
                } else if ("ThirdPartyCollection".equalsIgnoreCase(plugName)) { //第三方信息收集清单
                    openThirdPartyCollection();
                } else if ("MicroCommunity".equalsIgnoreCase(plugName)) {//微社区
                    MicroHelper.getInstance().microCommunity(mActivity, args, callable);
                } else if ("ReportAdEventLog".equalsIgnoreCase(plugName)) {
                    //上报广告事件日志
                    Gson gson = new Gson();
                    Map map = gson.fromJson(args, Map.class);
                    if (map == null || map.size() <= 0) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用ReportAdEventLog接口错误: 参数不能为空");
                        return;
                    }

                    ExceptionReportUtil.doReportAdLog(map);
                } else if ("helper".equalsIgnoreCase(plugName)) {//帮助
                    //调用Sobot客服插件
                    if (PlugManager.getInstance().isPlugSupport("Sobot")
                            && PlugManager.getInstance().getToolPlug("Sobot", mActivity) != null) {
                        PlugManager.getInstance().getToolPlug("Sobot", mActivity).start(mActivity, null, args);
                    } else {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用客服获取未读数接口错误: 插件不存在");
                    }
                } else if ("ScreenShot".equalsIgnoreCase(plugName)) { //截屏
                    // Forwards the caller's callable and args to the "ScreenShot" tool plugin.
                    PlugManager.getInstance().getToolPlug("ScreenShot", mActivity).start(mActivity, callable, args);
                } else if ("TouTiaoReport".equalsIgnoreCase(plugName)) { //头条上报
                    TouTiaoReport(args);
                } else if ("Feedback".equalsIgnoreCase(plugName)) { //意见反馈弹框
                    FeedBackWebHelper.getInstance().showFeedBack(mActivity, args, callable);
                } else if ("AutoLoginWeb".equalsIgnoreCase(plugName)) { //自动登录场景弹框
                    AutoLoginWebHelper.getInstance().showAutoLoginWeb(mActivity, args, callable);
                }else if ("OpenHtml".equalsIgnoreCase(plugName)) { //打开html页面
                    OpenHtmlHelper.getInstance().openHtml(mActivity, args, callable);
                } else if ("PicAudit".equalsIgnoreCase(plugName)) { //上传图片到审核服务
                    PicAuditHelper.getInstance(mActivity).uploadPic(args, callable);
                } else if ("OpenWebView".equalsIgnoreCase(plugName)) { //打开webview
                    // args uses the JSON format openWebView reads: url, with optional type and
                    // defaultUrl.
                    openWebView(args);
                }else if ("TapOtherLogin".equalsIgnoreCase(plugName) || "WakeTool".equalsIgnoreCase(plugName)) {
                    //打开tap集合页
                    openTapCollections(plugName, args, callable);
                } else if ("DeviceIP".equalsIgnoreCase(plugName)) { //异步获取设备ip
                    getAsyncDeviceIp(mActivity, args, callable);
                } else {
                    String stringTemp = plugName;
                    if ("WordFilter".equals(stringTemp)) {
                        //游戏方给的过滤词库名字为 WordFilter
                        stringTemp = "WordFilterPlug";
                    }
                    ToolPlug toolPlug = PlugManager.getInstance().getToolPlug(stringTemp, mActivity);
                    if (toolPlug != null) {
                        toolPlug.start(mActivity, callable, args);
                        return;
                    }

                    if (callable != null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 10");
                        callable.call("10");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callable != null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 异常");
                callable.call("11");
            }
        }
    }

    /**
     * 获取设备的ip
     *
     * @param args
     * @return
     */
    private String getDeviceIp(String args) {
        String isDecode = "0";//默认不解密
        try {
            isDecode = new JSONObject(args).getString("encode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DeviceIpHelper.getInstance().getDeviceIPSync(isDecode);
    }

    /**
     * 异步获取设备的ip
     *
     * @param activity
     * @param args
     * @param callable
     */
    private void getAsyncDeviceIp(Activity activity, String args, Callable callable) {
        String isDecode = "0";//默认不解密
        try {
            isDecode = new JSONObject(args).getString("encode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceIpHelper.getInstance().getDeviceIPAsync(activity, isDecode, callable);
    }

    /**
     * 头条上报事件
     *
     * @param args
     */
    private void TouTiaoReport(String args) {
        try {
            if (PlugManager.getInstance().isPlugSupport("TouTiao")
                    && PlugManager.getInstance().getMonitorPlug("TouTiao") != null) {
                if (PreCheck.isAnyBlankOrNull(args)) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用头条失败: 参数为空");
                    return;
                }
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用头条上报参数: " + args);
                MonitorPlug monitorPlug = PlugManager.getInstance().getMonitorPlug("TouTiao");

                JSONObject jsonObject = new JSONObject(args);
                String type = jsonObject.optString("type", "pay");

                if ("pay".equals(type)) {
                    monitorPlug.pay(args);
                } else if ("register".equals(type)) {
                    monitorPlug.register(args);
                } else {
                    monitorPlug.eventReport(type, args);
                }
            } else {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用头条失败: 插件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用头条上报出现异常");
        }
    }

    /**
     * Does nothing when no tool plugin has that name.
     */
    @Override
    public void close(String plugName) {
        ToolPlug toolPlug = PlugManager.getInstance().getToolPlug(plugName, mActivity);
        if (toolPlug != null) {
            toolPlug.close();
        }
    }

    /**
     * Dialogs learn about configuration changes through DialogListenerManager, not through
     * PlugManager.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onConfigurationChanged接口: " + config);
        //通知弹框配置发生变化
        DialogListenerManager.getInstance().onBaseDialogConfigurationChanged(config);
    }

    /**
     * A null argument leaves the current listener in place, so this cannot clear it.
     */
    public void setGlobalNotificationListener(Callable<Object> callable) {
        if (callable != null) {
            this.mGlobalCallback = callable;
        }
    }

    /**
     * 打开隐私清单
     */
    private void openPrivacyCollection() {
        try {
            String sdkCp = BaseUtil.getSdkCp(mGame);
            if ("demo".equals(sdkCp)) {
                Toast.makeText(mActivity, "功能迭代中，暂不支持查看", Toast.LENGTH_SHORT).show();
                return;
            }

            String privacyCollectionUrl = SdkConfigManager.getInstance().getUrlApi("privacyCollectionUrl");
            if (PreCheck.isAnyBlankOrNull(privacyCollectionUrl)) {
                //不同CP 给予不同的默认地址
                if ("pritatix".equals(sdkCp)) {
                    privacyCollectionUrl = "https://news-a.example/news/14778";
                } else {
                    privacyCollectionUrl = "https://news-b.example/news/detail/24.html";
                }
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开个人信息清单链接：" + privacyCollectionUrl);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", privacyCollectionUrl);
            jsonObject.put("type", "1");
            jsonObject.put("defaultUrl", "file:///android_asset/html/privacycollection.html");

            openWebView(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开第三方清单
     */
    private void openThirdPartyCollection() {
        try {
            String thirdPartyUrl = SdkConfigManager.getInstance().getUrlApi("thirdPartyCollectionUrl");
            String sdkCpString = BaseUtil.getSdkCp(mGame);
            if (PreCheck.isAnyBlankOrNull(thirdPartyUrl)) {
                if (BaseUtil.isOfficial(mChannelNo)) {
                    if ("demo".equals(sdkCpString)) {
                        thirdPartyUrl = "/protocols/{sdkCp}/third/{gameCode}/annex.html";
                    } else {
                        thirdPartyUrl = "/protocols/{sdkCp}/v1/third/{gameCode}/annex.html";
                    }
                } else {
                    //渠道
                    if ("demo".equals(sdkCpString)) {
                        thirdPartyUrl = "/protocols/{sdkCp}/channel/{gameCode}/{channelNo}/annex.html";
                    } else {
                        thirdPartyUrl = "/protocols/{sdkCp}/v1/channel/{gameCode}/{channelNo}/annex.html";
                    }
                }
            }

            //替换url上的信息
            thirdPartyUrl = thirdPartyUrl.replace("{sdkCp}", sdkCpString).replace("{gameCode}", mGame).replace("{channelNo}", mChannelNo);

            String domain = SdkConfigManager.getInstance().getSkyeyeUrl();
            // Without a configured domain, a default decrypted from a constant is used as the
            // prefix.
            if (PreCheck.isAnyBlankOrNull(domain)) {
                domain = AesUtil.decrypt("xc8kUPscPvtacEvs7Gfdu2nvTC2udjF+Qz8Gpco3Y9Y=");
            }
            thirdPartyUrl = domain + thirdPartyUrl;

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开第三方清单链接：" + thirdPartyUrl);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", thirdPartyUrl);
            jsonObject.put("type", "1");

            openWebView(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk webview
     *
     * @param jsonData
     */
    private void openWebView(String jsonData) {
        try {
            if (PreCheck.isAnyBlankOrNull(jsonData)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用打开webview传入的参数为空");
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonData);
            String url = jsonObject.optString("url");
            if (PreCheck.isAnyBlankOrNull(url)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用打开webview传入的链接为空");
                return;
            }

            String type = jsonObject.optString("type");

            //默认地址
            String defaultUrl = jsonObject.optString("defaultUrl");

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("objectName", BaseObject.class.getName());
            // Only type "1" adds the custom layout; other types let SdkActivity use its default
            // layout.
            if (!PreCheck.isAnyBlankOrNull(type) && "1".equals(type)) {
                bundle.putString("layout", "lt_custom_webview");
            }
            if (!PreCheck.isAnyBlankOrNull(defaultUrl)) {
                bundle.putString("defaultUrl", defaultUrl);
            }
            Intent intent = new Intent();
            intent.setClass(mActivity, SdkActivity.class);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);

            ShushuLogHelper.getInstance().clickReport(mActivity, "跳转H5活动");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setEnterSideBarListener(Callable<String> callback) {

    }

    /**
     * Records the share call, then either routes "wechatshare" through the "WechatTool" plugin or
     * uses the SocialPlug registered for the type. When no plugin exists, the callable receives
     * status "10".
     */
    @Override
    public void share(String type, String params, Callable<String> callable) {
        //处理base64字符串
        String tempParams = params;
        // The base64 payload is blanked only in the copy used for reports, so
        // {"base64String":"AAAA"} is logged as {"base64String":""}, while the plugin still
        // receives the full params.
        if (!PreCheck.isAnyBlankOrNull(params) && params.contains("base64String")) {
            String regex = "\"base64String\":\"[^\"]*\"";
            tempParams = params.replaceAll(regex, "\"base64String\":\"\"");
        }
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "share", type + ";" + tempParams, "void");

        String tempType = type;
        // "bilicutshare" is an alias; the social plugin is looked up as "bilicut".
        if (!PreCheck.isAnyBlankOrNull(type) && "bilicutshare".equals(type)) {
            tempType = "bilicut";
        }

        if ("wechatshare".equals(tempType)) {
            ShuShuEventManager.sharedInstance().wechatInterfaceEvent("", tempParams, "", "start");
            //直接调用微信分享
            try {
                // The share request is wrapped as {"method":"wechatShare","params":params} and
                // sent through the public SDK start entry.
                JSONObject object = new JSONObject();
                object.put("method", "wechatShare");
                object.put("params", params);
                if (PlugManager.getInstance().isPlugSupport("WechatTool")) {
                    PritatixSDK.getInstance().start("WechatTool", object.toString(), callable);
                    // The "success" event is logged as soon as the request is handed to the
                    // plugin, before any share result is known.
                    ShuShuEventManager.sharedInstance().wechatInterfaceEvent("1", tempParams, "", "success");
                } else {//微信插件不存在
                    ShuShuEventManager.sharedInstance().wechatInterfaceEvent("10", tempParams, "WechatTool 插件不存在", "fail");
                    JSONObject callbackParams = new JSONObject();
                    callbackParams.put("status", "10");
                    callbackParams.put("result", "");
                    callbackParams.put("message", "未集成微信插件");
                    if (callable != null) {
                        callable.call(callbackParams.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShuShuEventManager.sharedInstance().wechatInterfaceEvent("-1", tempParams, "微信分享开始异常", "fail");
            }
        } else {
            SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(tempType, mActivity);
            if (socialPlug != null) {
                socialPlug.share(params, callable);
            } else { //插件不存在
                try {
                    JSONObject callbackParams = new JSONObject();
                    callbackParams.put("status", "10");
                    callbackParams.put("message", "未集成该分享插件");
                    if (callable != null) {
                        callable.call(callbackParams.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only reports the call; the callable is never invoked.
     */
    @Override
    public void getChannelExtInfo(String type, String params, Callable<String> callable) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "getChannelExtInfo", type + ";" + params, "void");
    }

    /**
     * request and the social methods below do nothing and send no reply when no social plugin
     * matches the type.
     */
    @Override
    public void request(String type, String params, Callable<String> callable) {
        SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(type, mActivity);
        if (socialPlug != null) {
            socialPlug.request(params, callable);
        }
    }

    @Override
    public void invite(String type, String params, Callable<String> callable) {
        SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(type, mActivity);
        if (socialPlug != null) {
            socialPlug.invite(params, callable);
        }
    }

    @Override
    public void submitScore(String type, String leaderboardId, long score) {
        SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(type, mActivity);
        if (socialPlug != null) {
            socialPlug.submitScore(leaderboardId, score);
        }
    }

    @Override
    public void showLeaderboards(String type) {
        SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(type, mActivity);
        if (socialPlug != null) {
            socialPlug.showLeaderboards(mActivity);
        }
    }

    @Override
    public void unlockAchievement(String type, String achievementId, int step) {
        SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(type, mActivity);
        if (socialPlug != null) {
            socialPlug.unlockAchievement(achievementId, step);
        }
    }

    @Override
    public void showAchievements(String type) {
        SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug(type, mActivity);
        if (socialPlug != null) {
            socialPlug.showAchievements(mActivity);
        }
    }

    /**
     * The shared permission handler runs before plugins see the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用onRequestPermissionsResult 接口--》");

        //调用统一权限回调
        PermissionUtil.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);

        //将回调分发给插件处理(个性化)
        PlugManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用dispatchTouchEvent 接口--》");

        //将事件分发到插件
        PlugManager.getInstance().dispatchTouchEvent(ev);
    }

    /**
     * Opens a survey or web page. The JSON gives either a url or a code; a code alone becomes the
     * configured survey address plus "?c=" plus that code, so code "abc" gives
     * "<surveyUrl>?c=abc". The game "mole" with no notifyUrl opens the external browser. All other
     * cases open SdkActivity with role data serialized from UserBean.
     */
    @Override
    public void showWebView(String jsonData) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "showWebView", jsonData, "void");
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用showWebView 接口--》" + jsonData);
        // Blank input shows a localized toast and stops before any JSON parsing.
        if (PreCheck.isAnyBlank(jsonData)) {
            Toast.makeText(mActivity, ResUtil.getString(mActivity, "lt_param_is_empty"), Toast.LENGTH_SHORT).show();
            return;
        }

        UserBean userBean = new UserBean();
        try {
            JSONObject object = new JSONObject(jsonData);
            String url = object.optString("url");
            String key = object.optString("code");
            String notifyUrl = object.optString("notifyUrl");
            userBean.setSid(object.optString("userId"));
            userBean.setRoleId(object.optString("roleId"));
            userBean.setRoleName(object.optString("roleName"));
            userBean.setZoneId(object.optString("zoneId"));
            userBean.setZoneName(object.optString("zoneName"));
            userBean.setNotifyUrl(notifyUrl);

            if (PreCheck.isAnyBlankOrNull(url)) {
                if (PreCheck.isAnyBlankOrNull(key)) {
                    Toast.makeText(mActivity, "游戏未传url则必须传code", Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取跳转的问卷地址
                url = SdkConfigManager.getInstance().getSurveyUrl() + "?c=" + key;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开问卷调查的地址为：" + url);
            userBean.setUrl(url);

            if ("mole".equals(mGame) && PreCheck.isAnyBlankOrNull(notifyUrl)) {
                openBrowser(url);
            } else {
                openSDKActivity(RoleInfoObject.class.getName(), userBean.getUrl(), userBean.objToStr(), "lt_custom_webview");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SdkActivity with request code 1, so the result arrives through the host activity's
     * onActivityResult.
     */
    protected void openSDKActivity(String objectName, String url, String userInfo, String layoutName) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("objectName", objectName);
        bundle.putString("userInfo", userInfo);
        bundle.putString("layout", layoutName);
        Intent intent = new Intent();
        intent.setClass(mActivity, SdkActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * Same as the overload above, with an extra "cookie" extra for the web page.
     */
    protected void openSDKActivity(String objectName, String url, String userInfo, String layoutName, String cookie) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("objectName", objectName);
        bundle.putString("userInfo", userInfo);
        bundle.putString("layout", layoutName);
        bundle.putString("cookie", cookie);
        Intent intent = new Intent();
        intent.setClass(mActivity, SdkActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * Any failure to start a viewer, such as when no browser is installed, shows a toast instead
     * of throwing.
     */
    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(mActivity, "找不到默认浏览器，请前往安装或设置默认浏览器后再重试~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code "0" falls to the default branch of getDeviceInfoMap, which returns unencrypted base
     * fields.
     */
    @Override
    public String getDeviceInfo() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用getDeviceInfo 接口");
        return getDeviceInfo("0");
    }

    /**
     * The init check for official channels only logs; the map is built and returned regardless. An
     * exception returns "".
     */
    @Override
    public String getDeviceInfo(String params) {
        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用getDeviceInfo 带参接口");

            if (BaseUtil.isOfficial(mChannelNo)) {
                //官服
                if (!isServiceInit) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "请在收到sdk初始化完成回调后再调用getDeviceInfo接口");
                }
            }

            Map<String, Object> deInfoMap = getDeviceInfoMap(params);
            return new JSONObject(deInfoMap).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With a null callable the method returns early and builds nothing. Otherwise the callable
     * always gets either the JSON or "" on failure.
     */
    @Override
    public void getDeviceInfo(String params, Callable<String> callable) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用getDeviceInfo 异步接口");
        if (callable == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用获取设备信息接口传入回调为空");
            return;
        }
        try {
            Map<String, Object> infoMap = getDeviceInfoMap(params);
            String resultInfo = new JSONObject(infoMap).toString();
            if (PreCheck.isAnyBlankOrNull(resultInfo)) {
                callable.call("");
            } else {
                callable.call(resultInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callable.call("");
        }
    }

    /**
     * Maps params to an output form: "1" encrypts with isEncodeKey true, "2" encrypts with it
     * false, "5" returns extended fields, and "6" returns all four forms nested. Any other value,
     * including null, returns plain base fields. An exception returns whatever was already filled
     * in.
     */
    private Map<String, Object> getDeviceInfoMap(String params) {
        Map<String, Object> infoMap = new HashMap<>();
        try {

            DeviceInfoBean bean = getDeviceInfoBean();
            if ("1".equals(params)) {
                //返回加密的设备信息
                addBaseDeInfo(infoMap, bean, true, true);
            } else if ("2".equals(params)) {
                //返回加密的设备信息
                addBaseDeInfo(infoMap, bean, true, false);
            } else if ("5".equals(params)) {
                //扩展设备信息
                infoMap = getExtendInfo(bean);
            } else if ("6".equals(params)) {
                //返回全部
                addAllDeInfo(infoMap, bean);
            } else {
                //默认返回不加密的设备信息
                addBaseDeInfo(infoMap, bean, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoMap;
    }


    /**
     * 获取设备信息
     *
     * @return
     */
    private DeviceInfoBean getDeviceInfoBean() {
        DeviceInfoBean bean = SdkConfigManager.getInstance().getDeviceInfoBean();
        if (bean == null) {
            bean = new DeviceInfoBean();
            //是否安装了xposed
            String existXposed = "0";
            // is_xposed becomes "1" only when this specific installer package is present on the
            // device.
            if (ApkUtil.hasInstallApp(mActivity, "de.robv.android.xposed.installer")) {
                existXposed = "1";
            }

            String imei;
            String mac;
            String serialno;
            // The game code "wd" uses separate PhoneUtil getters for IMEI, MAC and serial number.
            if ("wd".equals(mGame)) {
                //wd游戏使用单独的设备信息获取方式
                imei = PhoneUtil.getImeiForWd(mActivity);
                mac = PhoneUtil.getWdMac(mActivity);
                serialno = PhoneUtil.getSerialNumber(mActivity);
            } else {
                imei = PhoneUtil.getImei(mActivity);
                mac = PhoneUtil.getMac(mActivity);
                serialno = PhoneUtil.getSerialno(mActivity);
            }
            String androidId = PhoneUtil.getAndroidId(mActivity);
            String oaid = SdkConfigManager.getInstance().getOaid();
            String osVersion = PhoneUtil.getOsVersion();
            String model = PhoneUtil.getDeviceMODEL();
            String ip = DeviceIpHelper.getInstance().getDeviceIp();

            bean.setImei(imei);
            bean.setMac(mac);
            bean.setSerialno(serialno);
            bean.setAndroidId(androidId);
            bean.setOaid(oaid);
            bean.setOsVer(osVersion);
            bean.setTerminInfo(model);
            bean.setPackageName(mActivity.getPackageName());
            bean.setIp(ip);
            bean.setIs_xposed(existXposed);
            bean.setBrand(PhoneUtil.getDeviceBrand());

            SdkConfigManager.getInstance().setDeviceInfoBean(bean);
        }
        return bean;
    }

    /**
     * Puts each form in as a JSON string, not as a nested object. The keys deviceInfo,
     * deviceInfo1, deviceInfo2 and deviceInfo5 match the params codes "0"/default, "1", "2" and
     * "5" of getDeviceInfoMap.
     */
    private void addAllDeInfo(Map<String, Object> infoMap, DeviceInfoBean bean) {
        try {
            Map<String, Object> baseMap = new HashMap<>();
            addBaseDeInfo(baseMap, bean, false, false);
            String data1 = new JSONObject(baseMap).toString();

            HashMap<String, Object> encodeMapOne = new HashMap<>();
            addBaseDeInfo(encodeMapOne, bean, true, true);
            String data2 = new JSONObject(encodeMapOne).toString();

            HashMap<String, Object> encodeMapTwo = new HashMap<>();
            addBaseDeInfo(encodeMapTwo, bean, true, false);
            String data3 = new JSONObject(encodeMapTwo).toString();

            //添加扩展信息
            Map<String, Object> extendMap = getExtendInfo(bean);

            String data4 = new JSONObject(extendMap).toString();
            infoMap.put("deviceInfo", data1);
            infoMap.put("deviceInfo1", data2);
            infoMap.put("deviceInfo2", data3);
            infoMap.put("deviceInfo5", data4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts oaid, androidId and ipv6 with the single-argument aesEncrypt, and leaves package
     * name and brand plain. It always adds "encode":"1" and clickID, and adds two extra fields
     * only on the channel BiliGameAdHelper recognizes. SdkConfigManager then adds its types under
     * "types". An exception returns the fields already added.
     */
    private Map<String, Object> getExtendInfo(DeviceInfoBean bean) {
        Map<String, Object> map = new HashMap<>();
        try {

            String oaid = bean.getOaid();
            String androidId = bean.getAndroidId();
            String packageName = bean.getPackageName();
            String brand = bean.getBrand();
            String ipv6 = DeviceIpHelper.getInstance().getIpv6();
            map.put("oaid", AesUtil.aesEncrypt(oaid));
            map.put("androidId", AesUtil.aesEncrypt(androidId));
            map.put("package_name", packageName);
            map.put("brand", brand);
            map.put("ipv6", AesUtil.aesEncrypt(ipv6));
            map.put("clickID", SdkConfigManager.getInstance().getClickID());

            //B站渠道新增这2个字段
            if (BiliGameAdHelper.getInstance().isBiliChannel()) {
                map.put("bz_is_ad", BiliGameAdHelper.getInstance().isAd());
                map.put("bz_type", BiliGameAdHelper.getInstance().getType());
            }

            map.put("encode", "1");
            SdkConfigManager.getInstance().addTypesToExtend(map, "types");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * With isEncode, eight identifier fields are AES-encrypted, and isEncodeKey is passed on to
     * AesUtil. is_xposed, package_name and brand are always written in plain text.
     */
    private void addBaseDeInfo(Map<String, Object> infoMap, DeviceInfoBean bean, boolean isEncode, boolean isEncodeKey) {
        try {
            String mac = bean.getMac();
            String imei = bean.getImei();
            String serialno = bean.getSerialno();
            String androidId = bean.getAndroidId();
            String oaid = bean.getOaid();
            String osVer = bean.getOsVer();
            String terminInfo = bean.getTerminInfo();
            String ip = bean.getIp();
            String is_xposed = bean.getIs_xposed();
            String packageName = bean.getPackageName();
            String brand = bean.getBrand();

            if (isEncode) {
                mac = AesUtil.aesEncrypt(mac, isEncodeKey);
                imei = AesUtil.aesEncrypt(imei, isEncodeKey);
                serialno = AesUtil.aesEncrypt(serialno, isEncodeKey);
                androidId = AesUtil.aesEncrypt(androidId, isEncodeKey);
                oaid = AesUtil.aesEncrypt(oaid, isEncodeKey);
                osVer = AesUtil.aesEncrypt(osVer, isEncodeKey);
                terminInfo = AesUtil.aesEncrypt(terminInfo, isEncodeKey);
                ip = AesUtil.aesEncrypt(ip, isEncodeKey);
            }

            infoMap.put("is_xposed", is_xposed);
            infoMap.put("mac", mac);
            infoMap.put("imei", imei);
            infoMap.put("serialno", serialno);
            infoMap.put("androidId", androidId);
            infoMap.put("oaid", oaid);
            infoMap.put("osVer", osVer);
            infoMap.put("terminInfo", terminInfo);
            infoMap.put("ip", ip);
            infoMap.put("package_name", packageName);
            infoMap.put("brand", brand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInit() {
        return isServiceInit;
    }

    /**
     * The report is written even when the callable is null; only the dialog is skipped in that
     * case.
     */
    @Override
    public void realNameAuth(Callable callable) {
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "realNameAuth", "", "void");
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用realNameAuth 接口");
        if (callable == null) {
            return;
        }
        //显示实名认证弹框
        QueryIdCardDialog queryIdCardDialog = new QueryIdCardDialog(mActivity);
        queryIdCardDialog.showIdCardDialog(callable);
    }

    @Override
    public void security(IPritaTixCallback callback) {

    }

    @Override
    public void showHelpPage() {

    }

    @Override
    public void createShortcut(Callable callback) {

    }

    @Override
    public void checkScene(Callable callback) {

    }

    @Override
    public void navigateToScene(Callable callback) {

    }

    @Override
    public void loginNotify(String data) {

    }

    /**
     * Returns "" because this class has no launch options.
     */
    @Override
    public String getLaunchOptionsSync() {
        return "";
    }


    /**
     * 打开集合tap页
     *
     * @param plugName
     * @param params
     * @param callable
     */
    private void openTapCollections(String plugName, String params, Callable callable) {
        try {
            //标识tap登录
            if (plugName.equalsIgnoreCase("TapOtherLogin")) {
                Map map = JsonUtil.getInstance().fromJson(params, Map.class);
                map.put("type", "tapLogin");
                params = new Gson().toJson(map);
            }

            ToolPlug toolPlug = PlugManager.getInstance().getToolPlug("TapCollections", mActivity);
            if (toolPlug != null) {
                toolPlug.start(mActivity, callable, params);
            } else {
                if (callable != null) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用start接口 10");
                    callable.call("10");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * encode must be "1" or "2"; other values, blank or null, return "" without a report. "1" sets
     * isEncodeKey to true. Identifiers are read directly from PhoneUtil, DeviceIpHelper and
     * SdkConfigManager, not from the cached DeviceInfoBean. The closing report records the result
     * string, or "" after an exception, as its return value.
     */
    @Override
    public String getReportBaseInfo(String encode) {
        String result;
        try {
            if (PreCheck.isAnyBlankOrNull(encode)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用getReportBaseInfo接口传入参数为空");
                return "";
            }
            if (!"1".equals(encode) && !"2".equals(encode)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用getReportBaseInfo接口传入参数暂不支持");
                return "";
            }
            boolean isEncodeKey = "1".equals(encode);
            Map<String, Object> map = new HashMap<>();
            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            String media = PropertiesUtil.getPropertiesValue("media");
            String sdkVersionName = PropertiesUtil.getPropertiesValue("sdkVersionName");
            String mac = AesUtil.aesEncrypt(PhoneUtil.getMac(this.mActivity), isEncodeKey);
            String imei = AesUtil.aesEncrypt(PhoneUtil.getImei(this.mActivity), isEncodeKey);
            String androidId = AesUtil.aesEncrypt(PhoneUtil.getAndroidId(this.mActivity), isEncodeKey);
            String oaid = AesUtil.aesEncrypt(SdkConfigManager.getInstance().getOaid(), isEncodeKey);
            String ipv6 = AesUtil.aesEncrypt(DeviceIpHelper.getInstance().getIpv6(), isEncodeKey);
            String ipv4 = AesUtil.aesEncrypt(DeviceIpHelper.getInstance().getIpv4(), isEncodeKey);
            map.put("game_code", game);
            map.put("channel", channelType);
            map.put("app_version", ApkUtil.getVersionName(this.mActivity));
            map.put("media", media);
            map.put("os_version", PhoneUtil.getOsVersion());
            map.put("model", PhoneUtil.getDeviceMODEL());
            map.put("mac", mac);
            map.put("imei", imei);
            map.put("androidId", androidId);
            map.put("oaid", oaid);
            map.put("ipv6", ipv6);
            map.put("ipv4", ipv4);
            map.put("encode", encode);
            Activity activity = this.mActivity;
            // Checked here because this method does not require initSDK to have stored an
            // activity.
            map.put("package_name", activity == null ? "" : activity.getPackageName());
            map.put("brand", PhoneUtil.getDeviceBrand());
            map.put("clickID", SdkConfigManager.getInstance().getClickID());
            map.put("version", sdkVersionName);
            map.put("plug", SdkConfigManager.getInstance().getMonitorPlug());
            map.put("lt_uuid", SdkConfigManager.getInstance().getLtDeviceUUID());
            map.put("session_id", SdkConfigManager.getInstance().getSessionId());
            if (BiliGameAdHelper.getInstance().isBiliChannel()) {
                map.put("bz_is_ad", BiliGameAdHelper.getInstance().isAd());
                map.put("bz_type", BiliGameAdHelper.getInstance().getType());
            }
            // Here SdkConfigManager adds its types under "privacy_types", not "types" as in
            // getExtendInfo.
            SdkConfigManager.getInstance().addTypesToExtend(map, "privacy_types");
            result = new JSONObject(map).toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        ShushuLogHelper.getInstance().interfaceReport(this.mActivity, "getReportBaseInfo", "", result);
        return result;
    }

    @Override
    public void rechargeList(IPritaTixCallback callback) {

    }

    @Override
    public void spendingList(IPritaTixCallback callback) {

    }

    /**
     * Always reports that auto-login is possible.
     */
    @Override
    public String canAutoLogin() {
        return "1";
    }

    /**
     * Only "0" turns domain racing off; null, "", "1" and every other value turn it on.
     */
    @Override
    public void switchBackupDomainsFunction(String switchFlag) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏设置域名竞速开关： " + switchFlag);
        ShushuLogHelper.getInstance().interfaceReport(mActivity, "switchBackupDomainsFunction", switchFlag, "void");
        boolean isOpen = true;
        if ("0".equals(switchFlag)){
            isOpen = false;
        }
        DomainRaceHelper.getInstance().setIsOpen(isOpen);
    }

    /**
     * Only the exact type "filePath" treats imageInfo as a path; every other value, including
     * null, treats it as a base64 string.
     */
    @Override
    public void saveImageToAlbum(String imageInfo, String type, Callable callable) {
        if ("filePath".equals(type)) {
            //filePath
            SaveAlbumHelper.saveImagePathToAlbum(mActivity, imageInfo, callable);
        } else {
            //base64String
            SaveAlbumHelper.saveBase64ToAlbum(mActivity, imageInfo, callable);
        }
    }

    @Override
    public void saveImageToAlbum(byte[] bytes, Callable callable) {
        SaveAlbumHelper.saveBytesToAlbum(mActivity, bytes, callable);
    }

    @Override
    public void getPayOrderStatus(String params, Callable<String> callable) {

    }

    /**
     * The status check and the settings screen below are handled by PermissionHelper's static
     * methods.
     */
    @Override
    public void getPermissionStatus(String params, Callable callable) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "getPermissionStatus：调用");
        PermissionHelper.getPermissionStatus(mActivity, params, callable);
    }

    @Override
    public void openPermissionSetting() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "openPermissionSetting：调用");
        PermissionHelper.openPermissionSettings(mActivity);
    }

    /**
     * Returns the helper's string unchanged; the network query below works the same way.
     */
    @Override
    public String getBatteryInfo() {
        return BatteryInfoUtil.getBatteryInfo(mActivity);
    }

    @Override
    public String getNetworkInfo() {
        return NetworkInfoUtil.getNetworkInfo(mActivity);
    }

    public void setChannel(String channel) {

    }

    @Override
    public void connect(String params, Callable<Integer> callable) {

    }

    @Override
    public void disconnect(String params, Callable<Integer> callable) {

    }

    @Override
    public void activate(IPritaTixCallback callback) {

    }

    @Override
    public void showBindAccountPage() {

    }

}
