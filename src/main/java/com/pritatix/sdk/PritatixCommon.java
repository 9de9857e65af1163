/*
 * Initializes a game SDK on an Activity: it seeds default service URLs, resolves a cached or
 * freshly fetched advertising identifier (OAID), saves the device language and asks the config
 * manager to load configuration. When that configuration arrives, the callback reports it, moves
 * to the UI thread and runs a fixed sequence of helper initializations, then notifies Observable
 * observers that init has finished unless an urgent notice is shown. The class also implements a
 * callback-service interface whose methods forward register, login, pay and logout events to the
 * plug manager by channel name. mActivity, mChannelNo and mGame are set in initSDk and read by the
 * later init steps, so initSDk must run first.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.content.Context;

import com.melleria.sdk.http.HttpClient;
import com.pritatix.sdk.business.helper.ActivateLogHelper;
import com.pritatix.sdk.business.helper.BiliGameAdHelper;
import com.pritatix.sdk.business.helper.DeviceIpHelper;
import com.pritatix.sdk.business.helper.UrgentNoticeHelper;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.http.DomainRaceHelper;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.helper.NeDeviceSdkHelper;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CheckAndUpdateProtocolUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.SetTestEnvUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.Date;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;

public class PritatixCommon extends Observable implements CallBackService {
    private Activity mActivity;
    private String mChannelNo;
    private String mGame;
    private Callable<Boolean> mCallback;

    public PritatixCommon(Callable<Boolean> mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Channel and game are read before initUrl because setDefaultUrlForCp branches on mGame and
     * mChannelNo; OAID resolution and config loading follow once the default URLs are in place.
     */
    public void initSDk(Activity activity) {
        mActivity = activity;
        mChannelNo = SdkConfigManager.getInstanse().getChannelNo();
        mGame = SdkConfigManager.getInstanse().getGame();
        initUrl();
        PritatixCommon.setOiad(mActivity);
        handleConfig();
        //获取异形屏参数
        PhoneUtil.getNotchRectSize(mActivity, mActivity.getWindow(), null);
    }

    private void handleConfig() {
        // The callback runs when the config manager delivers config data; savePreConfig runs as
        // soon as initConfig returns, without waiting for that callback if it is delivered later.
        SdkConfigManager.getInstanse().initConfig(mActivity, new Callable<String>() {
            @Override
            public void call(String configData) {
                ShuShuEventManager.sharedInstance().configComplete(configData);
                onConfigSDK();
                //监测更新协议
                if (!mChannelNo.startsWith("31")) {
                    CheckAndUpdateProtocolUtil.getInstance().checkVersion(mActivity);
                }
            }
        });
        savePreConfig();
    }

    public void onConfigSDK() {

        // runOnUiThread makes afterGetConfig run on the main thread whatever thread delivered the
        // config, and runs it at once if already on that thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置是否开启深色模式
                SdkConfigManager.getInstanse().setDarkMode(PhoneUtil.isSupportDarkMode(mActivity));
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "深色模式开关：" + PhoneUtil.isSupportDarkMode(mActivity));

                afterGetConfig();
            }
        });
    }

    /**
     * Steps run in this fixed order; an exception in any step aborts the rest, so observers are
     * not notified, and an active urgent notice returns early with the same effect.
     */
    private void afterGetConfig() {
        try {
            DomainRaceHelper.getInstance().setBackupDomains(mActivity);
            //设置代理
            if (PreCheck.isNoneBlankOrNull(SdkConfigManager.getInstanse().getProxyAddress())) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "设置的代理地址为：" + SdkConfigManager.getInstanse().getProxyAddress());
                HttpClient.getDefault().setProxyAddress(SdkConfigManager.getInstanse().getProxyAddress());
            }

            SetTestEnvUtil.getInstance().setSdkEev(mActivity, true);
            //初始化数数日志
            ShushuLogHelper.getInstance().initShushu(mActivity);

            //哔哩哔哩广告
            BiliGameAdHelper.getInstance().init(mActivity);
            //初始化获取内网ip和外网ip
            DeviceIpHelper.getInstance().initDeviceIp(mActivity);
            //初始化获取V6
            DeviceIpHelper.getInstance().initIPv6(mActivity);
            //上报激活日志
            ActivateLogHelper.getInstance().Activate(mActivity, true);
            //初始化绑定渠道plug的activity生命周期
            PlugManager.getInstance().initOnActivity(mActivity);
            //初始化设备token获取
            NeDeviceSdkHelper.getInstanse().initYdToken(mActivity);
            // 获取违规应用列表
            getAppInfoConfig();
            //检测本地ip
            checkIp();
            //紧急公告
            if (UrgentNoticeHelper.getInstance().urgentNotice(mActivity)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "开启了紧急公告");
                return;
            }

            //通知观察者初始化完成
            setChanged();
            notifyObservers();
            ShuShuEventManager.sharedInstance().sdkReport("init_notify_observers", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception from any decryption stops the remaining setters, leaving URLs set before it in
     * place and later ones unset; the exception is only printed.
     */
    private void initUrl() {
        try {
            SdkConfigManager.getInstanse().setLogmonitorUrl(AesUtil.decrypt(""));
            setDefaultUrlForCp();
            SdkConfigManager.getInstanse().setSurveyUrl(AesUtil.aesDecrypt("Jm9tBPZ2%2BQKWqkIxXFGz6aQqe/FaeRGahni3zrM4KEAPb%2Ba8CUSwnF85m5ws3yO9"));
            SdkConfigManager.getInstanse().setAdsUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstanse().setSkyeyeUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstance().setSkyeyeServiceUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstanse().setSdkLogUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstanse().setBackupLtPayUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstanse().setHelpUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstanse().setNodeUrl(AesUtil.decrypt(""));
            SdkConfigManager.getInstanse().setVipUrl(AesUtil.aesDecrypt("OMLE9s2X%2B1vBh4tK3OQ9%2BG%2BiTgvUYYY4Oxz0vmXEelY="));
            SdkConfigManager.getInstance().setSafeUrl(AesUtil.decrypt(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses login, pay, member and account URLs from a prefix derived from mGame. The "demo"
     * case sets no pay URL. In the default case, mGame "mini_abc" gives cp "abc", which is
     * inserted after each host prefix such as login, pay and ltpay.
     */
    private void setDefaultUrlForCp() {
        String cpPrefix = BaseUtil.getSdkCp(mGame);
        switch (cpPrefix) {
            case "jys":
                SdkConfigManager.getInstance().setLoginUrl(AesUtil.decrypt(""));
                SdkConfigManager.getInstance().setPayUrl(AesUtil.decrypt(""));
                SdkConfigManager.getInstance().setMemberUrl(AesUtil.decrypt(""));
                SdkConfigManager.getInstance().setAccountUrl(AesUtil.decrypt(""));
                break;
            case "demo": // Demo环境
                SdkConfigManager.getInstance().setLoginUrl(AesUtil.decrypt(""));
                SdkConfigManager.getInstance().setMemberUrl(AesUtil.decrypt(""));
                SdkConfigManager.getInstance().setAccountUrl(AesUtil.decrypt(""));
                break;
            default: // 默认
                // String.replace removes every occurrence of "mini_", not only a leading one.
                String cp = mGame.replace("mini_", "");
                SdkConfigManager.getInstance().setLoginUrl("https://login" + cp + ".pritatix.com");
                SdkConfigManager.getInstance().setMemberUrl(AesUtil.decrypt(""));
                SdkConfigManager.getInstance().setAccountUrl("https://member" + cp + ".pritatix.com");
                // Official channels get plain pay hosts; other channels get the same host with a
                // "3rd" suffix after cp, so "abc" yields pay hosts built from "pay", "abc" and
                // "3rd".
                if (BaseUtil.isOfficial(mChannelNo)) {
                    SdkConfigManager.getInstance().setPayUrl("https://pay" + cp + ".pritatix.com");
                    SdkConfigManager.getInstance().setLtPayUrl("https://ltpay" + cp + ".pritatix.com");
                } else {
                    SdkConfigManager.getInstance().setPayUrl("https://pay" + cp + "3rd.pritatix.com");
                    SdkConfigManager.getInstance().setLtPayUrl("https://ltpay" + cp + "3rd.pritatix.com");
                }
                SdkConfigManager.getInstance().setLoginChannelUrl("https://login" + cp + "auth.pritatix.com");
                break;
        }
    }

    /**
     * 检测本地ip
     */
    private void checkIp() {
        // 开启从配置开启
        String isNeedCheck = String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("ipCheck").get("isNeedCheck"));
        // A missing key becomes the string "null" through String.valueOf, which fails the "1"
        // test, so only an exact "1" enables the check.
        if (PreCheck.isAnyBlankOrNull(isNeedCheck) || !"1".equals(isNeedCheck)) {
            return;
        }
        if (!mChannelNo.startsWith("31")) {
            SocketHelper.getInstance();
            SocketHelper.Run();
        }
    }

    /**
     * 获取违规应用列表
     */
    private void getAppInfoConfig() {
        try {


            // The list is cached per day: when the stored date equals today's compact date string,
            // the stored JSON is reused and no request is made.
            String date_str = String.valueOf(SharedPreferencesUtil.get(mActivity, "violation_app_info_file", "violation_app_info_date", ""));
            if (!PreCheck.isAnyBlank(date_str)) {
                if (DateUtil.getDateStrCompact(new Date()).equals(date_str)) {
                    String app_list_json = String.valueOf(SharedPreferencesUtil.get(mActivity, "violation_app_info_file", "violation_app_info_list", ""));
                    Map<String, String> maps = JsonUtil.getInstance().fromJson(app_list_json, Map.class);
                    SdkConfigManager.getInstanse().setAppInfo(maps);
                    return;
                }
            }
            String requestUrl = AesUtil.decrypt("");
            // The request id and start time are captured as finals so the async callback can
            // report duration and tie the start, success and failure events together.
            final String requesId = UUID.randomUUID().toString();
            final long startTime = System.currentTimeMillis();
            ShuShuEventManager.sharedInstance().appInfoRequestStart(requestUrl, requesId);
            HttpUtils.asyncGet(requestUrl, "", ShuShuEventManager.sharedInstance().getRequesIdHeaders(requesId), new Callable<String>() {
                @Override
                public void call(String jsonStr) {
                    // A blank body or one containing the network-error message is treated as a
                    // failed fetch, and nothing is cached.
                    if (PreCheck.isAnyBlank(jsonStr) || jsonStr.contains("您当前网络不佳，请稍后再试")) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取违规性应用列表配置失败");
                        ShuShuEventManager.sharedInstance().appInfoRequestFail(requestUrl, requesId, startTime, "网络异常");
                        return;
                    }
                    Map<String, String> app_list = null;
                    try {
                        // A parse exception leaves app_list null, which the next check reports as
                        // a parse failure.
                        app_list = JsonUtil.getInstance().fromJson(jsonStr, Map.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //如果解析失败
                    if (app_list == null) {
                        ShuShuEventManager.sharedInstance().appInfoRequestFail(requestUrl, requesId, startTime, "解析失败");
                        return;
                    }
                    String today_time = DateUtil.getDateStrCompact(new Date());
                    // The list and today's date are stored together, so a later call on the same
                    // day takes the cached branch above.
                    SharedPreferencesUtil.put(mActivity, "violation_app_info_file", "violation_app_info_list", jsonStr);
                    SharedPreferencesUtil.put(mActivity, "violation_app_info_file", "violation_app_info_date", today_time);
                    SdkConfigManager.getInstanse().setAppInfo(app_list);
                    ShuShuEventManager.sharedInstance().appInfoRequestSuccess(requestUrl, requesId, startTime);
                }
            });
        } catch (Exception e) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取违规性应用列表配置异常");
            e.printStackTrace();
        }
    }

    public void savePreConfig() {
        // 语言
        PreferencesUtil.savePreferences(mActivity, "preConfig", "language", PhoneUtil.getLanguage(mActivity));
    }

    /**
     * Registering also triggers a login for the same channel, in that order.
     */
    @Override
    public void registerCallBack(String channelName, IPritaTixCallback callback) {
        // 注册回调
        PlugManager.getInstance().register(channelName);
        PlugManager.getInstance().login(channelName);
    }

    @Override
    public void loginCallBack(String channelName, IPritaTixCallback callback) {
        // 登录回调
        PlugManager.getInstance().login(channelName);
    }

    @Override
    public void payCallBack(String channelName, IPritaTixCallback callback) {
        // 支付回调
        PlugManager.getInstance().pay(channelName);
    }

    /**
     * Quit and cancel events perform no action.
     */
    @Override
    public void quitCallBack(String channelName, IPritaTixCallback callback) {
        //退出回调
    }

    @Override
    public void cancelCallBack(String channelName, IPritaTixCallback callback) {
        //注销回调
    }

    @Override
    public void logoutCallBack(String channelName, IPritaTixCallback callback) {
        //登出回调
        PlugManager.getInstance().logout(channelName);
    }

    /**
     * Runs only while the config manager still holds its initial in-memory marker, so an OAID
     * already set in memory is never fetched again.
     */
    private static void setOiad(final Context context) {
        try {
            if (!"lt_init_oaid_memory_value".equals(SdkConfigManager.getInstanse().getOaid())) {
                return;
            }
            final String default_oaid = "lt_init_oaid_file_value";
            // The file default is a marker meaning nothing is cached; any other stored value,
            // including an empty string, is used directly and no fetch happens.
            String ocidVal = String.valueOf(SharedPreferencesUtil.get(context, "device_id_cache_file", "device_id_cache_oaid", default_oaid));
            //如果文件里有数据并且不是初始数据
            if (!default_oaid.equals(ocidVal)) {
                SdkConfigManager.getInstanse().setMoaid(ocidVal);
                return;
            }
            ShuShuEventManager.sharedInstance().sdkReport("init_oaid_get_start", "", true);
            PhoneUtil.getOAID(context, new Callable<Object>() {
                @Override
                public void call(Object object) {
                    try {
                        if (object instanceof Map) {
                            Map<String, Object> maps = (Map<String, Object>) object;
                            String oaid = String.valueOf(maps.get("oaid"));
                            // The cast needs an Integer; a missing or non-integer code throws,
                            // which the catch below turns into an empty OAID with code -2.
                            int oaidCode = (int) maps.get("oaidCode");
                            SdkConfigManager.getInstanse().setMoaid(oaid);
                            SdkConfigManager.getInstanse().setOaidCode(oaidCode);
                            // Results with code -1001 are kept in memory and reported but not
                            // persisted, so a later launch with an empty cache fetches again.
                            if (oaidCode != -1001) {
                                //oaid为-1001的时候，可能存在oaid有数据，但是还是不要存入文件
                                SharedPreferencesUtil.put(context, "device_id_cache_file", "device_id_cache_oaid", oaid);
                            }
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "设置oaid为：" + oaid);
                            ShuShuEventManager.sharedInstance().getOiadComplete(oaidCode, oaid);
                        } else {
                            // A non-Map result persists an empty OAID; because that differs from
                            // the file marker, later launches take the cached empty value and skip
                            // fetching.
                            SdkConfigManager.getInstanse().setMoaid("");
                            SharedPreferencesUtil.put(context, "device_id_cache_file", "device_id_cache_oaid", "");
                            ShuShuEventManager.sharedInstance().getOiadComplete(-1, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an exception the in-memory OAID is cleared but the file cache is left
                        // unchanged.
                        SdkConfigManager.getInstanse().setMoaid("");
                        ShuShuEventManager.sharedInstance().getOiadComplete(-2, "");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
