/*
 * Holds one process-wide set of SDK runtime settings: service base URLs, per-channel, plugin,
 * payment and resource config maps, the logged-in user, device identifiers and privacy-agreement
 * flags. initConfig starts a background thread that fetches a remote config up to three times,
 * checks it against its MD5 token and decrypts it, while a four-second Timer falls back to the
 * locally loaded config. Whichever path wins runs parseSdkConfig, which keeps previous values
 * where the config is blank and then applies environment overrides from EnvUtils. Agreement state
 * lives in SharedPreferences and in DES-encrypted per-game files, and dealPrivacy uses it to
 * decide when to launch the game's main activity. The report methods post signed payloads to the
 * logmonitor or sdkLog base URLs, so a config must be parsed before they are called.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melleria.sdk.http.HttpClient;
import com.melleria.sdk.http.util.LogUtils;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.DeviceInfoBean;
import com.pritatix.sdk.bean.PolicyReportTypeItemBean;
import com.pritatix.sdk.bean.PrivacyPermissionBean;
import com.pritatix.sdk.bean.SdkConfig;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.AgreePrivacyDialog;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.http.BackupDomainsModel;
import com.pritatix.sdk.plug.helper.HttpDnsHelper;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CheckAndUpdateProtocolUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.ExceptionReportUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.ObjectUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.TipsTestingViewUtil;
import com.pritatix.sdk.view.PrivacyPolicyIndexDialog;
import com.pellarix.check.utils.EnvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SdkConfig业务类
 */
public class SdkConfigManager {

    /**
     * Set by initContext or setActivity. It is the Context for addTypesToExtend, getMd5InfoList,
     * getLtDeviceName, the no-argument getLtDeviceUUID and the test badge in formatSdkConfig.
     * While it is null, getLtDeviceName returns "Android" and getLtDeviceUUID() returns "12345678"
     * unless an id is already cached in memory.
     */
    private Activity mActivity = null;
    /**
     * sdk配置  1：在线配置 2：本地缓存 3：jar内置
     */
    private String mConfigType = "2";
    /**
     * Filled lazily by getPrivacyPermissionMap. It is public and non-final, so setting it back to
     * null makes the next call re-read permissions.json.
     */
    public Map<String, PrivacyPermissionBean> mPrivacyPermission;

    // apk的签名key
    private String mApkSign = "lt_init_apksign_memory_value";
    // oaid
    private String mOaid = "lt_init_oaid_memory_value";
    // 是否支持暗黑模式
    private boolean isSupportDarkMode = false;
    // sdk初始化行为开始时间
    private long initTime = 0;
    // 登录失败 logmonitor上报时间戳
    private long loginErrorTime = 0;
    public static final String LOCAL_PERMISSIONS_KEY = "local_permissions_key";
    private DeviceInfoBean deviceInfoBean;
    /**
     * The lookup passed to ApkUtil.getInstallApp by reportAppInfo. If it is null or empty, nothing
     * is reported.
     */
    private Map<String, String> appInfo;

