/*
 * Connects a game's requests to the HTProtect anti-cheat and device-fingerprint library, and
 * reports outcomes to the SDK's reporting helper. init registers the plug with PlugManager and
 * merges manifest metadata with the "yidunrisk" online config. It then starts HTProtect.init,
 * whose callback sets mIsInitSuccess and releases any device-token request queued in the meantime.
 * Game calls arrive through the two start overloads with a "method" key. The callback form runs
 * excMethod on a pooled thread and answers through notifyGame on the UI thread, while the
 * synchronous form supports only safeComm and returns a string. Role-login reports and logouts
 * from PlugManager become login and HTProtect.logOut calls.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.callback.IRoleReportListener;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.plug.helper.NeDeviceSdkHelper;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.netease.htprotect.result.SafeCommResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 易盾反外挂  sdk 插件
 */
public class YidunRisk extends ToolPlug implements PlugManager.IActivityActionListener, IOnLoginListener,
        IRoleReportListener {

    /**
     * Log tag used by the log calls in this class.
     */
    private static final String TAG = "com.pritatix.sdk.YidunRiskManage";
    private static final String METHOD_KEY = "method";
    private static final String TYPE_KEY = "type";


    /**
     * 易盾风控产品id
     */
    private String mYidunRiskProductId = "";
    /**
     * 易盾风控 gameKey
     */
    private String mYidunRiskGameKey = "";
    /**
     * 易盾设备指纹业务id
     */
    private String mYidunDeviceBusinessId = "";
    /**
     * 易盾风控业务id
     */
    private String mYidunRiskBusinessId = "";
    /**
     * 初始化完成前缓存的设备指纹token回调
     */
    private Callable<Object> mGetTokenCallback;

    /**
     * Context given to init. notifyGame, yidunInitReport and excMethodReport cast it to Activity,
     * so the UI-thread replies and the reports rely on it being an Activity.
     */
    private Context mContext;
    /**
     * 通信安全超时时间
     */
    private int mSafeCommOutTime;

    /**
     * Anti-cheat switch. It stays true unless the online config sets yidunRiskSwitch to a
     * non-blank value other than "1". When it is false, isRiskAvailable rejects login, query,
     * simulateClick, safeComm and localSaveData, and getCheatToken refuses on its own check.
     */
    private boolean mIsRiskOpen = true;
    /**
     * 设备指纹是否可用
     */
    private boolean mIsDeviceOpen = true;

    /**
     * Read from the properties in init and passed to HTProtectConfig.setChannel.
     */
    private String mChannelType = "";

    private static final String METHOD_NONE = "no-method";

    //------------回调类---------------
    private static final String STATE_SUCESS = "1";// 成功
    private static final String STATE_FAIL = "-1";// 失败
    private static final String STATE_INVALID_PARAMETERS = "2";// 无效参数
    private static final String STATE_INIT_FAIL = "4";// 游戏插件初始化失败
    private static final String STATE_DISABLED = "30";// 插件未开启


    //--------------反外挂sdk初始化
    private boolean mIsInitSuccess = false;

    /**
     * True while HTProtect.init has not yet answered. During that time getDeviceToken queues
     * callables in mGetTokenCallback instead of failing. The init callback clears it under the
     * object lock. Each early return and the catch in init clear it directly, so later
     * getDeviceToken calls go straight to the mIsInitSuccess check instead of queueing.
     */
    private boolean mIsGetDeviceTokenInited = true;

    //----------接口类-----------
    private static final String METHOD_SET_TYPE = "setType";// 设置类型（已弃用）
    private static final String METHOD_LOGIN = "login";// 登录
    private static final String METHOD_HEART = "heart";// 心跳
    private static final String METHOD_LOGOUT = "loginOut";// 注销
    private static final String METHOD_QUERY = "query";// 查询

    private static final String METHOD_GET_CHEAT_TOKEN = "getCheatToken";// 获取反外挂服务token
    private static final String METHOD_GET_DEVICE_TOKEN = "getDeviceToken";// 获取设备指纹服务token

    private static final String METHOD_SIMULATE_CLICK = "simulateClick";//    模拟点击操作
    private static final String METHOD_SAFE_COMM = "safeComm";// 通信安全
    private static final String METHOD_LOCAL_SAVE_DATA = "localSaveData";//本地加密
    private static final String INIT_SDK = "init_sdk";//初始化



    /**
     * Request codes for HTProtect.ioctl. query does not pass its type number through; it picks one
     * of these codes for each accepted type string.
     */
    private static final int QUERY_GETE_MULATOR_NAME = 1;// 获取模拟器名称
    private static final int QUERY_IS_ROOT_DEVICE = 2;// 是否root设备
    private static final int QUERY_GET_HTP_VERSION = 7;// 获取易盾加密对象版本号
    private static final int QUERY_COLLECT_DATA = 8;// 从本地搜集信息
    private static final int QUERY_ENC_HTP_VERSION = 9;// 获取易盾加密对象版本号（加密）
    private static final int QUERY_GET_HTP_STATUS = 14;//  获取SDK当前状态
    private static final int DEFAULT_TIME_OUT = 3600;//    通信安全默认超时时间


    @Override
    public void init(Context context) {
        BaseUtil.logDebugMsg(TAG, "易盾反外挂sdk调用初始化");
        mContext = context;
        //注册登录监听
        PlugManager.getInstance().registerLoginListener(this);
        //注册角色上报监听
        PlugManager.getInstance().registerRoleReportListener(this);
        // Activity lifecycle callbacks are received, but their overrides in this class are empty.
        PlugManager.getInstance().registerActivityActionListener(this);


        mChannelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);

        // Set before the try so the default holds when the online config has no safeCommOutTime. A
        // parsed config value replaces it.
        mSafeCommOutTime = DEFAULT_TIME_OUT;
        try {
            // Manifest metadata supplies the product id and both business ids first. Non-blank
            // values from the online config below override them.
            mYidunRiskProductId = ApkUtil.getMetaDataString(context,
                    "lt_yd_risk_product_id");
            mYidunDeviceBusinessId = ApkUtil.getMetaDataString(context,
                    "lt_yd_device_business_id");
            mYidunRiskBusinessId = ApkUtil.getMetaDataString(context,
                    "lt_yd_risk_business_id");

            // Online settings for this plug. A null or empty map keeps the manifest values, both
            // switches on and server type 1.
            final Map<String, Object> riskSetting = SdkConfigManager.getInstance()
                    .getPlugConfig("yidunrisk");
            if (riskSetting != null && !riskSetting.isEmpty()){
                BaseUtil.logDebugMsg(TAG, "易盾反外挂在线配置》" + riskSetting);

                String riskSwitch = String.valueOf(riskSetting.get("yidunRiskSwitch"));
                // Any non-blank value other than "1" turns the feature off. For example, "0" sets
                // mIsRiskOpen false, while "1" leaves it true. The device switch below follows the
                // same rule.
                if (!PreCheck.isAnyBlankOrNull(riskSwitch) && !"1".equals(riskSwitch)) {
                    mIsRiskOpen = false;
                    BaseUtil.logDebugMsg(TAG, "易盾反外挂功能关闭！");
                }

                String deviceSwitch = String.valueOf(riskSetting.get("yidunDeviceSwitch"));
                if (!PreCheck.isAnyBlankOrNull(deviceSwitch) && !"1".equals(deviceSwitch)) {
                    mIsDeviceOpen = false;
                    BaseUtil.logDebugMsg(TAG, "设备指纹功能关闭！");
                }

                String yidunRiskProductId = String.valueOf(riskSetting.get("yidunRiskProductId"));
                if (!PreCheck.isAnyBlankOrNull(yidunRiskProductId)) {
                    mYidunRiskProductId = yidunRiskProductId;
                }

                String riskServerType = String.valueOf(riskSetting.get("riskServerType"));
                if (!PreCheck.isAnyBlankOrNull(riskServerType)) {
                    // Integer.parseInt throws on non-numeric text. That jumps to the catch, so
                    // init stops before HTProtect.init and reports the exception message.
                    mYidunServerType = Integer.parseInt(riskServerType);
                }

                String yidunRiskGameKey = String.valueOf(riskSetting.get("yidunRiskGameKey"));
                if (!PreCheck.isAnyBlankOrNull(yidunRiskGameKey)) {
                    mYidunRiskGameKey = yidunRiskGameKey;
                }

                String yidunDeviceBusinessId = String.valueOf(riskSetting.get("yidunDeviceBusinessId"));
                if (!PreCheck.isAnyBlankOrNull(yidunDeviceBusinessId)) {
                    mYidunDeviceBusinessId = yidunDeviceBusinessId;
                }

                String yidunRiskBusinessId = String.valueOf(riskSetting.get("yidunRiskBusinessId"));
                if (!PreCheck.isAnyBlankOrNull(yidunRiskBusinessId)) {
                    mYidunRiskBusinessId = yidunRiskBusinessId;
                }


                // Trimmed before parsing, so " 600 " gives a timeout of 600 for
                // safeCommFromServer. Non-numeric text throws and aborts init through the catch.
                String safeCommOutTime = String.valueOf(riskSetting.get("safeCommOutTime")).trim();
                if (!PreCheck.isAnyBlankOrNull(safeCommOutTime)) {
                    mSafeCommOutTime = Integer.parseInt(safeCommOutTime);
                }
                BaseUtil.logDebugMsg(TAG, "SafeCommOutTime = " + mSafeCommOutTime);
            }

            // Pool with no core threads and a SynchronousQueue. Each execute hands the task to an
            // idle thread or starts a new one, and idle threads end after 60 seconds. It is
            // created only after config parsing succeeds. If init threw earlier, mExecutor stays
            // null, execute throws, and the callback form of start answers STATE_FAIL from its
            // catch.
            mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
            BaseUtil.logDebugMsg(TAG, "易盾风控 productId》" + mYidunRiskProductId);

            // A blank game key falls back to the risk business id. For example, key "" with
            // business id "b1" configures HTProtect with game key "b1". localSaveData later
            // requires this key to be non-blank.
            if (PreCheck.isAnyBlankOrNull(mYidunRiskGameKey)){
                mYidunRiskGameKey = mYidunRiskBusinessId;
            }

            // Without a product id, HTProtect.init is never called and mIsInitSuccess stays false.
            // Later token, query and security calls then fail at their init checks.
            if (PreCheck.isAnyBlankOrNull(mYidunRiskProductId)) {
                yidunInitReport("易盾风控 productId为空!");
                BaseUtil.logErrorMsg(TAG, "易盾风控 productId为空!");
                // Cleared so getDeviceToken answers STATE_INIT_FAIL instead of queueing a callable
                // that no init result would ever release.
                mIsGetDeviceTokenInited = false;
                return;
            }

            // Both switches off also skips HTProtect.init. One switch on is enough to initialise,
            // and the per-feature switch checks then reject the disabled side.
            if (!mIsDeviceOpen && !mIsRiskOpen) {
                yidunInitReport("设备指纹，反外挂功能全部关闭，不进行初始化！");
                BaseUtil.logErrorMsg(TAG, "设备指纹，反外挂功能全部关闭，不进行初始化！");
                mIsGetDeviceTokenInited = false;
                return;
            }


            //初始化SDK
            HTProtectConfig config = new HTProtectConfig();
            config.setGameKey(mYidunRiskGameKey);                //set game key
            config.setServerType(mYidunServerType);       //set server type

            config.setChannel(mChannelType);
            HTPCallback callback = new HTPCallback() {
                @Override
                public void onReceive(int code, String s) {
                    BaseUtil.d(TAG, "易盾风控引擎初始化 code is:" + code + " String is:" + s);
                    String failReason = s;
                    // Only code 200 counts as success. Any other code leaves mIsInitSuccess false
                    // and its message becomes the reported fail reason.
                    if (code == 200) {
                        mIsInitSuccess = true;
                        failReason = "";
                    }
                    Callable<Object> pendingCallback = null;
                    boolean fetchPending = false;
                    // Takes and clears the queued callable under the same lock getDeviceToken
                    // uses. A request that arrives concurrently is either queued before this point
                    // and fetched here, or sees the flag cleared and fetches by itself, so it is
                    // neither lost nor answered twice.
                    synchronized (YidunRisk.this) {
                        if (mIsGetDeviceTokenInited) {
                            mIsGetDeviceTokenInited = false;
                            pendingCallback = mGetTokenCallback;
                            mGetTokenCallback = null;
                            fetchPending = true;
                        }
                    }
                    if (fetchPending) {
                        // Runs outside the lock. With the flag now false, getDeviceToken either
                        // fetches a token, if init succeeded, or answers STATE_INIT_FAIL to the
                        // queued callable. If nothing was queued, it still runs with a null
                        // callable, so its outcome reaches only the report.
                        getDeviceToken(pendingCallback);
                    }


                    // Also reported on success, with an empty fail reason.
                    yidunInitReport(failReason);
                }
            };
            // The result arrives later through callback, and nothing here waits for it. Calls made
            // before then see mIsInitSuccess false, except getDeviceToken, which queues.
            HTProtect.init(mContext, mYidunRiskProductId, callback, config);
        } catch (Exception e) {
            // Any exception in the block, including a config parse failure, clears the queue flag
            // and reports the message. mIsInitSuccess stays false.
            mIsGetDeviceTokenInited = false;
            BaseUtil.logErrorMsg(TAG, "初始化失败", e);
            yidunInitReport("易盾风控初始化异常：" + e.getMessage());
        }
    }


    @Override
    public Object start(Context context, String param) {
        // Synchronous entry. It returns excMethod's string result, or an empty string for an
        // unparsable param, a blank method or any exception.
        try {
            BaseUtil.logErrorMsg(TAG, "=================param: " + param);
            Map<String, Object> pData = getParams(param);
            if (pData == null || pData.isEmpty()) {
                BaseUtil.logErrorMsg(TAG, "参数解析异常，请检查！");
                excMethodReport(STATE_FAIL, "no-method", param, "同步方法调用失败，传入参数解析异常！");
                return "";
            }
            // A non-String "method" value makes this cast throw. The catch below turns that into
            // an empty result without a report.
            final String method = (String) pData.get(METHOD_KEY);
            if (PreCheck.isAnyBlankOrNull(method)) {
                BaseUtil.logErrorMsg(TAG, "method 不能为空！");
                excMethodReport(STATE_FAIL, "no-method", param, "同步方法调用失败，传入method为空！");
                return "";
            }

            return excMethod(method, pData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Pool for the callback form of start. It is null until init creates it.
     */
    private ThreadPoolExecutor mExecutor = null;

    @Override
    public void start(Context context, final Callable<Object> callable, final String param) {
        try {
            BaseUtil.logDebugMsg(TAG, "yidunrisk start = " + param);
            // Checks run in order: callable, param, parsing, method. Every failure after the first
            // answers the callable. A missing callable can only be reported, because there is
            // nobody to answer.
            if (callable == null) {
                //无回调直接提示
                Map<String, Object> result = new ArrayMap<>();
                result.put("data", "调用易盾反外挂sdk未传入回调");
                excMethodReport(STATE_FAIL, METHOD_NONE, param, JsonUtil.getInstance().toJson(result));
                BaseUtil.logErrorMsg(TAG, "调用易盾反外挂sdk未传入回调");
                return;
            }

            if (param == null) {
                notifyGameData(STATE_FAIL, METHOD_NONE, param, "调用方法param为空",
                        callable);
                return;
            }

            final Map<String, Object> pData = getParams(param);
            // An empty map is rejected like a parse failure, with STATE_INVALID_PARAMETERS instead
            // of STATE_FAIL.
            if (pData == null || pData.isEmpty()) {
                notifyGameData(STATE_INVALID_PARAMETERS, METHOD_NONE, param, "参数解析异常，请检查！",
                        callable);
                return;
            }
            final String method = (String) pData.get(METHOD_KEY);
            if (PreCheck.isAnyBlankOrNull(method)) {
                notifyGameData(STATE_INVALID_PARAMETERS, METHOD_NONE, param, "method 不能为空！",
                        callable);
                return;
            }

            // The work moves to a pool thread, so start returns at once and the reply comes later
            // through notifyGame on the UI thread.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    excMethod(method, pData, callable);
                }
            });

        } catch (Exception e) {
            // Catches, for example, a ClassCastException from the method cast or a null mExecutor.
            // The reply still goes through notifyGame.
            String msg = "调用start异常" + e.getMessage();
            BaseUtil.logErrorMsg(TAG, msg);
            notifyGameData(STATE_FAIL, METHOD_NONE, param, msg, callable);
        }
    }

    @Override
    public void onLogout(String logoutInfo) {
        // Forwarded to HTProtect without checking mIsInitSuccess or the switches.
        logout();
    }

    public void notifyGameData(String resultCode, String method, String param, String notifyData,
                               Callable<Object> callable) {
        // Wraps a text message as {"data": message}, so text replies share the result shape of map
        // replies.
        Map<String, Object> notifyDatas = new ArrayMap<>();
        notifyDatas.put("data", notifyData);
        notifyGame(resultCode, method, param, notifyDatas, callable);
    }

    public void notifyGame(final String resultCode, final String method, final String param,
                           final Map<String, Object> notifyData, final Callable<Object> callable) {
        // The reply is built and delivered on the UI thread. Its JSON carries the status code, the
        // method name and notifyData under BaseConstantUtil.RESULT. For example, STATE_SUCESS with
        // "query" and {data:"x", type:"1"} gives status "1" with that map as the result.
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> datas = new ArrayMap<>();
                    datas.put(BaseConstantUtil.STATUS, resultCode);
                    datas.put("method", method);
                    datas.put(BaseConstantUtil.RESULT, notifyData);
                    String resultJson = JsonUtil.getInstance().toJson(datas);
                    BaseUtil.logDebugMsg(TAG, method + "方法回调结果:" + resultJson);
                    // A null callable is allowed and the report below still runs. This is how the
                    // synchronous safeComm and unqueued token fetches get recorded.
                    if (callable != null) {
                        callable.call(resultJson);
                    }
                    excMethodReport(resultCode, method, param, JsonUtil.getInstance().toJson(notifyData));
                }
            });
        } catch (Exception e) {
            // Reached when mContext is not an Activity or posting fails. The reply is then
            // delivered on the calling thread with STATE_FAIL and a fixed message, while the
            // report keeps the original code and data.
            e.printStackTrace();
            Map<String, Object> data = new ArrayMap<>();
            data.put("data", "回调异常，请检查传入的context是否是Activity或者重试");

            Map<String, Object> datas = new ArrayMap<>();
            datas.put(BaseConstantUtil.STATUS, STATE_FAIL);
            datas.put("method", method);
            datas.put(BaseConstantUtil.RESULT, data);
            String resultJson = JsonUtil.getInstance().toJson(datas);
            BaseUtil.logDebugMsg(TAG, method + "方法回调结果:" + resultJson);
            if (callable != null) {
                callable.call(resultJson);
            }
            excMethodReport(resultCode, method, param, JsonUtil.getInstance().toJson(notifyData));
        }
    }

    /* 执行异步方法
           setType    已弃用
           login      设置角色信息
           heart      已弃用
           query      查询功能
           getCheatToken   获取易盾反外挂token
           getDeviceToken   获取易盾设备指纹Token
           simulateClick   模拟点击注册/取消注册
           safeComm  通信安全
           localSaveData  本地数据加解密
     */
    private void excMethod(final String method, Map<String, Object> methodParam,
                           Callable<Object> notifyFunction) {
        try {
            // Runs on a pool thread from start, and each handler answers the callable itself. An
            // unknown method only logs, so its callable gets no reply.
            switch (method) {
                case METHOD_SET_TYPE: {
                    String type = (String) methodParam.get(TYPE_KEY);
                    setType(type, notifyFunction);
                    break;
                }
                case METHOD_LOGIN: {
                    login(methodParam, notifyFunction);
                    break;
                }
                case METHOD_HEART: {
                    heart(notifyFunction);
                    break;
                }

                case METHOD_QUERY: {
                    query(methodParam, notifyFunction);
                    break;
                }
                case METHOD_GET_CHEAT_TOKEN: {
                    getCheatToken(methodParam, notifyFunction);
                    break;
                }
                case METHOD_GET_DEVICE_TOKEN: {
                    getDeviceToken(notifyFunction);
                    break;
                }
                case METHOD_SIMULATE_CLICK: {
                    simulateClick(methodParam, notifyFunction);
                    break;
                }
                case METHOD_SAFE_COMM: {
                    safeComm(methodParam, notifyFunction);
                    break;
                }
                case METHOD_LOCAL_SAVE_DATA: {
                    localSaveData(methodParam, notifyFunction);
                    break;
                }
                default:
                    BaseUtil.logErrorMsg(TAG, "找不到指定方法,请重新确认!!");
                    break;
            }
        } catch (Exception e) {
            // Catches exceptions the handlers do not handle themselves, such as those from
            // getDeviceToken, which has no try. The params are serialised back to JSON for the
            // report.
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "执行方法异常");
            Map<String, Object> data = new ArrayMap<>();
            data.put("data", "执行方法异常");
            notifyGame(STATE_FAIL, method, JsonUtil.getInstance().toJson(methodParam), data, notifyFunction);
        }
    }

    private Object excMethod(final String method, Map<String, Object> methodParam) {
        try {
            // Only safeComm is supported synchronously. Any other method is reported as failed and
            // yields an empty string.
            switch (method) {
                case METHOD_SAFE_COMM: {
                    return safeComm(methodParam);
                }
                default:
                    BaseUtil.logErrorMsg(TAG, "找不到指定方法,请重新确认!");
                    excMethodReport(STATE_FAIL, method, JsonUtil.getInstance().toJson(methodParam),
                            "找不到指定方法,请重新确认!");
                    break;
            }
        } catch (Exception e) {
            String msg = "执行同步方法异常：" + e.getMessage();
            excMethodReport(STATE_FAIL, method, JsonUtil.getInstance().toJson(methodParam), msg);
            BaseUtil.logErrorMsg(TAG, msg);
        }

        return "";
    }


    /**
     * 方法: 注销
     */
    private void logout() {
        // Called whatever the init state; the report always records success.
        HTProtect.logOut();
        excMethodReport(STATE_SUCESS, METHOD_LOGOUT, "", "调用logout!");
    }

    /**
     * 已弃用
     */
    private void setType(String type, Callable<Object> callable) {
        // Always answers STATE_FAIL with a deprecation message; the type argument is not used.
        notifyGameData(STATE_FAIL, METHOD_SET_TYPE, "", "此方法已弃用", callable);
    }

    /**
     * 设置角色信息
     */
    private void login(Map<String, Object> pData, Callable<Object> notifyFunction) {
        // When isRiskAvailable returns false, it has already answered the callable.
        if (!isRiskAvailable(METHOD_LOGIN, pData, notifyFunction)) {
            // 出错直接返回
            return;
        }

        // Checked before the role fields because setRoleInfo and the follow-up token fetch both
        // use this id.
        if (PreCheck.isAnyBlank(mYidunRiskBusinessId)) {
            String msg = String.format("riskBusinessId 为空 %s方法不可使用", METHOD_LOGIN);
            BaseUtil.logErrorMsg(TAG, msg);
            notifyGameData(STATE_FAIL, METHOD_LOGIN, JsonUtil.getInstance().toJson(pData), msg,
                    notifyFunction);
            return;
        }

        String roleId = "", roleServer = "", roleName = "", userId = "";
        // 开始设置用户信息
        try {
            // Role values must be Strings, or the cast throws and the catch answers "fail".
            // roleName, userId and roleServer may be null and are passed on unchanged.
            roleId = (String) pData.get("roleId");
            if (PreCheck.isAnyBlank(roleId)) {
                notifyGameData(STATE_INVALID_PARAMETERS, METHOD_LOGIN,
                        JsonUtil.getInstance().toJson(pData), "roleId为空", notifyFunction);
                return;
            }
            roleName = (String) pData.get("roleName");
            userId = (String) pData.get("userId");
            roleServer = (String) pData.get("roleServer");

            // serverId defaults to 0. "12" parses to 12, while non-numeric text throws into the
            // catch.
            int serverId = 0;
            String serverIdStr = (String) pData.get("serverId");
            if (!PreCheck.isAnyBlank(serverIdStr)) {
                serverId = Integer.parseInt((String) pData.get("serverId"));
            }

            String gameJson = "";
            // gameJson may be a JSON string or a map. If it is absent or unparsable it becomes an
            // empty map, so setRoleInfo receives "{}".
            Map<String, Object> gameMap = getParams(pData.get("gameJson"));
            if (gameMap == null) {
                gameMap = new ArrayMap<>();
            }
            gameJson = new Gson().toJson(gameMap);
            HTProtect.setRoleInfo(mYidunRiskBusinessId, roleId, roleName, userId, roleServer, serverId,
                    gameJson);
            // Success is answered first. reportRiskCheatToken catches its own errors, so a
            // token-report problem does not change this reply.
            notifyGameData(STATE_SUCESS, METHOD_LOGIN, JsonUtil.getInstance().toJson(pData), "success",
                    notifyFunction);
            //设置用户信息成功后，上报一次反外挂token
            reportRiskCheatToken(roleId);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "设置用户信息异常：" + e.getMessage());
            notifyGameData(STATE_FAIL, METHOD_LOGIN, JsonUtil.getInstance().toJson(pData), "fail",
                    notifyFunction);
        }
    }

    private void getCheatToken(final Map<String, Object> param, final Callable<Object> callable) {
        try {
            //判断反外挂功能是否开启，没有开启不进行调用
            if (!mIsRiskOpen) {
                BaseUtil.logDebugMsg(TAG, "getCheatToken 反外挂功能已关闭！");
                notifyGameData(STATE_FAIL, METHOD_GET_CHEAT_TOKEN, JsonUtil.getInstance().toJson(param),
                        "getCheatToken 反外挂功能已关闭！", callable);
                return;
            }

            if (PreCheck.isAnyBlankOrNull(mYidunRiskBusinessId)) {
                notifyGameData(STATE_FAIL, METHOD_GET_CHEAT_TOKEN, JsonUtil.getInstance().toJson(param),
                        "getCheatToken YidunRiskBusinessId 为空无法获取token！", callable);
                BaseUtil.logDebugMsg(TAG, "getCheatToken YidunRiskBusinessId 为空无法获取token！");
                return;
            }

            if (!mIsInitSuccess) {
                notifyGameData(STATE_INIT_FAIL, METHOD_GET_CHEAT_TOKEN, JsonUtil.getInstance().toJson(param),
                        "getCheatToken 易盾风控sdk 未初始化！", callable);
                BaseUtil.logDebugMsg(TAG, "getCheatToken 易盾风控sdk 未初始化！");
                return;
            }

            GetTokenCallback getTokenCallBack = new GetTokenCallback() {
                @Override
                public void onResult(AntiCheatResult result) {
                    BaseUtil.logDebugMsg(TAG, "获取反外挂token结果>" + result.codeStr);
                    // Success needs both code 200 and a non-blank token. A 200 with an empty token
                    // is answered as a failure with codeStr appended.
                    if (result.code == 200
                            && !PreCheck.isAnyBlankOrNull(result.token)) {
                        BaseUtil.logDebugMsg(TAG, "获取反外挂token成功>" + result.token);
                        notifyGameData(STATE_SUCESS, METHOD_GET_CHEAT_TOKEN, JsonUtil.getInstance().toJson(param),
                                result.token, callable);
                    } else {
                        String msg = "获取反外挂功能token失败" + result.codeStr;
                        BaseUtil.logDebugMsg(TAG, msg);
                        notifyGameData(STATE_FAIL, METHOD_GET_CHEAT_TOKEN, JsonUtil.getInstance().toJson(param),
                                msg, callable);
                    }
                }

            };
            // The token arrives later in onResult, and notifyGame moves the reply to the UI
            // thread.
            HTProtect.getTokenAsync(GET_TOKEN_TIME_OUT, mYidunRiskBusinessId,
                    getTokenCallBack);
        } catch (Exception e) {
            String msg = "获取反外挂token结果异常>" + e.getMessage();
            BaseUtil.logDebugMsg(TAG, msg);
            notifyGameData(STATE_FAIL, METHOD_GET_CHEAT_TOKEN, JsonUtil.getInstance().toJson(param),
                    msg, callable);
        }
    }

    /**
     * Timeout passed to every getTokenAsync call in this class.
     */
    private static final int GET_TOKEN_TIME_OUT = 3000;


    /**
     * 设置角色信息后上报当前角色的反外挂token
     */
    private void reportRiskCheatToken(final String roleId) {
        try {
            final String sid;
            final String userName;
            // Without a login user, sid and the user name are empty, and the method returns before
            // fetching.
            if (SdkConfigManager.getInstance().getLoginUser() != null) {
                sid = SdkConfigManager.getInstance().getLoginSid();
                userName = SdkConfigManager.getInstance().getLoginUser().getUsername();
            } else {
                sid = "";
                userName = "";
            }
            BaseUtil.logDebugMsg(TAG, "sid>" + sid + "roleId>" + roleId + ">userName>" + userName);

            if (PreCheck.isAnyBlankOrNull(sid)) {
                BaseUtil.logDebugMsg(TAG, "未登录不进行上报token上报！");
                return;
            }

            //本地进行当天第一次上报判断
            String date = String.valueOf(SharedPreferencesUtil.get(mContext, sid + roleId + 1, ""));
            if (!PreCheck.isAnyBlankOrNull(date)) {
                BaseUtil.logDebugMsg(TAG, sid + roleId + 1 + ":该角色本地有上报易盾token记录：" + date);
                String currentDate = DateUtil.getDateStrCompact(new Date());
                if (currentDate.equals(date)) {
                    BaseUtil.logDebugMsg(TAG, sid + roleId + 1 + ":该角色当天有上报易盾token信息的记录此次不上报!");
                    return;
                }
            }

            GetTokenCallback getTokenCallBack = new GetTokenCallback() {
                @Override
                public void onResult(AntiCheatResult result) {
                    BaseUtil.logDebugMsg(TAG, "reportRiskCheatToken反外挂token结果>" + result.codeStr);
                    String token = "";
                    String msg = "";
                    if (result.code == 200
                            && !PreCheck.isAnyBlankOrNull(result.token)) {

                        BaseUtil.logDebugMsg(TAG, "reportRiskCheatToken获取到token:" + result.token);
                        token = result.token;
                        msg = "获取反外挂功能token成功";
                    } else {
                        msg = "获取反外挂功能token失败" + result.codeStr;

                    }

                    // Reported in both cases; a failed fetch sends an empty token together with
                    // the failure message.
                    NeDeviceSdkHelper.getInstanse().reportYdDevice(mContext, token, NeDeviceSdkHelper.RISK_BUSINESS_TYPE, sid, userName, msg);

                }

            };
            HTProtect.getTokenAsync(GET_TOKEN_TIME_OUT, mYidunRiskBusinessId,
                    getTokenCallBack);
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "reportRiskCheatToken获取反外挂token结果异常>" + e.getMessage());
        }
    }

    /**
     * Shared gate for login, query, simulateClick, safeComm and localSaveData. The switch is
     * checked before init, so a closed feature reports STATE_FAIL rather than STATE_INIT_FAIL. On
     * false, the callable has already been answered.
     */
    private boolean isRiskAvailable(String method, Map<String, Object> pData, Callable<Object> callable) {
        if (!mIsRiskOpen) {
            String msg = String.format("反外挂功能关闭，%s调用失败！", method);
            BaseUtil.logErrorMsg(TAG, msg);
            notifyGameData(STATE_FAIL, method, JsonUtil.getInstance().toJson(pData), msg, callable);
            return false;
        }

        if (!mIsInitSuccess) {
            String msg = String.format("%s调用失败 风控sdk 未初始化", method);
            BaseUtil.logErrorMsg(TAG, msg);
            notifyGameData(STATE_INIT_FAIL, method, JsonUtil.getInstance().toJson(pData), msg,
                    callable);
            return false;
        }

        return true;

    }


    /**
     * 已弃用
     */
    private void heart(Callable<Object> notifyFunction) {
        // Always answers STATE_FAIL with a deprecation message.
        notifyGameData(STATE_FAIL, METHOD_HEART, "", "此方法已弃用", notifyFunction);
    }

    /**
     * 方法: 查询功能
     */
    private void query(Map<String, Object> pData, Callable<Object> notifyFunction) {
        if (!isRiskAvailable(METHOD_QUERY, pData, notifyFunction)) {
            // 出错直接返回
            return;
        }
        // type 1:模拟器名称 2：是否root 3、4：易盾加密对象版本号 5：从本地搜集信息 6：SDK当前状态
        try {
            // String.valueOf lets a non-String value through, so an Integer 3 matches "3" the same
            // as the text "3".
            String typeStr = String.valueOf(pData.get(TYPE_KEY));
            String resultParam = "";
            Map<String, Object> data = new ArrayMap<>();
            if (PreCheck.isAnyBlank(typeStr)) {
                data.put("data", "参数错误");
                notifyGame(STATE_INVALID_PARAMETERS, METHOD_QUERY, JsonUtil.getInstance().toJson(pData),
                        data, notifyFunction);
                return;
            }

            // Type strings are remapped to ioctl codes. For example, "3" sends
            // QUERY_GET_HTP_VERSION (7), "5" sends QUERY_COLLECT_DATA (8) and "6" sends
            // QUERY_GET_HTP_STATUS (14).
            if ("1".equals(typeStr)) {
                resultParam = HTProtect
                        .ioctl(QUERY_GETE_MULATOR_NAME, "");
            } else if ("2".equals(typeStr)) {
                resultParam = HTProtect.ioctl(QUERY_IS_ROOT_DEVICE, "");
            } else if ("3".equals(typeStr)) {
                resultParam = HTProtect
                        .ioctl(QUERY_GET_HTP_VERSION, "");
            } else if ("4".equals(typeStr)) {
                resultParam = HTProtect
                        .ioctl(QUERY_ENC_HTP_VERSION, "");
            } else if ("5".equals(typeStr)) {
                resultParam = HTProtect
                        .ioctl(QUERY_COLLECT_DATA, "");
            } else if ("6".equals(typeStr)) {
                resultParam = HTProtect
                        .ioctl(QUERY_GET_HTP_STATUS, "");
            }

            // A type outside "1" to "6" matches no branch and leaves resultParam empty. It is
            // answered with STATE_FAIL and the type echoed, the same as an empty ioctl result.
            if (PreCheck.isAnyBlank(resultParam)) {
                data.put("data", "");
                data.put(TYPE_KEY, typeStr);
                notifyGame(STATE_FAIL, METHOD_QUERY, JsonUtil.getInstance().toJson(pData), data, notifyFunction);
                return;
            }
            data.put("data", resultParam);
            data.put(TYPE_KEY, typeStr);
            notifyGame(STATE_SUCESS, METHOD_QUERY, JsonUtil.getInstance().toJson(pData), data, notifyFunction);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "查询方法异常:" + e.getMessage());
            notifyGameData(STATE_FAIL, METHOD_QUERY, JsonUtil.getInstance().toJson(pData), "查询方法异常",
                    notifyFunction);
        }
    }


    /**
     *  获取设备指纹相关token
     */
    private void getDeviceToken(final Callable<Object> callable) {
       //判断是否可用，没有开启不进行调用
       if (!mIsDeviceOpen) {
           // The device switch is checked first, so with fingerprinting off the reply is
           // STATE_FAIL whatever the init state.
           notifyGameData(STATE_FAIL, METHOD_GET_DEVICE_TOKEN, "",
                   "getDeviceToken 设备指纹功能已关闭！", callable);
           BaseUtil.logDebugMsg(TAG, "getDeviceToken 设备指纹功能已关闭！");
           return;
       }

       if (PreCheck.isAnyBlankOrNull(mYidunDeviceBusinessId)) {
           notifyGameData(STATE_FAIL,METHOD_GET_DEVICE_TOKEN, "",
                   "getDeviceToken DeviceBusinessId 为空无法获取token！", callable);
           BaseUtil.logDebugMsg(TAG, "getDeviceToken DeviceBusinessId 为空无法获取token！");
           return;
       }

       //初始化未完成时缓存回调，等待初始化完成再获取token
       synchronized (this) {
           // While init has not answered, the request is queued instead of failing. A second
           // request wraps the first: with A queued and then B, the stored callable calls A and
           // then B with the same result JSON. A null callable adds nothing but keeps what was
           // already queued.
           if (mIsGetDeviceTokenInited) {
               BaseUtil.logDebugMsg(TAG, "getDeviceToken 易盾风控sdk 未初始化完成，初始化完成后获取token！");
               final Callable<Object> previous = mGetTokenCallback;
               mGetTokenCallback = previous == null ? callable : new Callable<Object>() {
                   @Override
                   public void call(Object o) {
                       previous.call(o);
                       if (callable != null) {
                           callable.call(o);
                       }
                   }
               };
               return;
           }
       }

       // Reached once init has answered or was skipped; a failed or skipped init answers
       // STATE_INIT_FAIL here.
       if (!mIsInitSuccess) {
           notifyGameData(STATE_INIT_FAIL, METHOD_GET_DEVICE_TOKEN, "",
                   "getDeviceToken 易盾风控sdk未初始化", callable);
           BaseUtil.logDebugMsg(TAG, "getDeviceToken 易盾风控sdk未初始化");
           return;
       }

       GetTokenCallback getTokenCallBack = new GetTokenCallback() {
           @Override
           public void onResult(AntiCheatResult result) {
               BaseUtil.logDebugMsg(TAG, "获取设备指纹token结果>" + result.codeStr);
               if (result.code == 200
                       && !PreCheck.isAnyBlankOrNull(result.token)) {
                   BaseUtil.logDebugMsg(TAG, "getDeviceToken获取到用于设备指纹的token:"
                           + result.token);
                   notifyGameData(STATE_SUCESS, METHOD_GET_DEVICE_TOKEN, "",
                           result.token, callable);
               } else {
                   String msg = "获取设备指纹功能token失败" + result.codeStr;
                   BaseUtil.logDebugMsg(TAG, msg);
                   notifyGameData(STATE_FAIL, METHOD_GET_DEVICE_TOKEN, "",
                           msg, callable);

               }
           }

       };
       // Uses the device business id, so the fingerprint token and the anti-cheat token come from
       // separate getTokenAsync requests.
       HTProtect.getTokenAsync(GET_TOKEN_TIME_OUT, mYidunDeviceBusinessId,
               getTokenCallBack);

    }

    /**
     * 方法: 模拟点击事件 type 1：注册 2：取消注册
     */
    private void simulateClick(Map<String, Object> pData, Callable<Object> notifyFunction) {
        if (!isRiskAvailable(METHOD_SIMULATE_CLICK, pData, notifyFunction)) {
            // 出错直接返回
            return;
        }
        try {
            String type = (String) pData.get(TYPE_KEY);

            if (PreCheck.isAnyBlank(type)) {
                Map<String, Object> data = new ArrayMap<>();
                data.put("data", "");
                data.put(TYPE_KEY, type);
                notifyGame(STATE_INVALID_PARAMETERS, METHOD_SIMULATE_CLICK, JsonUtil.getInstance().toJson(pData),
                        data, notifyFunction);
                return;
            }

            // Type "1" needs numeric gameplayId and sceneId strings; a missing or non-numeric one
            // throws and is answered STATE_FAIL with an empty type. A type other than "1" or "2"
            // gets no reply.
            if (type.equals("1")) {
                // 点击注册
                int gameplayId = Integer.parseInt((String) pData.get("gameplayId"));
                int sceneId = Integer.parseInt((String) pData.get("sceneId"));
                HTProtect.registerTouchEvent(gameplayId, sceneId);
                Map<String, Object> data = new ArrayMap<>();
                data.put("data", "");
                data.put(TYPE_KEY, type);
                notifyGame(STATE_SUCESS, METHOD_SIMULATE_CLICK, JsonUtil.getInstance().toJson(pData),
                        data, notifyFunction);
            } else if (type.equals("2")) {
                // 取消点击注册
                HTProtect.unregisterTouchEvent();
                Map<String, Object> data = new ArrayMap<>();
                data.put("data", "");
                data.put(TYPE_KEY, type);
                notifyGame(STATE_SUCESS, METHOD_SIMULATE_CLICK, JsonUtil.getInstance().toJson(pData),
                        data, notifyFunction);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Map<String, Object> data = new ArrayMap<>();
            data.put("data", "");
            data.put(TYPE_KEY, "");
            notifyGame(STATE_FAIL, METHOD_SIMULATE_CLICK, JsonUtil.getInstance().toJson(pData), data,
                    notifyFunction);
        }
    }

    /**
     * 方法: 通信安全
     */
    private void safeComm(Map<String, Object> pData, Callable<Object> notifyFunction) {
        if (!isRiskAvailable(METHOD_SAFE_COMM, pData, notifyFunction)) {
            // 出错直接返回
            return;
        }
        try {
            // dec selects the direction: "0" decodes server data using mSafeCommOutTime, and "1"
            // encodes game data. A null dec throws into the catch, and any other value sends no
            // reply.
            String input = (String) pData.get("input");
            String algType = (String) pData.get("algType");
            String dec = (String) pData.get("dec");

            if (PreCheck.isAnyBlank(input)) {
                Map<String, Object> data = new ArrayMap<>();
                data.put("data", "");
                notifyGame(STATE_INVALID_PARAMETERS, METHOD_SAFE_COMM, JsonUtil.getInstance().toJson(pData),
                        data, notifyFunction);
                return;
            }

            // A blank algType means algorithm 0. Any other value must parse as an int, or the call
            // fails in the catch.
            if (PreCheck.isAnyBlank(algType)) {
                algType = "0";
            }

            if (dec.equals("0")) {
                // 解密 服务器到游戏
                SafeCommResult result = HTProtect.safeCommFromServer(
                        Integer.parseInt(algType), mSafeCommOutTime, input);
                int resultRet = result.ret;
                Map<String, Object> data = new ArrayMap<>();
                if (resultRet == 0) {
                    // decResult is a byte array turned into a String with the platform default
                    // charset; encResult is already a String and is returned as given.
                    data.put("data", new String(result.decResult));
                    notifyGame(STATE_SUCESS, METHOD_SAFE_COMM, JsonUtil.getInstance().toJson(pData),
                            data, notifyFunction);
                } else {
                    data.put("data", "");
                    notifyGame(STATE_FAIL, METHOD_SAFE_COMM, JsonUtil.getInstance().toJson(pData), data,
                            notifyFunction);
                }
            } else if (dec.equals("1")) {
                // 加密 游戏到服务器
                SafeCommResult result = HTProtect.safeCommToServer(
                        Integer.parseInt(algType), input.getBytes());
                int resultRet = result.ret;
                Map<String, Object> data = new ArrayMap<>();
                if (resultRet == 0) {
                    data.put("data", result.encResult);
                    notifyGame(STATE_SUCESS, METHOD_SAFE_COMM, JsonUtil.getInstance().toJson(pData),
                            data, notifyFunction);
                } else {
                    data.put("data", "");
                    notifyGame(STATE_FAIL, METHOD_SAFE_COMM, JsonUtil.getInstance().toJson(pData), data,
                            notifyFunction);
                }
            }

        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "safeComm异常：" + e.getMessage());
            notifyGameData(STATE_FAIL, METHOD_SAFE_COMM, JsonUtil.getInstance().toJson(pData),
                    "调用异常", notifyFunction);
        }
    }

    private String safeComm(Map<String, Object> pData) {
        try {
            // A null callable makes isRiskAvailable only log and report, and the caller just sees
            // an empty string.
            if (!isRiskAvailable(METHOD_SAFE_COMM, pData, null)) {
                // 出错直接返回
                BaseUtil.logErrorMsg(TAG, "safeCom 同步方法不可用!");
                return "";
            }

            String input = (String) pData.get("input");
            String algType = (String) pData.get("algType");
            String dec = (String) pData.get("dec");
            String result = "";
            if (PreCheck.isAnyBlank(input)) {
                excMethodReport(STATE_FAIL, "safeComm",
                        JsonUtil.getInstance().toJson(pData), "同步方法safeComm input为空！");
                return "";
            }

            if (PreCheck.isAnyBlank(algType)) {
                algType = "0";
            }
            // Same direction rules as the callback form, but failures are only reported and the
            // return stays "". A dec other than "0" or "1" also returns "", and a null dec ends in
            // the catch.
            if (dec.equals("0")) {
                // 解密 服务器到游戏
                SafeCommResult safeCommResult = HTProtect.safeCommFromServer(
                        Integer.parseInt(algType), mSafeCommOutTime, input);
                // Decoding counts as success only with ret 0 and a non-null decResult.
                if (safeCommResult.ret == 0 && safeCommResult.decResult != null) {
                    result = new String(safeCommResult.decResult);

                    excMethodReport(STATE_SUCESS, "safeComm",
                            JsonUtil.getInstance().toJson(pData), "同步方法safeComm 解密服务端数据成功:" + result);
                } else {
                    excMethodReport(STATE_FAIL, "safeComm",
                            JsonUtil.getInstance().toJson(pData), "同步方法safeComm 解密服务端数据返回为空！");
                }

            } else if (dec.equals("1")) {
                // 加密 游戏到服务器
                SafeCommResult safeCommResult = HTProtect.safeCommToServer(
                        Integer.parseInt(algType), input.getBytes());
                if (safeCommResult.ret == 0) {
                    result = safeCommResult.encResult;

                    excMethodReport(STATE_SUCESS, "safeComm",
                            JsonUtil.getInstance().toJson(pData), "同步方法safeComm 加密服务端数据成功:" + result);
                } else {
                    excMethodReport(STATE_FAIL, "safeComm",
                            JsonUtil.getInstance().toJson(pData), "同步方法safeComm 加密服务端数据返回结果为空!");
                }
            }

            return result;
        } catch (Exception e) {
            String msg = "通信安全同步方法异常：" + e.getMessage();
            BaseUtil.logErrorMsg(TAG, msg);
            excMethodReport(STATE_FAIL, "safeComm", JsonUtil.getInstance().toJson(pData), msg);
        }

        return "";
    }

    /**
     * 本地数据加解密
     */
    private void localSaveData(Map<String, Object> pData, Callable<Object> notifyFunction) {
        try {
            if (!isRiskAvailable(METHOD_LOCAL_SAVE_DATA, pData, notifyFunction)) {
                // 出错直接返回
                return;
            }

            BaseUtil.logDebugMsg(TAG, "gamekey:" + mYidunRiskGameKey);
            // The game key is filled in init from the config or, failing that, from the risk
            // business id. A blank key blocks both directions.
            if (PreCheck.isAnyBlank(mYidunRiskGameKey)) {
                String msg = "YidunRiskGameKey为空 %s方法不可使用";
                BaseUtil.logErrorMsg(TAG, String.format(msg, METHOD_LOCAL_SAVE_DATA));
                notifyGameData(STATE_FAIL, METHOD_LOCAL_SAVE_DATA, JsonUtil.getInstance().toJson(pData),
                        String.format(msg, METHOD_LOCAL_SAVE_DATA), notifyFunction);
                return;
            }

            String input = (String) pData.get("input");
            String algIndex = (String) pData.get("algIndex");
            String dec = (String) pData.get("dec");

            Map<String, Object> data = new ArrayMap<>();
            // A blank input is answered STATE_INVALID_PARAMETERS with dec echoed back in the data.
            if (PreCheck.isAnyBlank(input)) {
                data.put("data", "");
                data.put("dec", dec);
                notifyGame(STATE_INVALID_PARAMETERS, METHOD_LOCAL_SAVE_DATA,
                        JsonUtil.getInstance().toJson(pData), data, notifyFunction);
                return;
            }

            // Unlike safeComm, algIndex has no default, so a missing or non-numeric value throws
            // and is answered STATE_FAIL from the catch. A blank HTProtect result counts as
            // failure but is still returned in data.
            if (dec.equals("0")) {
                String result = HTProtect.localSaveDecode(input,
                        Integer.parseInt(algIndex));
                data.put("data", result);
                data.put("dec", dec);
                if (PreCheck.isAnyBlank(result)) {
                    notifyGame(STATE_FAIL, METHOD_LOCAL_SAVE_DATA,
                            JsonUtil.getInstance().toJson(pData), data, notifyFunction);
                } else {
                    notifyGame(STATE_SUCESS, METHOD_LOCAL_SAVE_DATA,
                            JsonUtil.getInstance().toJson(pData), data, notifyFunction);
                }

            } else if (dec.equals("1")) {
                String result = HTProtect.localSaveEncode(input,
                        Integer.parseInt(algIndex));
                data.put("data", result);
                data.put("dec", dec);
                if (PreCheck.isAnyBlank(result)) {
                    notifyGame(STATE_FAIL, METHOD_LOCAL_SAVE_DATA,
                            JsonUtil.getInstance().toJson(pData), data, notifyFunction);
                } else {
                    notifyGame(STATE_SUCESS, METHOD_LOCAL_SAVE_DATA,
                            JsonUtil.getInstance().toJson(pData), data, notifyFunction);
                }
            }

        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "localSaveData异常:" + e.getMessage());
            notifyGameData(STATE_FAIL, METHOD_LOCAL_SAVE_DATA, JsonUtil.getInstance().toJson(pData),
                    "调用异常", notifyFunction);
        }
    }

    private Map<String, Object> getParams(Object params) {
        // Accepts a JSON string or an already-built map. null, any other type or a parse exception
        // yields null, which callers treat as invalid input.
        try {
            if (params == null) {
                BaseUtil.logErrorMsg(TAG, "data 不能为空！");
                return null;
            }
            Map<String, Object> pData = null;
            if (params instanceof String) {
                pData = JsonUtil.fromJson((String) params);
            } else if (params instanceof Map) {
                pData = (Map<String, Object>) params;
            } else {
                BaseUtil.logErrorMsg(TAG, "data 必须为map对象或者json字符串！");
                return null;
            }
            return pData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * HTProtect server type. It is 1 unless the online config's riskServerType overrides it, and
     * it is included in the init report.
     */
    private int mYidunServerType = 1;


    /**
     * 上报SDK初始化结果
     *
     * @param failReason 失败原因
     */
    private void yidunInitReport(String failReason) {
        // The nested settings are stored as a JSON string under "params", not as an object. After
        // a JSONException, whatever was filled so far is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("element_name", INIT_SDK);
            object.put("fail_reason", failReason);
            JSONObject o = new JSONObject();
            o.put("YidunRiskProductId", mYidunRiskProductId);
            o.put("YidunDeviceBusinessId", mYidunDeviceBusinessId);
            o.put("YidunRiskBusinessId", mYidunRiskBusinessId);
            o.put("YidunRiskGameKey", mYidunRiskGameKey);
            o.put("YidunServerType", mYidunServerType);

            object.put("params", o.toString());
        } catch (JSONException e) {
            BaseUtil.i(TAG, "组装初始化上报数据异常");
        }
        // Called from init's early returns, its catch and the HTProtect init callback; it casts
        // mContext to Activity.
        ShushuLogHelper.getInstance().sdkReport((Activity) mContext, "yidun_sdk", object.toString());
    }

    private void excMethodReport(String failCode, String methodName, String params,
                                 String callbackResult) {
        // Builds the per-call report, with the method as element_name. Both paths of notifyGame
        // end here, as do synchronous calls that have no callable.
        JSONObject object = new JSONObject();
        try {
            object.put("element_name", methodName);
            object.put("failCode", failCode);
            object.put("callback_result", callbackResult);
            object.put("params", params);
        } catch (JSONException e) {
            BaseUtil.i(TAG, "组装初始化上报数据异常");
        }
        ShushuLogHelper.getInstance().sdkReport((Activity) mContext, "yidun_sdk", object.toString());
    }

    @Override
    public void onRoleLoginReport(String roleInfo) {
        BaseUtil.logDebugMsg(TAG, "角色上报时设置易盾角色信息入参：" + roleInfo);
        try {
            if(PreCheck.isAnyBlankOrNull(roleInfo)){
                return;
            }

            // Role fields are mapped onto login's parameter names: zoneName becomes roleServer,
            // zoneId becomes serverId, and the login sid is sent as userId. optString gives "" for
            // absent keys, so a report without roleId is answered as invalid by login.
            JSONObject object = new JSONObject(roleInfo);
            String sid = SdkConfigManager.getInstance().getLoginSid();

            final String roleName = object.optString("roleName");
            final String roleId = object.optString("roleId");
            final String roleServer = object.optString("zoneName");
            final String serviceId = object.optString("zoneId");

            Map<String, Object> param = new HashMap<>();
            param.put(METHOD_KEY, METHOD_LOGIN);
            param.put("roleId", roleId);
            param.put("roleName", roleName);
            param.put("serverId", serviceId);
            param.put("roleServer", roleServer);
            param.put("userId", sid);

            // Runs on the reporting thread, not the pool. The callback only logs, so this path
            // answers no game caller.
            login(param, new Callable<Object>() {
                @Override
                public void call(Object o) {
                    BaseUtil.logDebugMsg(TAG, "角色上报时设置易盾角色信息返回结果：" + o);
                }
            });
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "角色上报时设置易盾角色信息异常：" + e.getMessage());
        }
    }

    /**
     * Role creation, level-up, login and the lifecycle events are received but unused; these
     * overrides are empty.
     */
    @Override
    public void onRoleCreateReport(String roleInfo) {
    }

    @Override
    public void onRoleLevelUpReport(String roleInfo) {
    }

    @Override
    public void onLogin(String sdkUserInfo) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void close() {

    }
}