    // sdk初始化行为开始时间
    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }


    /**
     * 是否已存在隐私协议
     *
     * @param activity
     * @return
     */
    public boolean isPrivacyPolicyExist(Activity activity) {
        // The result is false only when no agreement is stored. Any exception, such as a stored
        // value of another type failing the cast, falls through to true, and dealPrivacy then
        // skips the first-run dialog.
        try {
            if ("130077".equals(mChannelNo)) {
                // Only channel "130077" also checks an int flag in a preference file named after
                // the package, e.g. package "a.b" gives file "a.b.v2.playerprefs". A value of 1
                // counts as agreed without reading the newer key.
                int isYdx = (int) SharedPreferencesUtil.get(activity, activity.getPackageName() + ".v2.playerprefs", "UserAgreementAccepted", 0);
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "ydx 获取旧keyUserAgreementAccepted的值：" + isYdx);
                if (isYdx == 1) {
                    return true;
                }
            }
            // dealPrivacy's first-run dialog writes true to this key on a positive click, so the
            // two must keep the same key name.
            return (boolean) SharedPreferencesUtil.get(activity, "policy_exist_type_23", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * 获取隐私协议更新提示标记
     *
     * @param activity
     * @return
     */
    public String getPolicyUpdateTipsShowTag(Activity activity) {
        // Returns the stored string, or "0" when the key was never written. dealPrivacy shows the
        // update dialog only when the value is "1", and resets it to "0" after the user agrees.
        return (String) SharedPreferencesUtil.get(activity, "policy_update_tips_exist_type", "0");
    }

    /**
     * 获取隐私提示单独标记
     *
     * @param activity
     * @return
     */
    public String getPolicyTipsSoloTag(Activity activity) {
        // Returns the stored flag or "0" if absent. This class never writes this key or the two
        // solo-tag keys below, so their values come from elsewhere.
        return (String) SharedPreferencesUtil.get(activity, "tips_solo_tag", "0");
    }

    /**
     * 获取隐私协议更新提示单独标记
     *
     * @param activity
     * @return
     */
    public String getPolicyUpdateTipsSoloTag(Activity activity) {
        return (String) SharedPreferencesUtil.get(activity, "update_tips_solo_tag", "0");
    }

    /**
     * 获取软著协议单独标记
     *
     * @param activity
     * @return
     */
    public String getPolicyLicenseSoloTag(Activity activity) {
        return (String) SharedPreferencesUtil.get(activity, "license_protocol_solo_tag", "0");
    }


    /**
     * 指定文件和key下是否已同意隐私协议
     *
     * @param activity
     * @return
     */
    public boolean isPrivacyPolicyExist(Activity activity, String spFileName, String spKey) {
        // Reads from a caller-named preference file and defaults to false. It pairs with
        // addAgreePrivacyPolicy and cancelPrivacyPolicy, which must be given the same file and
        // key.
        return (boolean) SharedPreferencesUtil.get(activity, spFileName, spKey, false);
    }

    /**
     * 添加节点隐私协议
     *
     * @param activity
     */
    public void addAgreePrivacyPolicy(Activity activity, String spFileName, String spKey) {
        // Stores true under the given file and key. cancelPrivacyPolicy removes the key, after
        // which isPrivacyPolicyExist with the same arguments returns false again.
        SharedPreferencesUtil.put(activity, spFileName, spKey, true);
    }

    public void cancelPrivacyPolicy(Activity activity, String spFileName, String spKey) {
        try {
            // Removal failures are printed and swallowed, so callers never see an exception from
            // this method.
            SharedPreferencesUtil.remove(activity, spFileName, spKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 是否上报过隐私协议弹窗
     *
     * @param type
     */
    public boolean isPrivacyPolicyReport(String type) {
        // The record lives in an encrypted file keyed "<game>_<type>". After decryption it is a
        // comma-separated list of entries, each a channel number followed by a yyyy-MM-dd date, as
        // written by addAgreePrivacyPolicyRecord.
        String game = PropertiesUtil.getPropertiesValue("game");
        String channelNo = PropertiesUtil.getPropertiesValue("channelType");

        String key = game + "_" + type;
        try {
            String str = FileUtil.loadPritatixData(key);
            // A missing or empty file means no record, so the answer is false.
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            // If decryption yields empty text, the file is deleted so the next
            // addAgreePrivacyPolicyRecord starts a fresh list instead of appending to unreadable
            // data.
            String result = DesUtil.decrypt(str);
            if (TextUtils.isEmpty(result)) {
                FileUtil.deletePritatixFile(key);
                return false;
            }
            // Matching is by prefix on each entry; the date part is not read here. For example,
            // with channelType "88" and entries "77<date>,88<date>", the second entry matches and
            // the method returns true.
            String[] split = result.split(",");
            for (String item : split) {
                if (item.startsWith(channelNo)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            // Any failure, including a decrypt exception, deletes the record file and reports
            // false, so a damaged file is treated as no record.
            FileUtil.deletePritatixFile(key);
        }
        return false;
    }

    /**
     * 添加隐私协议弹窗上报记录
     *
     * @param type
     */
    public void addAgreePrivacyPolicyRecord(String type) {
        String game = PropertiesUtil.getPropertiesValue("game");
        String channelNo = PropertiesUtil.getPropertiesValue("channelType");
        String key = game + "_" + type;
        // The stored date is today plus two years, formatted yyyy-MM-dd and appended straight
        // after the channel number with no separator.
        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, 2);
        String timeStr = DateUtil.getTimeFormat(cal.getTime(), "yyyy-MM-dd");
        // Example: channel "88" gives the entry "88" followed by the yyyy-MM-dd date, which is the
        // shape isPrivacyPolicyReport's prefix check expects.
        String str = channelNo + timeStr;
        try {
            String content = FileUtil.loadPritatixData(key);
            String data = null;
            // The existing list is decrypted and the new entry appended after a comma, so each
            // call adds one entry even if the channel is already present.
            if (!TextUtils.isEmpty(content)) {
                data = DesUtil.decrypt(content);
            }
            if (!TextUtils.isEmpty(data)) {
                str = data + "," + str;
            }
            // The whole list is re-encrypted and overwrites the file under the same key.
            FileUtil.savePritatixData(DesUtil.encrypt(str), key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消隐私协议弹窗上报记录
     *
     * @param type
     */
    public void cancelPrivacyPolicyRecord(String type) {
        // Removes the first entry that starts with the current channel number and rewrites the
        // file. If the file is missing, nothing happens; if it decrypts to empty text, the file is
        // deleted.
        String game = PropertiesUtil.getPropertiesValue("game");
        String channelNo = PropertiesUtil.getPropertiesValue("channelType");
        String key = game + "_" + type;
        try {
            String data = FileUtil.loadPritatixData(key);
            if (TextUtils.isEmpty(data)) {
                return;
            }

            String resultData = DesUtil.decrypt(data);
            if (TextUtils.isEmpty(resultData)) {
                FileUtil.deletePritatixFile(key);
                return;
            }
            String[] split = resultData.split(",");
            // Only the first matching index is handled because of the break after saving.
            for (int i = 0; i < split.length; i++) {
                if (!split[i].startsWith(channelNo)) {
                    continue;
                }
                String resultStr = "";
                // Trace for the first entry: "B1,C2" with channel "B" becomes ",C2" after the
                // replace, and substring(1) drops the comma to give "C2". A single entry "B1"
                // becomes the empty string, which is then encrypted and saved.
                if (i == 0) {
                    resultStr = resultData.replace(split[i], "");
                    if (split.length > 1) {
                        resultStr = resultStr.substring(1);
                    }
                } else {
                    // Trace for a later entry: "A1,B2,C3" with channel "B" has ",B2" removed,
                    // giving "A1,C3".
                    resultStr = resultData.replace("," + split[i], "");
                }
                FileUtil.savePritatixData(DesUtil.encrypt(resultStr), key);
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报用户同意行为
     *
     * @param userBean
     * @param isJapanese
     * @param click
     * @param target
     */
    public void reportPrivacyPolicyPermission(UserBean userBean, boolean isJapanese, String click, String target, Callable callable) {
        // Builds the params map, adds an MD5 signature, and posts it as a form body
        // "params=<json>" to the logmonitor gdprAgreeLog endpoint. The callable runs with null
        // only after a non-blank response parses, whether or not the status is "success". A blank
        // response or a parse exception skips it.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("channel", mChannelNo);
            // With no user, the account is sent as an empty string rather than being left out.
            params.put("account", userBean != null ? userBean.getSid() : "");
            params.put("gameCode", mGame);
            // The node is "2" for the Japanese variant and "1" otherwise.
            params.put("node", isJapanese ? "2" : "1");

            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("click", click);
            extInfo.put("type", target);
            // extInfo is nested as a JSON string, not as an object, inside params.
            params.put("extInfo", JsonUtil.getInstance().toJson(extInfo));
            String timeFormat = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
            params.put("updateTime", timeFormat);
            params.put("version", "1.0");
            String sign = "REPORT_SIGN_KEY_PLACEHOLDER";

            // The signature is the MD5 of the exact updateTime string sent in params followed by a
            // fixed key. Both must come from the same timeFormat value or the signature will not
            // match the timestamp.
            String md5 = MD5Util.getMD5(timeFormat + sign);
            params.put("sign", md5);
            // The server receives one form field, params, whose value is the whole map serialized
            // as JSON.
            String data = String.format("params=%s", ObjectUtil.toJson(params));
            // The base URL comes from logmonitorUrl, which is set only after parseSdkConfig or
            // setLogmonitorUrl has run.
            String tempUrl = SdkConfigManager.getInstanse().getLogmonitorUrl();
            String url = tempUrl + "/api/log_report!gdprAgreeLog.action";
            HttpUtils.asyncPost(url, data, new Callable<String>() {
                @Override
                public void call(String result) {
                    if (PreCheck.isAnyBlank(result)) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission fail");
                        return;
                    }
                    try {
                        BaseBean baseBean = JsonUtil.getInstance().fromJson(result, BaseBean.class);
                        if (baseBean != null && "success".equals(baseBean.getStatus())) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission success");
                        } else {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPrivacyPolicyPermission fail");
                        }
                        // Reached only after a non-blank response has parsed, so the callback
                        // fires on success or on a non-success status, but not on an empty
                        // response.
                        if (callable != null) {
                            callable.call(null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报已安装的违规性应用信息
     *
     * @param activity
     * @param userBean
     */
    public void reportAppInfo(Activity activity, UserBean userBean) {
        // The sid is read directly from userBean. A null user throws inside the try, and the outer
        // catch logs the failure, so nothing is reported.
        try {
            Map<String, String> appInfo = getInstanse().getAppInfo();
            if (appInfo == null || appInfo.isEmpty()) {
                return;
            }
            // getInstallApp matches the appInfo lookup against the device. A blank result means
            // there is nothing to report.
            String packageNo = ApkUtil.getInstallApp(activity, appInfo);
            if (PreCheck.isAnyBlank(packageNo)) {
                return;
            }
            // The sid is part of both the body and the signature, so it must be the same value in
            // each.
            String sid = userBean.getSid();
            String sdkVersion = PropertiesUtil.getPropertiesValue("sdkVersionName");
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The screenDpi field carries the pixel size of the default display, e.g. "1080x2400",
            // not a density.
            String screenDpi = metrics.widthPixels + "x" + metrics.heightPixels;
            String checkTime = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
            // The signature covers game, packageNo, sid, checkTime and SdkConstant.G_2 in this
            // order, and the MD5 hex is lowercased.
            String sign = MD5Util.getMd5(mGame + packageNo + sid + checkTime + SdkConstant.G_2).toLowerCase();
            Map<String, Object> params = new HashMap<>();
            params.put("packageNo", packageNo);
            params.put("gameCode", mGame);
            params.put("channelNo", mChannelNo);
            params.put("sid", sid);
            params.put("checkTime", checkTime);
            params.put("gameVersion", ApkUtil.getVersionName(activity));
            params.put("sdkVersion", sdkVersion);
            params.put("osVersion", PhoneUtil.getOsVersion());
            params.put("sdkVersion", sdkVersion);
            params.put("screenDpi", screenDpi);
            params.put("sign", sign);
            // The URL is built from the current logmonitorUrl, and the upload itself happens on a
            // separate thread in doReportAppInfo.
            doReportAppInfo(activity, getInstanse().getLogmonitorUrl() + "/api/plugin_check_log!report.action", params,
                    sid, packageNo);
        } catch (Exception ex) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报违规性应用列表异常");
            ex.printStackTrace();
        }
    }

    /**
     * Starts a new thread that calls HttpUtils.asyncPost, so the caller returns at once. The
     * response is only logged; nothing is returned or retried.
     */
    private void doReportAppInfo(Activity activity, String url, Map params, String sid, String packageNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.asyncPost(url, params, new Callable<String>() {
                    @Override
                    public void call(String result) {
                        // A blank response or one containing the poor-network text is logged as a
                        // failure. Any other response is parsed as JSON.
                        if (!PreCheck.isAnyBlank(result) && !result.contains("您当前网络不佳，请稍后再试")) {
                            try {
                                // Only status "success" logs success. Any other status logs
                                // nothing, and invalid JSON logs the exception message.
                                if ("success".equals(new JSONObject(result).getString("status"))) {
                                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报违规性app信息成功");
                                }
                            } catch (Exception ex) {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报违规性app信息异常");
                                ex.printStackTrace();
                            }
                            return;
                        }
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报违规性app信息失败");
                    }
                });
            }
        }).start();
    }

    /**
     * The appInfo lookup is only stored and returned here; reportAppInfo reads it through the
     * singleton.
     */
    public Map<String, String> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(Map<String, String> appInfo) {
        this.appInfo = appInfo;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    /**
     * 从permissions.json读取权限说明
     *
     * @param context
     * @return
     */
    public Map<String, PrivacyPermissionBean> getPrivacyPermissionMap(Context context) {
        // permissions.json is parsed once with Gson into a name-to-bean map. Later calls return
        // the cached map without looking at the context argument.
        if (mPrivacyPermission == null) {
            String json = FileUtil.readJsonFile("permissions.json", context);
            mPrivacyPermission = new Gson().fromJson(json, new TypeToken<Map<String, PrivacyPermissionBean>>() {
            }.getType());
        }
        return mPrivacyPermission;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getInstance or
     * getInstanse, during class initialization.
     */
    private static class SdkConfigManagerHolder {
        private static final SdkConfigManager INSTANCE = new SdkConfigManager();
    }

    /**
     * game and channelType are read once from the properties. This class has no setter for them,
     * so they keep these values for the life of the process.
     */
    private SdkConfigManager() {
        mGame = PropertiesUtil.getPropertiesValue("game");
        mChannelNo = PropertiesUtil.getPropertiesValue("channelType");
    }

    /**
     * Stores the activity and creates a session UUID only if none exists, so repeated calls keep
     * the same session id. getSessionId also creates one lazily.
     */
    public void initContext(Activity activity) {
        mActivity = activity;
        if (PreCheck.isAnyBlankOrNull(mSessionId)) {
            mSessionId = UUID.randomUUID().toString();
        }
    }

    /**
     * Only stored and returned by the two accessors below; nothing else in this class reads it.
     */
    private boolean needActivate = false;

    public boolean isNeedActivate() {
        return needActivate;
    }

    public void setNeedActivate(boolean activate) {
        needActivate = activate;
    }


    /**
     * Returns the same instance as getInstance; several methods in this class still call this
     * spelling.
     */
    @Deprecated
    public static SdkConfigManager getInstanse() {
        return SdkConfigManagerHolder.INSTANCE;
    }

    public static SdkConfigManager getInstance() {
        return SdkConfigManagerHolder.INSTANCE;
    }

    /**
     * 4000 ms, used both as the Timer delay in initConfig and as the time budget MyRunnable
     * measures against when deciding whether to call back.
     */
    public static final int TIMEOUT_CONFIG = 1000 * 4;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 0;
    // 文件保存的PATH
    public static final String SDKCONFIG_SAVE_FILE = "sdkconfig.txt";

    /**
     * The URL fields start as null and are filled by parseSdkConfig, then possibly overwritten by
     * dealDomain from environment info. The setters below replace them directly.
     */
    private String ltPayUrl;
    private String backupLtPayUrl;
    private String payUrl;
    private String loginUrl;
    private String vipUrl;
    private String loginChannelUrl;
    private String accountUrl;
    private String memberUrl;
    private String kernelUrl;
    private String logmonitorUrl;
    private String adsUrl;
    private String logUrl;
    private String sdkLogUrl;
    private String helpUrl;
    private String bbsUrl;
    private String skyeyeUrl;
    private String skyeyeServiceUrl;
    private String backupLoginUrl1;
    private String backupLoginUrl2;
    private String backupPayUrl1;
    private String backupPayUrl2;
    private String surveyUrl;
    private String nodeUrl;
    /**
     * mGame and mChannelNo are fixed in the constructor; mPlatform is only set through
     * setPlatform.
     */
    private String mGame;
    private String mChannelNo;
    private String mPlatform;
    // 是否开启功耗监控
    private String recordBattery;
    // 是否开启监测SIM卡状态
    private String checkSim;
    /**
     * Only stored and returned by setOaidCode and getOaidCode.
     */
    private int mOaidCode;
    /**
     * Created lazily by initContext or getSessionId and never reset here, so one process keeps one
     * session id.
     */
    private String mSessionId;
    // 登录是否需要重试的开关
    private String mLoginRetry;
    // 支付是否需要重试的开关
    private String mPayRetry;
    // 是否为支付沙盒环境
    private String mPaySandbox;

    /**
     * Replaced by parseSdkConfig whenever the config carries a non-null value.
     */
    private BackupDomainsModel backupDomains;
    // 代理地址
    private String proxyAddress;
    /**
     * safeUrl and safeKey are only taken from a config when non-blank, so a later config without
     * them keeps the earlier values.
     */
    private String safeUrl;
    private String safeKey;

    //设备信息
    private String mLtDeviceName;
    /**
     * In-memory cache for getLtDeviceUUID. Once set, neither preferences nor the Android ID is
     * read again.
     */
    private String mLtDeviceUUID;

    /**
     * Loaded by loadLocalSdkConfig or by MyRunnable before its network attempts. The TimerTask and
     * the failure paths parse it as the fallback.
     */
    private SdkConfig mLocalSdkConfig;

    // 开关配置
    private Map<String, Object> independentSwitches;

    /**
     * Set only through setLoginUser, which also saves the sid to preferences.
     */
    public UserBean getLoginUser() {
        return mLoginUser;
    }

    /**
     * Returns an empty string when no user is set. addTypesToExtend and addPrivacyTypesToDynamic
     * treat a blank sid as nothing to do.
     */
    public String getLoginSid() {
        if (mLoginUser != null) {
            return mLoginUser.getSid();
        }
        return "";
    }

    /**
     * The sid is saved under policy_report_account_key. A null user or sid stores an empty string
     * rather than removing the key.
     */
    public void setLoginUser(Context context, UserBean loginUser) {
        mLoginUser = loginUser;
        if (loginUser != null && loginUser.getSid() != null) {
            SharedPreferencesUtil.put(context, "policy_report_account_key", loginUser.getSid());
        } else {
            SharedPreferencesUtil.put(context, "policy_report_account_key", "");
        }
    }

    private UserBean mLoginUser;
    /**
     * 渠道的配置文件
     */
    private Map<String, String> mChannelConfigMap = new HashMap<>();

    /**
     * Maps a plugin name to its raw JSON string. parseSdkConfig only adds or overwrites entries
     * and never clears them, so keys from an earlier config survive a later one that omits them.
     */
    private Map<String, String> mPlugConfigMap = new HashMap<>();

    /**
     * 支付的配置文件
     */
    private Map<String, String> mPayConfigMap = new HashMap<>();

    /**
     * 基础配置文件
     */
    private Map<String, String> mValueConfigMap = new HashMap<>();

    /**
     * url地址的配置文件
     */
    private Map<String, String> mUrlApiMap = new HashMap<>();

    /**
     * Returns null for a name no config has supplied.
     */
    public String getUrlApi(String key) {
        return mUrlApiMap.get(key);
    }

    public void setUrlApi(String key, String value) {
        mUrlApiMap.put(key, value);
    }

    //统计媒体流入时上报的clickid
    private String mClickID = "";
    // 记录媒体插件的值
    private String mMonitorPlug = "default";

    /**
     * Starts MyRunnable on a new thread, then schedules a TimerTask after TIMEOUT_CONFIG. The
     * callable receives mConfigType: "1" for remote, "2" for the cached file, "3" for the built-in
     * config. Each completion path cancels the Timer, which stops the TimerTask if it has not yet
     * run.
     */
    public void initConfig(Context context, Callable<String> callable) {
        ShuShuEventManager.sharedInstance().sdkReport("config_start", "", true);
        // 读取并获取渠道/支付/地址等配置文件
        Timer mTimer = new Timer();
        try {
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Uses the same monitor as the synchronized parseSdkConfig and MyRunnable's
                    // success block. A remote parse and this fallback check therefore cannot
                    // interleave.
                    synchronized (SdkConfigManager.this) {
                        // If the remote config already set mConfigType to "1", the local one is
                        // not parsed over it. If MyRunnable has not yet loaded mLocalSdkConfig,
                        // nothing is parsed and the callback gets the initial value "2".
                        if (mLocalSdkConfig != null && !"1".equals(mConfigType)) {
                            parseSdkConfig(mLocalSdkConfig);
                        }
                    }
                    // After four seconds, the caller continues with whatever config is in place,
                    // even while the network attempts are still running.
                    if (callable != null) {
                        callable.call(mConfigType);
                    }
                    // Cancelling from inside the task ends the Timer's thread.
                    mTimer.cancel();
                    // Sent whenever the timer fires, including when the remote config had already
                    // been applied after the time budget.
                    ShuShuEventManager.sharedInstance().sdkReport("config_timeout", "", true);
                }
            };

            // The fetch thread starts before the timer is scheduled. Both refer to the same Timer
            // so either side can cancel it.
            MyRunnable runnable = new MyRunnable(context, callable, mTimer);
            new Thread(runnable).start();
            // One-shot schedule: the task runs once after 4000 ms unless cancelled first.
            mTimer.schedule(mTimerTask, TIMEOUT_CONFIG);
        } catch (Exception e) {
            // If setting up the thread or timer throws, the local config is parsed and the
            // callback runs synchronously on the caller's thread.
            e.printStackTrace();
            if (mLocalSdkConfig != null) {
                parseSdkConfig(mLocalSdkConfig);
            }
            if (callable != null) {
                callable.call(mConfigType);
            }
            mTimer.cancel();
        }

    }

    /**
     * An inner class, so it reads and writes the enclosing manager's fields such as
     * mLocalSdkConfig and mConfigType.
     */
    class MyRunnable implements Runnable {
        private Context mContext;
        private Callable<String> mCallable;
        private Timer mTimer;

        public MyRunnable(Context pContext, Callable<String> pCallable, Timer pTimer) {
            mContext = pContext;
            mCallable = pCallable;
            mTimer = pTimer;
        }

        @Override
        public void run() {
            // Loads the local config first, which also sets mConfigType to "2" or "3", so every
            // fallback path below has something to parse.
            if (mLocalSdkConfig == null) {
                mLocalSdkConfig = getLocalSdkConfig(mContext);
            }

            try {
                // The file name comes from the property "<game>_version" when present; otherwise
                // it is derived from the channel number below.
                String version = PropertiesUtil.getPropertiesValue(mGame + "_version");
                String sdkConfigUrl = PropertiesUtil.getPropertiesValue("sdkConfigUrl");
                // When no sdkConfigUrl property is set, a fixed base URL stored encrypted is
                // decrypted with AesUtil.
                if (TextUtils.isEmpty(sdkConfigUrl)) {
                    sdkConfigUrl = "l0o+sf9jL0J6xYkhMqOHIuskVyzZ52W9hmBhoYvw9cM=";
                    sdkConfigUrl = AesUtil.decrypt(sdkConfigUrl);
                }
                // Example: channel "1001" gives "1001_channel_config.json", or
                // "1001_qihang_channel_config.json" when getSdkCp returns "demo" for this game.
                if (PreCheck.isAnyBlankOrNull(version)) {
                    String sdkCp = BaseUtil.getSdkCp(mGame);
                    if ("demo".equals(sdkCp)) {
                        //demo
                        version = mChannelNo + "_qihang_channel_config.json";
                    } else {
                        version = mChannelNo + "_channel_config.json";
                    }
                }
                StringBuffer request = new StringBuffer();
                // The request URL is base/game/version, e.g.
                // "<base>/<game>/1001_channel_config.json".
                request.append(sdkConfigUrl).append("/").append(mGame).append("/").append(version);

                String path = "";
                boolean useDefault = false;
                long start = new Date().getTime();
                SdkConfig defaultConfig = null;
                // 最多请求三次
                for (int i = 0; i < 3; i++) {
                    // Up to three GET attempts with no delay between them. A response that fails
                    // verifyAndGetConifg counts as a failure, the same as a network error.
                    ShuShuEventManager.sharedInstance().requestConfigStart(request.toString());
                    path = HttpUtils.get(request.toString(), "");
                    SdkConfig config = verifyAndGetConifg(path);
                    // 请求配置失败的话 继续重试
                    if (config == null) {
                        // Each failed attempt is reported with code -1001.
                        ShuShuEventManager.sharedInstance().requestConfigFail(request.toString(), "-1001", "网络异常");
                        if (!useDefault) {
                            long end = new Date().getTime();
                            long v = end - start;
                            // 当第三次并且请求失败耗时在4秒内，就使用本地的
                            if (i == 2 && v < TIMEOUT_CONFIG) {
                                // Only the third failure inside the 4000 ms budget applies the
                                // local config here. For example, three failures within 1500 ms
                                // call back at once instead of waiting for the timer; slower
                                // failures leave the fallback to the TimerTask.
                                useDefault = true;
                                parseSdkConfig(mLocalSdkConfig);
                                if (mCallable != null) {
                                    mCallable.call(mConfigType);
                                }
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                            }
                        }
                    } else {
                        //请求成功了
                        synchronized (SdkConfigManager.this) {
                            // mConfigType becomes "1" before parsing and inside the lock. A
                            // TimerTask that runs after this sees "1" and does not parse the local
                            // config over the remote one.
                            mConfigType = "1";
                            ShuShuEventManager.sharedInstance().requestConfigSuccess(request.toString());
                            defaultConfig = config;
                            // defaultConfig records the success so the save step below can compare
                            // tokens.
                            parseSdkConfig(defaultConfig);
                        }
                        long end = new Date().getTime();
                        long v = end - start;
                        // 如果在超时时间内，那么即可返回配置文件
                        if (!useDefault && v < TIMEOUT_CONFIG) {
                            // The callback runs only if the success came within 4000 ms. A later
                            // success still updates the fields, but the caller has already been
                            // called back by the TimerTask.
                            if (mCallable != null) {
                                mCallable.call(mConfigType);
                            }
                            mTimer.cancel();
                        }
                        // Stops retrying after the first verified config.
                        break;
                    }
                }

                // 请求成功且与本地配置不同时保存起来
                if (defaultConfig != null && (mLocalSdkConfig == null || !defaultConfig.getToken().equals(mLocalSdkConfig.getToken()))) {
                    // The raw response is saved only when it differs from the local config by
                    // token, or when no local config exists. The file goes to
                    // <filesDir>/pritatixSdk, the same path getLocalSdkConfig reads.
                    String filePath = mContext.getFilesDir().getPath() + "/pritatixSdk";
                    try {
                        FileUtil.saveData(path, filePath, SDKCONFIG_SAVE_FILE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Computes and caches the APK signature on this background thread after the config
                // work.
                setApkSign(mContext);
            } catch (Exception e) {
                // On any unexpected exception, the local config is parsed and the caller is called
                // back, so the caller is not left waiting for the timer.
                e.printStackTrace();
                parseSdkConfig(mLocalSdkConfig);
                if (mCallable != null) {
                    mCallable.call(mConfigType);
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
        }
    }

    /**
     * Returns a config only when the JSON has "token" and "SdkConfig" entries and the MD5 of
     * SdkConfig plus BaseConstantUtil.G_1 equals the token. The SdkConfig text is then
     * DES-decrypted and mapped to SdkConfig. Every other case returns null.
     */
    private SdkConfig verifyAndGetConifg(String json) {
        SdkConfig config = null;
        try {
            // Null input and the poor-network text both skip parsing and return null.
            if (json != null && !json.contains("您当前网络不佳，请稍后再试")) {
                Map<String, Object> map = JsonUtil.fromJson(json);
                if (map != null) {
                    // A missing key throws a NullPointerException, which the outer catch turns
                    // into a null result.
                    String token = map.get("token").toString();
                    String jsconStr = map.get("SdkConfig").toString();
                    String md5Str = jsconStr + BaseConstantUtil.G_1;
                    String md5 = MD5Util.getMD5(md5Str);
                    // An MD5 mismatch returns null, so a tampered or truncated response counts as
                    // a failed attempt in MyRunnable.
                    if (md5 != null && md5.equals(token)) {
                        ShuShuEventManager.sharedInstance().configCheckMd5Success(md5, token);
                        // Decryption runs only after the MD5 check passes, on the same string that
                        // was hashed.
                        String jsonType = DesUtil.decryptConfig(jsconStr);
                        if (jsonType != null) {
                            try {
                                config = JsonUtil.getInstance().fromJson(jsonType, SdkConfig.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only a JSON mapping failure after a successful decrypt sets the
                                // HttpDns flag; other failures leave it alone.
                                HttpDnsHelper.getInstance().setNeedResolveHost(true);
                            }
                            if (config != null) {
                                // The token stays on the object so MyRunnable can compare remote
                                // and local configs without comparing every field.
                                config.setToken(token);
                            }
                        }
                    } else {
                        ShuShuEventManager.sharedInstance().configCheckMd5Fail(md5, token);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 获取本地配置文件
     *
     * @param context
     */
    private SdkConfig getLocalSdkConfig(Context context) {
        // Tries the cached response file first, with the same MD5 check as a remote response, then
        // falls back to the encrypted config held in the property named by the game code. As a
        // side effect it sets mConfigType to "2" or "3".
        SdkConfig config = null;
        //读取本地配置文件
        SdkConfig localConfig = null;
        String filePath = context.getFilesDir().getPath() + "/pritatixSdk";

        try {
            // A missing or unreadable cache file leaves localConfig null, which leads to the
            // built-in config.
            String jsonStr = FileUtil.loadData(filePath, SDKCONFIG_SAVE_FILE);
            localConfig = verifyAndGetConifg(jsonStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The built-in path sets mConfigType to "3" even if its decryption or parsing fails, in
        // which case the method returns null.
        if (localConfig == null) {
            //使用jar包内置的配置
            mConfigType = "3";
            String sdkStr = PropertiesUtil.getPropertiesValue(mGame);
            String jsonStrType = DesUtil.decryptConfig(sdkStr);
            if (jsonStrType != null) {
                try {
                    config = JsonUtil.getInstance().fromJson(jsonStrType, SdkConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (config != null) {
                    // Uses the same token formula as verifyAndGetConifg, MD5 of the encrypted text
                    // plus G_1. A remote response carrying identical encrypted text therefore
                    // matches by token and is not saved again.
                    String token = MD5Util.getMD5(sdkStr + BaseConstantUtil.G_1);
                    config.setToken(token);
                }
            }
        } else {
            //使用本地配置文件
            mConfigType = "2";
            // The verified cached config is used as is and already carries its token.
            config = localConfig;
        }

        return config;
    }


    /**
     * 解析配置文件
     */
    private synchronized void parseSdkConfig(SdkConfig config) {
        // Merges the config into the fields. Null or blank URLs keep the previous value, so a
        // sparse config layered over the local one keeps its fallback URLs. It ends with
        // replaceSdkConfig, so environment overrides take effect after every parse.
        if (config == null) {
            return;
        }
        // This non-blank check repeats for each URL field below; only values that pass overwrite
        // the field.
        if (!PreCheck.isAnyBlankOrNull(config.getPayUrl())) {
            payUrl = config.getPayUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getLtPayUrl())) {
            ltPayUrl = config.getLtPayUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getBackupLtPayUrl())) {
            backupLtPayUrl = config.getBackupLtPayUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getLoginUrl())) {
            loginUrl = config.getLoginUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getVipUrl())) {
            vipUrl = config.getVipUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getLoginChannelUrl())) {
            loginChannelUrl = config.getLoginChannelUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getAccountUrl())) {
            accountUrl = config.getAccountUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getMemberUrl())) {
            memberUrl = config.getMemberUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getKernelUrl())) {
            kernelUrl = config.getKernelUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getLogmonitorUrl())) {
            logmonitorUrl = config.getLogmonitorUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getAdsUrl())) {
            adsUrl = config.getAdsUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getLogUrl())) {
            logUrl = config.getLogUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getHelpUrl())) {
            helpUrl = config.getHelpUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getSdkLogUrl())) {
            sdkLogUrl = config.getSdkLogUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getBbsUrl())) {
            bbsUrl = config.getBbsUrl();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getSkyeyeUrl())) {
            skyeyeUrl = config.getSkyeyeUrl();
        }

        if (!PreCheck.isAnyBlankOrNull(config.getSkyeyeServiceUrl())) {
            skyeyeServiceUrl = config.getSkyeyeServiceUrl();
        }

        if (!PreCheck.isAnyBlankOrNull(config.getBackupLoginUrl1())) {
            backupLoginUrl1 = config.getBackupLoginUrl1();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getBackupLoginUrl2())) {
            backupLoginUrl2 = config.getBackupLoginUrl2();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getBackupPayUrl1())) {
            backupPayUrl1 = config.getBackupPayUrl1();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getBackupPayUrl2())) {
            backupPayUrl2 = config.getBackupPayUrl2();
        }
        if (!PreCheck.isAnyBlankOrNull(config.getSurveyUrl())) {
            surveyUrl = config.getSurveyUrl();
        }
        // nodeUrl, paySandbox and backupDomains are checked only for null, so an empty string in
        // the config does replace them.
        if (config.getNodeUrl() != null) {
            nodeUrl = config.getNodeUrl();
        }
        if (config.getPaySandbox() != null) {
            mPaySandbox = config.getPaySandbox();
        }
        if (config.getBackupDomains() != null) {
            backupDomains = config.getBackupDomains();
        }
        if (PreCheck.isNoneBlankOrNull(config.getProxyAddress())) {
            proxyAddress = config.getProxyAddress();
        }
        if (PreCheck.isNoneBlankOrNull(config.getSafeUrl())) {
            safeUrl = config.getSafeUrl();
        }
        if (PreCheck.isNoneBlankOrNull(config.getSafeKey())) {
            safeKey = config.getSafeKey();
        }
        //recordBattery 直接赋值
        recordBattery = config.getRecordBattery();
        // Like recordBattery just above, checkSim is assigned without a check, so a config lacking
        // it sets the field to null.
        checkSim = config.getCheckSim();

        // Each name-value list is merged into its map. Later configs overwrite entries with the
        // same name and leave other names in place.
        if (config.getUrlApis() != null) {
            for (SdkConfig.Config item :
                    config.getUrlApis()) {
                mUrlApiMap.put(item.getName(), item.getValue());
            }
        }

        if (config.getChannels() != null) {
            for (SdkConfig.Config item :
                    config.getChannels()) {
                mChannelConfigMap.put(item.getName(), item.getValue());
            }
        }

        if (config.getPlugs() != null) {
            for (SdkConfig.Config item :
                    config.getPlugs()) {
                mPlugConfigMap.put(item.getName(), item.getValue());
            }
        }

        if (config.getPayWays() != null) {
            for (SdkConfig.Config item :
                    config.getPayWays()) {
                mPayConfigMap.put(item.getName(), item.getValue());
            }
        }

        // These values feed getResValue, where a non-empty entry takes priority over the app's
        // string resources.
        if (config.getResValues() != null) {
            for (SdkConfig.Config item :
                    config.getResValues()) {
                mValueConfigMap.put(item.getName(), item.getValue());
            }
        }
        // 用环境信息中的配置替换
        replaceSdkConfig();
    }

    /**
     * 从本地读取配置文件
     */
    public void loadLocalSdkConfig(Context context) {
        // Runs synchronously on the caller's thread. Setting mLocalSdkConfig here means a later
        // initConfig uses it and does not reload the file.
        mLocalSdkConfig = getLocalSdkConfig(context);
        if (mLocalSdkConfig != null) {
            parseSdkConfig(mLocalSdkConfig);
        }
    }

    /**
     * A non-empty config value wins. An empty or missing one falls back to the app string resource
     * with the same key.
     */
    public String getResValue(Context context, String key) {
        if (!TextUtils.isEmpty(mValueConfigMap.get(key))) {
            return mValueConfigMap.get(key);
        } else {
            return ResUtil.getString(context, key);
        }
    }

    /**
     * The stored JSON is parsed on every call. When parsing yields null, a failure is logged and a
     * new empty map is returned, so callers get a map rather than null.
     */
    public Map<String, Object> getChannelConfig(String channelName) {
        //渠道后台配置的参数
        Map<String, Object> map = JsonUtil.fromJson(mChannelConfigMap.get(channelName));
        if (map == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, channelName + "渠道获取配置参数失败");
            map = new HashMap<>();
        }

        return map;
    }

    /**
     * Same as getChannelConfig but without logging. reportIpPort relies on this empty map when no
     * "ipLog" entry exists.
     */
    public Map<String, Object> getPlugConfig(String plugName) {
        //插件配置的参数
        Map<String, Object> map = JsonUtil.fromJson(mPlugConfigMap.get(plugName));
        if (map == null) {
            map = new HashMap<>();
        }

        return map;
    }

    /**
     * Returns the payment method's parsed JSON, or a new empty map with a log line when parsing
     * yields null.
     */
    public Map<String, Object> getPayConfig(String payName) {
        Map<String, Object> map = JsonUtil.fromJson(mPayConfigMap.get(payName));
        if (map == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, payName + "支付方式获取配置参数失败");
            map = new HashMap<>();
        }

        return map;
    }

    /**
     * 获取电池监控
     *
     * @return
     */
    public String getRecordBattery() {
        // May be null after a config without the field, since parseSdkConfig assigns it without a
        // check; formatSdkConfig may replace it from environment switches.
        return recordBattery;
    }

    /**
     * 设置电池监控
     */
    public void setRecordBattery(String recordBattery) {
        this.recordBattery = recordBattery;
    }

    /**
     * 获取SIM卡监控
     *
     * @return
     */
    public String getCheckSim() {
        return checkSim;
    }


    public void setCheckSim(String checkSim) {
        this.checkSim = checkSim;
    }


    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }


    public String getLtPayUrl() {
        return ltPayUrl;
    }

    public void setLtPayUrl(String ltPayUrl) {
        this.ltPayUrl = ltPayUrl;
    }


    public String getBackupLtPayUrl() {
        return backupLtPayUrl;
    }

    public void setBackupLtPayUrl(String backupLtPayUrl) {
        this.backupLtPayUrl = backupLtPayUrl;
    }


    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }


    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }


    public String getLoginChannelUrl() {
        return loginChannelUrl;
    }

    public void setLoginChannelUrl(String loginChannelUrl) {
        this.loginChannelUrl = loginChannelUrl;
    }


    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }


    public String getMemberUrl() {
        return memberUrl;
    }

    public void setMemberUrl(String memberUrl) {
        this.memberUrl = memberUrl;
    }


    public String getKernelUrl() {
        return kernelUrl;
    }

    public void setKernelUrl(String kernelUrl) {
        this.kernelUrl = kernelUrl;
    }


    public String getLogmonitorUrl() {
        return logmonitorUrl;
    }

    public void setLogmonitorUrl(String logmonitorUrl) {
        this.logmonitorUrl = logmonitorUrl;
    }


    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }


    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getSdkLogUrl() {
        return sdkLogUrl;
    }

    public void setSdkLogUrl(String sdkLogUrl) {
        this.sdkLogUrl = sdkLogUrl;
    }


    public String getHelpUrl() {
        if (TextUtils.isEmpty(this.helpUrl)) {
            return "";
        }
        return this.helpUrl.replace("http://", "https://");
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }


    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }


    public String getSkyeyeUrl() {
        return skyeyeUrl;
    }

    public void setSkyeyeUrl(String skyeyeUrl) {
        this.skyeyeUrl = skyeyeUrl;
    }

    public String getSkyeyeServiceUrl() {
        return skyeyeServiceUrl;
    }

    public void setSkyeyeServiceUrl(String skyeyeServiceUrl) {
        this.skyeyeServiceUrl = skyeyeServiceUrl;
    }


    public String getBackupLoginUrl1() {
        return backupLoginUrl1;
    }

    public void setBackupLoginUrl1(String backupLoginUrl1) {
        this.backupLoginUrl1 = backupLoginUrl1;
    }

    public String getBackupLoginUrl2() {
        return backupLoginUrl2;
    }

    public void setBackupLoginUrl2(String backupLoginUrl2) {
        this.backupLoginUrl2 = backupLoginUrl2;
    }

    public String getBackupPayUrl1() {
        return backupPayUrl1;
    }

    public void setBackupPayUrl1(String backupPayUrl1) {
        this.backupPayUrl1 = backupPayUrl1;
    }

    public String getBackupPayUrl2() {
        return backupPayUrl2;
    }

    public void setBackupPayUrl2(String backupPayUrl2) {
        this.backupPayUrl2 = backupPayUrl2;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public String getNodeUrl() {
        return nodeUrl;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public String getGame() {
        return mGame;
    }

    public String getChannelNo() {
        return mChannelNo;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public String getPlatform() {
        return this.mPlatform;
    }

    /**
     * Returns the initial marker string until setMoaid is called.
     */
    public String getOaid() {
        return mOaid;
    }

    /**
     * Returns the initial marker string until setApkSign has run; MyRunnable calls it after config
     * loading.
     */
    public String getApkSign() {
        return mApkSign;
    }

    public BackupDomainsModel getBackupDomains() {
        return backupDomains;
    }

    public void setBackupDomains(BackupDomainsModel backupDomains) {
        this.backupDomains = backupDomains;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public String getSafeUrl() {
        return safeUrl;
    }

    public void setSafeUrl(String safeUrl) {
        this.safeUrl = safeUrl;
    }

    public String getSafeKey() {
        return safeKey;
    }

    public void setSafeKey(String safeKey) {
        this.safeKey = safeKey;
    }

    /**
     * 获取apk的签名key并保存
     *
     * @param context
     */
    public void setApkSign(Context context) {
        // Resolves at most once per process. Once mApkSign differs from its initial marker, it
        // returns immediately; otherwise it checks the preferences cache and only then computes
        // the signature from the APK.
        try {
            if (!mApkSign.equals("lt_init_apksign_memory_value")) {
                return;
            }
            // A value stored in device_id_cache_file is reused so the APK is not read on every
            // process start.
            String sign = String.valueOf(SharedPreferencesUtil.get(context, "device_id_cache_file", "device_id_cache_apksign", "lt_init_apksign_file_value"));
            if (!sign.equals("lt_init_apksign_file_value")) {
                mApkSign = sign;
            } else {
                // The computed signature is saved to preferences for later processes.
                mApkSign = ApkUtil.getApkFileSign(context);
                SharedPreferencesUtil.put(context, "device_id_cache_file", "device_id_cache_apksign", mApkSign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMoaid(String oaid) {
        mOaid = oaid;
    }

    public int getOaidCode() {
        return mOaidCode;
    }

    public void setOaidCode(int iOAidCode) {
        this.mOaidCode = iOAidCode;
    }

    /**
     * 当前是否支持暗黑模式
     *
     * @return
     */
    public boolean isDarkMode() {
        return isSupportDarkMode;
    }

    public void setDarkMode(boolean darkMode) {
        isSupportDarkMode = darkMode;
    }

    /**
     * -1 until setRect is called; only stored and returned here.
     */
    private int mRect = -1;

    public int getRect() {
        return mRect;
    }

    public void setRect(int rect) {
        this.mRect = rect;
    }

    /**
     * 登录重试开关
     *
     * @return
     */
    public String getLoginRetry() {
        return mLoginRetry;
    }

    public void setLoginRetry(String loginRetry) {
        this.mLoginRetry = loginRetry;
    }

    public String getPayRetry() {
        return mPayRetry;
    }

    public void setPayRetry(String payRetry) {
        this.mPayRetry = payRetry;
    }

    /**
     * 直接显示隐私协议弹窗
     *
     * @param activity
     * @param listener
     */
    public void showAgreePrivacyDialog(final Activity activity, final Callable listener) {
        // Delegates with isShowTitle false, so the dialog is built without the listener and the
        // listener is only called from the positive button below.
        showAgreePrivacyDialog(activity, false, listener);
    }


    /**
     * 直接显示隐私协议弹窗
     *
     * @param activity
     * @param listener
     */
    public void showAgreePrivacyDialog(final Activity activity, boolean isShowTitle, final Callable listener) {
        AgreePrivacyDialog agreePrivacyDialog;
        // Only the titled variant passes the listener into the dialog constructor; the plain
        // variant gets just the activity.
        if (isShowTitle) {
            agreePrivacyDialog = new AgreePrivacyDialog(activity, true, listener);
        } else {
            agreePrivacyDialog = new AgreePrivacyDialog(activity);
        }

        // Refusing only pops the dialog and reports the click; the listener is not called.
        agreePrivacyDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, "拒绝");
                DialogStack.getInstance().pop(activity);
            }
        });

        // Agreeing pops the dialog first, then calls the listener with "positive". The listener
        // must be non-null here or the click throws.
        agreePrivacyDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, "同意并登录");
                DialogStack.getInstance().pop(activity);
                listener.call("positive");
            }
        });

        // The dialog is pushed onto DialogStack, and each button pops it again; the view report
        // follows the push.
        DialogStack.getInstance().push(agreePrivacyDialog, activity);
        ShushuLogHelper.getInstance().viewReport(activity, "未同意隐私协议弹窗", "");
    }

    /**
     * Same flow as the overload above, but the dialog is built from agreementsType and the
     * listener.
     */
    public void showAgreePrivacyDialog(final Activity activity, String agreementsType, final Callable listener) {
        AgreePrivacyDialog agreePrivacyDialog = new AgreePrivacyDialog(activity, agreementsType, listener);

        agreePrivacyDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, "拒绝");
                DialogStack.getInstance().pop(activity);
            }
        });

        agreePrivacyDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, "同意并登录");
                DialogStack.getInstance().pop(activity);
                listener.call("positive");
            }
        });

        DialogStack.getInstance().push(agreePrivacyDialog, activity);
        ShushuLogHelper.getInstance().viewReport(activity, "未同意隐私协议弹窗", "");
    }

    /**
     * 上报ip端口
     *
     * @param pSid
     * @param pServiceType
     */
    public void reportIpPort(String pSid, String pServiceType) {
        try {
            // 根据配置文件 判断是否开启此功能
            String ipLogSwitch = String.valueOf(getInstanse().getPlugConfig("ipLog").get("ipLogSwitch"));
            // Only the exact value "0" under plugin "ipLog", key "ipLogSwitch", stops the report.
            // A missing plugin entry, missing key or any other value lets it proceed.
            if (!PreCheck.isAnyBlankOrNull(ipLogSwitch)) {
                if ("0".equals(ipLogSwitch)) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "ip端口功能配置开关已关闭");
                    return;
                }
            }
            // 数字游戏编号标记为jys
            String origin = "lt";
            // Numeric game codes are tagged "jys" and all others "lt"; for example "10086" gives
            // "jys" and "mini_equip" gives "lt".
            if (PreCheck.isNum(mGame)) {
                origin = "jys";
            }
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("sid", pSid);
            paramsMap.put("game", mGame);
            // The caller's service-type argument is sent in the "uid" field, and the session id is
            // sent as "sid".
            paramsMap.put("uid", pServiceType);
            paramsMap.put("origin", origin);
            paramsMap.put("os", 1);
            paramsMap.put("time", DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // Posted as JSON to sdkLogUrl. The result is only logged, and failures are never
            // retried.
            HttpUtilsNew.asyncPostJson(SdkConfigManager.getInstanse().getSdkLogUrl() + "/api/iplog/report", paramsMap, new Callable<String>() {
                @Override
                public void call(String result) {
                    try {
                        if (PreCheck.isAnyBlank(result) || result.contains("您当前网络不佳，请稍后再试")) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报ip端口失败，网络异常");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        // This endpoint signals success with status "0", unlike the logmonitor
                        // endpoints above, which use "success".
                        if ("0".equals(status)) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报ip端口成功");
                        } else {
                            String message = jsonObject.getString("message");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报ip端口失败，" + message + "(" + status + ")");
                        }
                    } catch (Exception e) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "解析上报ip端口异常");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报ip端口异常");
            e.printStackTrace();
        }
    }

    // 是否为支付沙盒环境
    public String getPaySandbox() {
        return mPaySandbox;
    }

    public void setPaySandbox(String v) {
        mPaySandbox = v;
    }

    /**
     * 获取一些开关
     *
     * @return
     */
    public String getIndependentSwitch(String key) {
        // Returns "" when there are no switches. A key absent from a non-empty map returns the
        // text "null", because String.valueOf is applied to the null lookup.
        String v = "";
        try {
            if (independentSwitches != null && independentSwitches.size() > 0) {
                // independentSwitches is set only by formatSdkConfig, so values here come from the
                // environment info, not from the SDK config.
                v = String.valueOf(independentSwitches.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void replaceSdkConfig() {
        try {
            // Runs at the end of every parseSdkConfig, so environment values always win over
            // config values.
            Map<String, Object> envInfo = EnvUtils.getInstance().getEnvInfo();
            String msg = "获取到的需要替换的配置+" + System.currentTimeMillis() + ": " + envInfo;
            BaseUtil.logErrorMsg(ConstantUtil.TAG, msg);
            if (envInfo != null && envInfo.size() > 0) {
                formatSdkConfig(envInfo);
            } else {
                // Without environment info, the test badge is dismissed even if an earlier parse
                // showed it.
                TipsTestingViewUtil.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each section is converted back to JSON and then parsed into a Map. sdkDomain overrides URLs,
     * independentSwitch replaces the switch map and some flags, and logConfig sets logging and the
     * HTTP client proxy. The test badge is shown when the domain text contains "test".
     */
    private void formatSdkConfig(Map<String, Object> envInfo) {
        try {
            // The sdkDomain section is also used later for the test check, so that check works on
            // this serialized text.
            String sdkDomain = JsonUtil.getInstance().toJson(envInfo.get("sdkDomain"));
            if (!PreCheck.isAnyBlankOrNull(sdkDomain)) {
                Map<String, Object> map = JsonUtil.getInstance().fromJson(sdkDomain, Map.class);
                dealDomain(map);
            }

            String independentSwitch = JsonUtil.getInstance().toJson(envInfo.get("independentSwitch"));
            if (!PreCheck.isAnyBlankOrNull(independentSwitch)) {
                // The whole switch map is replaced, not merged, so keys from an earlier
                // environment read are dropped.
                independentSwitches = JsonUtil.getInstance().fromJson(independentSwitch, Map.class);
                if (independentSwitches != null && independentSwitches.size() > 0) {
                    // recordBattery changes only when the switch value is non-blank, but checkSim
                    // and paySandbox below are always overwritten; a missing key sets them to
                    // "null".
                    if (!PreCheck.isAnyBlankOrNull(String.valueOf(independentSwitches.get("recordBattery")))) {
                        recordBattery = String.valueOf(independentSwitches.get("recordBattery"));
                    }
                    // This runs after parseSdkConfig has set checkSim, so the environment value
                    // replaces the config value.
                    checkSim = String.valueOf(independentSwitches.get("checkSim"));
                    mPaySandbox = String.valueOf(independentSwitches.get("paySandbox"));
                }
            }

            String config = JsonUtil.getInstance().toJson(envInfo.get("logConfig"));
            if (!PreCheck.isAnyBlankOrNull(config)) {
                Map<String, Object> logConfigMap = JsonUtil.getInstance().fromJson(config, Map.class);
                // Only the exact string "1" turns logging on; any other value or an absent key
                // turns it off.
                String showLogcat = (String) logConfigMap.get("showLogcat");
                if ("1".equals(showLogcat)) {
                    LogUtils.setDebug(true);
                } else {
                    LogUtils.setDebug(false);
                }
                String proxyAddress = (String) logConfigMap.get("proxyAddress");
                if (!PreCheck.isAnyBlankOrNull(proxyAddress)) {
                    // This sets the proxy on the default HttpClient, which is separate from the
                    // proxyAddress field that dealDomain may set.
                    HttpClient.getDefault().setProxyAddress(proxyAddress);
                }
            }

            // The check runs on the serialized JSON text, so "test" anywhere in a domain key or
            // value shows the badge on mActivity.
            if (sdkDomain.contains("test")) {
                TipsTestingViewUtil.show(mActivity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void dealDomain(Map<String, Object> domainMap) {
        try {
            // A null or empty map changes nothing. Each present, non-blank value then replaces the
            // matching field set by parseSdkConfig.
            if (domainMap == null || domainMap.size() < 1) {
                return;
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("payUrl")))) {
                payUrl = String.valueOf(domainMap.get("payUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("ltPayUrl")))) {
                ltPayUrl = String.valueOf(domainMap.get("ltPayUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("backupLtPayUrl")))) {
                backupLtPayUrl = String.valueOf(domainMap.get("backupLtPayUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("loginUrl")))) {
                loginUrl = String.valueOf(domainMap.get("loginUrl"));
            }
            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("loginChannelUrl")))) {
                loginChannelUrl = String.valueOf(domainMap.get("loginChannelUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("accountUrl")))) {
                accountUrl = String.valueOf(domainMap.get("accountUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("memberUrl")))) {
                memberUrl = String.valueOf(domainMap.get("memberUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("kernelUrl")))) {
                kernelUrl = String.valueOf(domainMap.get("kernelUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("logmonitorUrl")))) {
                logmonitorUrl = String.valueOf(domainMap.get("logmonitorUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("adsUrl")))) {
                adsUrl = String.valueOf(domainMap.get("adsUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("logUrl")))) {
                logUrl = String.valueOf(domainMap.get("logUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("helpUrl")))) {
                helpUrl = String.valueOf(domainMap.get("helpUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("sdkLogUrl")))) {
                sdkLogUrl = String.valueOf(domainMap.get("sdkLogUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("bbsUrl")))) {
                bbsUrl = String.valueOf(domainMap.get("bbsUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("skyeyeUrl")))) {
                skyeyeUrl = String.valueOf(domainMap.get("skyeyeUrl"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("backupLoginUrl1")))) {
                backupLoginUrl1 = String.valueOf(domainMap.get("backupLoginUrl1"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("backupLoginUrl2")))) {
                backupLoginUrl2 = String.valueOf(domainMap.get("backupLoginUrl2"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("backupPayUrl1")))) {
                backupPayUrl1 = String.valueOf(domainMap.get("backupPayUrl1"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("backupPayUrl2")))) {
                backupPayUrl2 = String.valueOf(domainMap.get("backupPayUrl2"));
            }

            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("surveyUrl")))) {
                surveyUrl = String.valueOf(domainMap.get("surveyUrl"));
            }

            // Unlike parseSdkConfig, which takes any non-null nodeUrl, this path requires a
            // non-blank value.
            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("nodeUrl")))) {
                nodeUrl = String.valueOf(domainMap.get("nodeUrl"));
            }

            // This sets the proxyAddress field returned by getProxyAddress, not the HttpClient
            // proxy set in formatSdkConfig.
            if (!PreCheck.isAnyBlankOrNull(String.valueOf(domainMap.get("proxyAddress")))) {
                proxyAddress = String.valueOf(domainMap.get("proxyAddress"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 将隐私协议类型及md5添加到扩展参数，每个sid最多10次
     *
     * @param others
     * @param mColorType
     */
    public void addTypesToExtend(Map<String, Object> others, String mColorType) {
        // Adds the privacy type and MD5 list at most 10 times per sid. The count is stored as a
        // string in policy_logmonitor_times_file under the sid and is shared with
        // addPrivacyTypesToDynamic, so both calls together use one limit. mActivity must be set.
        try {
            String sid = getInstanse().getLoginSid();
            if (!PreCheck.isAnyBlank(sid)) {
                // Reads the count as a string and parses it as an int. A missing entry counts as
                // "0".
                String tempTimes = (String) SharedPreferencesUtil.get(mActivity, "policy_logmonitor_times_file", sid, "0");
                int times = Integer.parseInt(tempTimes);
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "sid=" + sid + "，get_privacy_types time=" + times);
                // Example: a stored "9" still adds the list and saves "10"; the next call sees 10
                // and adds nothing.
                if (times < 10) {
                    List<PolicyReportTypeItemBean> result = getMd5InfoList();
                    JSONArray jsonArray = new JSONArray();
                    if (result != null && !result.isEmpty()) {
                        for (PolicyReportTypeItemBean tempItem : result) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", tempItem.getType());
                            jsonObject.put("md5", tempItem.getMd5());
                            jsonArray.put(jsonObject);
                        }
                    }

                    // Under the key "privacy_types" the array is stored as JSON text; under any
                    // other key it is stored as a JSONArray object.
                    if ("privacy_types".equals(mColorType)) {
                        others.put(mColorType, jsonArray.toString());
                    } else {
                        others.put(mColorType, jsonArray);
                    }

                    // The count is increased only after the list is added, and not at all if an
                    // exception occurs first.
                    times += 1;
                    SharedPreferencesUtil.put(mActivity, "policy_logmonitor_times_file", sid, times + "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 将隐私协议类型及md5添加到dynamic，每个sid最多10次
     *
     * @param dynamic
     * @param tag
     */
    public void addPrivacyTypesToDynamic(JSONObject dynamic, String tag) {
        // Same limit and shared count as addTypesToExtend, but the array is always put into
        // dynamic as JSON text under the given tag.
        try {
            String sid = getInstanse().getLoginSid();
            if (!PreCheck.isAnyBlank(sid)) {
                String tempTimes = (String) SharedPreferencesUtil.get(mActivity, "policy_logmonitor_times_file", sid, "0");
                int times = Integer.parseInt(tempTimes);
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "sid=" + sid + "，get_privacy_types time=" + times);
                if (times < 10) {
                    List<PolicyReportTypeItemBean> result = getMd5InfoList();
                    JSONArray jsonArray = new JSONArray();
                    if (result != null && !result.isEmpty()) {
                        for (PolicyReportTypeItemBean tempItem : result) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", tempItem.getType());
                            jsonObject.put("md5", tempItem.getMd5());
                            jsonArray.put(jsonObject);
                        }
                    }

                    // The array is stored as text even when the list is empty.
                    dynamic.put(tag, jsonArray.toString());

                    times += 1;
                    SharedPreferencesUtil.put(mActivity, "policy_logmonitor_times_file", sid, times + "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 返回隐私协议枚举以及对应的md5值
     *
     * @return
     */
    private List<PolicyReportTypeItemBean> getMd5InfoList() {
        // Always builds three entries, types 0, 2 and 5, each with an MD5 read from preferences
        // that defaults to "". The list is therefore non-empty unless an exception stops it
        // partway.
        List<PolicyReportTypeItemBean> result = new ArrayList<>();
        try {
            String tipsMd5 = (String) SharedPreferencesUtil.get(mActivity, "policy_privacy_md5", "");
            String licenseMd5 = (String) SharedPreferencesUtil.get(mActivity, "policy_license_md5", "");
            String annexMd5 = (String) SharedPreferencesUtil.get(mActivity, "policy_privacy_annex_md5", "");
            // The order 0, 2, 5 decides the order of the objects in the reported JSON array.
            PolicyReportTypeItemBean typeItem2 = new PolicyReportTypeItemBean(0, tipsMd5);
            result.add(typeItem2);
            PolicyReportTypeItemBean typeItem3 = new PolicyReportTypeItemBean(2, licenseMd5);
            result.add(typeItem3);
            PolicyReportTypeItemBean typeItem4 = new PolicyReportTypeItemBean(5, annexMd5);
            result.add(typeItem4);
            String json = JsonUtil.getInstance().toJson(result);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "getMd5InfoList = " + json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取一个UUID的设备id
     *
     * @return
     */
    public String getLtDeviceUUID() {
        // Uses mActivity. If initContext has not run and nothing is cached, this returns
        // "12345678".
        return getLtDeviceUUID(mActivity);
    }

    /**
     * 获取一个UUID的设备id
     *
     * @param mainActivity
     * @return
     */
    public String getLtDeviceUUID(Context mainActivity) {
        try {
            // Lookup order: the in-memory value, then the "lt_device_uuid" preference, then a new
            // id derived from the Android ID.
            if (!PreCheck.isAnyBlankOrNull(mLtDeviceUUID)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "返回内存中的凭证id:" + mLtDeviceUUID);
                return mLtDeviceUUID;
            }

            // The fixed fallback is returned without being cached or saved, so a later call with a
            // context still creates a real id.
            if (mainActivity == null) {
                return "12345678";
            }

            mLtDeviceUUID = String.valueOf(SharedPreferencesUtil.get(mainActivity, "lt_device_uuid", ""));

            if (!PreCheck.isAnyBlankOrNull(mLtDeviceUUID)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "返回本地的凭证id:" + mLtDeviceUUID);
                return mLtDeviceUUID;
            }

            String android_id = PhoneUtil.getAndroidId(mainActivity);
            // A blank Android ID, one containing "000000", or either of the two cache marker
            // strings is treated as unusable and gives a random UUID.
            if (PreCheck.isAllBlankOrNull(android_id) || android_id.contains("000000") || "lt_no_deviceid_memory_cache".equals(android_id)
                    || "lt_no_deviceid_file_cache".equals(android_id)) {
                mLtDeviceUUID = UUID.randomUUID().toString();
            } else {
                // A usable Android ID gives a name-based (type 3, MD5) UUID, so the same Android
                // ID always produces the same id even after the preference is cleared.
                mLtDeviceUUID = UUID.nameUUIDFromBytes(android_id.getBytes()).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLtDeviceUUID = UUID.randomUUID().toString();
        }
        // Every path that gets here saves the id, including the random one from the exception
        // path, so later calls return the same value.
        SharedPreferencesUtil.put(mainActivity, "lt_device_uuid", mLtDeviceUUID);

        return mLtDeviceUUID;
    }

    /**
     * 获取设备的厂商型号
     *
     * @return
     */
    public String getLtDeviceName() {
        // Lookup order: the in-memory value, then the "lt_device_name" preference, then PhoneUtil,
        // with the result saved to preferences.
        try {
            if (!PreCheck.isAnyBlankOrNull(mLtDeviceName)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "返回内存中的设备名称:" + mLtDeviceName);
                return mLtDeviceName;
            }
            // Without an activity, the fixed "Android" is returned and not cached, so a later call
            // with mActivity set still resolves the real name.
            if (mActivity == null) {
                return "Android";
            }
            mLtDeviceName = String.valueOf(SharedPreferencesUtil.get(mActivity, "lt_device_name", ""));

            if (!PreCheck.isAnyBlankOrNull(mLtDeviceName)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "返回本地的设备名称:" + mLtDeviceName);
                return mLtDeviceName;
            }

            mLtDeviceName = PhoneUtil.getLtDeviceName(mActivity);

            // A name saved once is reused by later processes. An exception returns "Android"
            // without caching it.
            SharedPreferencesUtil.put(mActivity, "lt_device_name", mLtDeviceName);
        } catch (Exception e) {
            e.printStackTrace();
            return "Android";
        }
        return mLtDeviceName;
    }

    /**
     * 获取ClickID
     *
     * @return
     */
    public String getClickID() {
        return mClickID;
    }

    public void setClickID(String pClickID) {
        mClickID = pClickID;
    }

    /**
     * 获取媒体插件的值
     *
     * @return
     */
    public String getMonitorPlug() {
        // "default" means not yet computed. After the first call the value is either "" or the
        // joined list, and the properties are never read again.
        if (!"default".equals(mMonitorPlug)) {
            return mMonitorPlug;
        }
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "从配置中读取媒体插件信息");
        // Setting "" before building ensures that no plugins, or a null plugin list, still caches
        // an empty result instead of the "default" marker.
        mMonitorPlug = "";
        StringBuffer plugss = new StringBuffer();
        String[] plugs = PropertiesUtil.getPlugs();
        if (plugs != null) {
            for (String plug : plugs) {
                if (Arrays.asList(SdkConstant.MONITOR_PLUGS).contains(plug)) {
                    // Each monitored plugin adds "<name>_<property value>" followed by a
                    // full-width comma.
                    plugss.append(plug + "_" + PropertiesUtil.getPropertiesValue(plug) + "，");
                }
            }
            String s = plugss.toString();
            if (!TextUtils.isEmpty(s)) {
                // Drops the single trailing full-width comma; for example plugins a and b with
                // values 1 and 2 give "a_1，b_2".
                mMonitorPlug = s.substring(0, s.length() - 1);
            }
        }
        return mMonitorPlug;
    }

    /**
     * 当前会话的sessionId
     *
     * @return
     */
    public String getSessionId() {
        // Creates a UUID lazily when none exists; initContext does the same, so whichever runs
        // first decides the id.
        if (PreCheck.isAnyBlankOrNull(mSessionId)) {
            mSessionId = UUID.randomUUID().toString();
        }
        return mSessionId;
    }


    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 处理隐私安全协议弹窗显示逻辑
     *
     * @param mActivity 执行此方法的Activity
     */
    public void dealPrivacy(Activity mActivity) {
        // Chooses one of three paths: a first-run dialog when no agreement is stored, an update
        // dialog when the update flag is "1", or an immediate launch of the game activity. In both
        // dialog paths, the game starts only from the positive click.
        String gameCode = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        String title = "lt";
        // Numeric codes not starting with "2" use the "jys" title; for example "10086" gives "jys"
        // and "20001" gives "lt".
        if (PreCheck.isNum(gameCode) && !gameCode.startsWith("2")) {
            title = "jys";
        }
        // A progress tip stays on screen until CheckAndUpdateProtocolUtil calls back, and only
        // then is the dialog built and shown.
        if (!SdkConfigManager.getInstance().isPrivacyPolicyExist(mActivity)) {
            ProgressUtil.showTip(mActivity, "");
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "====first tips show=== ");
            String mTitle = title;
            // Stage "1" loads the first-run switch config; on agreement, policy_exist_type_23 is
            // set true so later launches skip this dialog.
            CheckAndUpdateProtocolUtil.getInstance().initLocalSwitchConfig(mActivity, "1", new Callable<String>() {
                @Override
                public void call(String cancellable) {
                    ProgressUtil.dismiss();
                    PrivacyPolicyIndexDialog privacyPolicyIndexDialog = new PrivacyPolicyIndexDialog(mActivity, mTitle, false);
                    privacyPolicyIndexDialog.setOnClickBottomListener(new PrivacyPolicyIndexDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // The flag is saved before launching, so it is already stored when
                            // startUnityActivity finishes this activity.
                            SharedPreferencesUtil.put(mActivity, "policy_exist_type_23", true);
                            startUnityActivity(mActivity);
                        }
                    });
                    privacyPolicyIndexDialog.show();
                    ShuShuEventManager.sharedInstance().sdkReport("init_firstprotocol_show", "", true);
                }
            });
        } else if (SdkConfigManager.getInstanse().getPolicyUpdateTipsShowTag(mActivity).equals("1")) {
            // Update path, taken only when an agreement exists and the update flag is "1". It uses
            // stage "2" and an update-style dialog.
            ProgressUtil.showTip(mActivity, "");
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "====update tips show===");
            // The "update tips shown" flag is stored before the dialog is displayed, not after the
            // user agrees.
            SharedPreferencesUtil.put(mActivity, "policy_exist_file_23", "is_privacy_update_tips_show", true);
            String mTitle = title;
            CheckAndUpdateProtocolUtil.getInstance().initLocalSwitchConfig(mActivity, "2", new Callable<String>() {
                @Override
                public void call(String cancellable) {
                    ProgressUtil.dismiss();
                    PrivacyPolicyIndexDialog privacyPolicyIndexDialog = new PrivacyPolicyIndexDialog(mActivity, mTitle, true);
                    privacyPolicyIndexDialog.setOnClickBottomListener(new PrivacyPolicyIndexDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            SharedPreferencesUtil.put(mActivity, "policy_update_tips_exist_type", "0");
                            startUnityActivity(mActivity);
                        }
                    });
                    privacyPolicyIndexDialog.show();
                    ShuShuEventManager.sharedInstance().sdkReport("init_updateprotocol_show", "", true);
                }
            });
        } else {
            // Nothing to show, so the game activity starts at once.
            startUnityActivity(mActivity);
        }
    }

    private void startUnityActivity(Activity mActivity) { //跳转主游戏启动
        try {
            // The class name comes from the manifest meta-data "lt_game_main_activity", or from
            // the string resource "lt_game_activity" when that is blank.
            String gameMainActivity = ApkUtil.getMetaDataString(mActivity, "lt_game_main_activity");
            if (PreCheck.isAnyBlankOrNull(gameMainActivity)) {
                gameMainActivity = ResUtil.getString(mActivity, "lt_game_activity");
            }
            // The activity class is loaded by name; an unknown name throws and is caught below, so
            // no activity starts.
            Class mainActivityClass = Class.forName(gameMainActivity);
            Intent intent = new Intent(mActivity, mainActivityClass);
            // Only the game "mini_equip" starts in a new task with the old task cleared.
            if ("mini_equip".equals(mGame)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            passIntentDate(mActivity, intent);
            mActivity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The calling activity is finished in every case, even when resolving or starting
                // the game activity failed.
                mActivity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void passIntentDate(Activity mActivity, Intent intent) {
        try {
            // Copies the launching intent's extras and data URI onto the game intent, so the game
            // activity receives what started this one.
            Intent fromActIntent = mActivity.getIntent();
            if (fromActIntent == null) {
                return;
            }
            Bundle extras = fromActIntent.getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            // The data URI is copied separately because putExtras does not carry it.
            Uri data = fromActIntent.getData();
            if (data != null) {
                intent.setData(data);
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "传递给游戏主Activity intent的data值：" + data.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * logmonitor上报实名认证事件
     *
     * @param mActivity
     */
    public void logmonitorVerified(Activity mActivity, String tracking) {
        // Sends event type "8" with the tracking value on every call, with no check for earlier
        // reports.
        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "logmonitor实名认证事件上报：" + tracking);
            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            JSONObject reportObj = new JSONObject();
            reportObj.put("tracking", tracking);
            // Game and channel come from the properties at call time rather than from mGame and
            // mChannelNo.
            ExceptionReportUtil.eventLog(mActivity, true, "8", reportObj.toString(), game, channelType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * logmonitor上报首次登录事件，每个tracking只上报一次
     *
     * @param mActivity 执行此方法的Activity
     */
    public void firstLoginLog(Activity mActivity, String tracking) {
        try {
            String cacheKey = "first_login_" + tracking;
            // Reports once per tracking value, using the preference key "first_login_<tracking>".
            boolean flag = (boolean) SharedPreferencesUtil.get(mActivity, cacheKey, false);
            if (flag) {
                return;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "logmonitor首次登录事件上报：" + tracking);
            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            JSONObject reportObj = new JSONObject();
            reportObj.put("tracking", tracking);
            ExceptionReportUtil.eventLog(mActivity, true, "8", reportObj.toString(), game, channelType);

            // The flag is set only after eventLog returns. If anything throws first, the flag
            // stays unset and the next call reports again.
            SharedPreferencesUtil.put(mActivity, cacheKey, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * logmonitor上报登录失败事件
     *
     * @param mActivity 执行此方法的Activity
     */
    public void loginErrorLog(Activity mActivity, String errorMsg) {
        try {
            // Skips entirely once "first_login_12" is set, which firstLoginLog writes after
            // reporting tracking "12".
            boolean isBindUuid = (boolean) SharedPreferencesUtil.get(mActivity, "first_login_12", false);
            if (isBindUuid) {
                return;
            }
            // A per-day count under "error_login_<yyyy-MM-dd>" starts at 1. Values 1 to 10 are
            // reported and stored as 2 to 11, so at most 10 reports are sent per day.
            String cacheKey = "error_login_" + DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd");
            int num = (int) SharedPreferencesUtil.get(mActivity, cacheKey, 1);
            if (num > 10) {
                return;
            }
            long now = System.currentTimeMillis();
            // Also throttled to one report per 10 seconds within this process. loginErrorTime is
            // kept only in memory and starts at 0, so the first report always passes.
            if (now - loginErrorTime < 10 * 1000) {
                return;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "logmonitor首次登录事件上报：11");
            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            JSONObject reportObj = new JSONObject();
            reportObj.put("tracking", "11");
            JSONObject extend = new JSONObject();
            extend.put("errorMsg", errorMsg);
            reportObj.put("extend", extend.toString());
            ExceptionReportUtil.eventLog(mActivity, true, "8", reportObj.toString(), game, channelType);

            loginErrorTime = now;
            // The day count and the timestamp advance only after a report has been sent.
            SharedPreferencesUtil.put(mActivity, cacheKey, num + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
