/*
 * Connects a Unity game's module interface (IModule) on Android to the PritatixSDK singleton.
 * Activity lifecycle events, login, pay, quit and many feature calls are forwarded to
 * PritatixSDK.getInstance(). Start, restart, resume, pause, stop and destroy events that arrive
 * before that instance exists are recorded in boolean flags, and repairLifecycle replays them
 * after initSDK. One shared IPritaTixCallback turns login, pay, logout and quit results into
 * GameMixListener calls and UnitySendMessage calls to the "XfMessageObj" object. After a
 * successful init, the class reports install and launch events, reads two base URLs from an
 * encrypted assets config, and fetches a descriptor on a background thread that fills
 * GlobalDefine's sdkUrl values.
 */
package com.game.mix.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.game.mix.sdk.define.GlobalDefine;
import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixLoginData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.define.bean.GameMixUserData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.interfaces.GameMixLoginInterface;
import com.game.mix.sdk.module.IModule;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.game.mix.sdk.utils.Crypto;
import com.game.mix.sdk.utils.http.RequestManager;
import com.game.mix.sdk.utils.tools.GameMixSpUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.plug.helper.AliNetworkHelper;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.NetWorkCheckUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * Holds per-session state (activity, listener, login ids, last order id, fetched URLs). Every
 * method that touches it runs on the thread that calls it, except the URL fetch, whose results are
 * posted back to the main thread through handler.
 */
public class Pritatix extends IModule {

    /**
     * Constant switch for PrintLog. While it is true, every message is written to Logcat under the
     * tag Pritatix_log.
     */
    private static final boolean isLogger = true;

    /**
     * Set only by onCreate. InitSDK defers itself while this is null. The preferences, toasts,
     * intents and quitCallBack all use this activity.
     */
    private Activity mActivity;
    /**
     * The callback object calls this listener directly with no null check, so setGameMixListener
     * must run before any login, pay or logout result comes back.
     */
    private GameMixListener mGameMixListener;

    /**
     * Set when InitSDK was called before onCreate supplied an activity. onCreate checks it and
     * runs InitSDK again once the activity is known.
     */
    private boolean activityIsNull = false;

    /**
     * Each isOnX flag records that the matching lifecycle call arrived while
     * PritatixSDK.getInstance() was null. repairLifecycle replays every flag that is set. A later
     * matching call that finds the SDK present clears its flag.
     */
    private boolean isOnStart = false;
    private boolean isOnRestart = false;
    private boolean isOnResume = false;
    private boolean isOnPause = false;
    private boolean isOnStop = false;
    private boolean isOnDestroy = false;

    /**
     * Order id from the most recent pay call. payCallBack reports this value, so only the latest
     * order is tracked. If a second pay starts before the first result arrives, both results carry
     * the second id.
     */
    private String mGameMixOrderId = "";
    /**
     * SDK user id stored by a successful loginCallBack. pay and AutoLoginWeb send this value, so
     * it stays empty until login succeeds.
     */
    private String mUserId = "";
    /**
     * SDK login token stored by loginCallBack. CloudLogin, AutoLoginWeb and the callback form of
     * Start send it, and it is copied into GameMixUserData as ltToken.
     */
    private String mToken = "";

    //聚合那边的回调接口
    private final String notifyUrl = "fire-3sdk/payment/callback/10042/1005041/132";


    /**
     * Primary base URL, taken from the "disUrl=" line of config.txt. The channelType property and
     * "_Main.dis" are appended to it to form the descriptor address.
     */
    private String disUrl = "";

    /**
     * Fallback base URL from the "disUrl2=" line. It is fetched only after the primary fetch
     * returns an empty string or throws.
     */
    private String disUrl2 = "";

    /**
     * The "sdkUrl" and "sdkUrl2" values read from the descriptor's "default" object. Each is also
     * published through GlobalDefine setters for other code to use.
     */
    private String sdkUrl = "";

    private String sdkUrl2 = "";

    /**
     * Limits the fallback to the second URL to a single try. It is read and written only inside
     * Runnables posted to the main-thread handler, so the check and the set cannot interleave.
     */
    private boolean changeTwoDisUrl = false;

    /**
     * The most recently started fetch thread. It is volatile because it is assigned from
     * main-thread Runnables and read in onDestroy, which interrupts it if it is still alive.
     */
    private volatile Thread fetchThread;

    /**
     * The handler is bound to the main looper, so descriptor parsing, the fallback decision and
     * GlobalDefine updates all run on the UI thread.
     */
    public Pritatix(String classPath) {
        super(classPath);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onExtra(String extra) {

    }

    /**
     * This pattern repeats for the lifecycle methods below: forward to the SDK when it exists,
     * otherwise record a flag for repairLifecycle. onStart also tells Unity's onStart method
     * "success" before forwarding. That message is not sent when the call is only recorded.
     */
    @Override
    public void onStart() {
        if (PritatixSDK.getInstance() == null) {
            isOnStart = true;
        } else {
            isOnStart = false;
            // 向u3d层发送初始化消息
            String data = "success";
            UnityPlayer.UnitySendMessage("XfMessageObj", "onStart", data);
            PritatixSDK.getInstance().onStart();
        }
    }

    /**
     * Storing the activity first lets a deferred InitSDK succeed on the retry. If InitSDK has not
     * been called yet, this only stores the activity.
     */
    @Override
    public void onCreate(Activity activity, int type) {
        mActivity = activity;
        if (activityIsNull) {
            InitSDK();
        }
    }

    @Override
    public void onStop() {
        if (PritatixSDK.getInstance() == null) {
            isOnStop = true;
        } else {
            isOnStop = false;
            PritatixSDK.getInstance().onStop();
        }
    }

    /**
     * Interrupts a live fetch thread first. removeCallbacksAndMessages(null) then drops every
     * pending post on this handler, so no queued fetch result or fallback runs after destroy. Only
     * after that is onDestroy forwarded to the SDK, or recorded for replay.
     */
    @Override
    public void onDestroy(){
        if (fetchThread != null && fetchThread.isAlive()) {
            fetchThread.interrupt(); // 中断线程
        }

        handler.removeCallbacksAndMessages(null);

        if (PritatixSDK.getInstance() == null) {
            isOnDestroy = true;
        } else {
            isOnDestroy = false;
            PritatixSDK.getInstance().onDestroy();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (PritatixSDK.getInstance() == null) {
            isOnResume = true;
        } else {
            isOnResume = false;
            PritatixSDK.getInstance().onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (PritatixSDK.getInstance() == null) {
            isOnPause = true;
        } else {
            isOnPause = false;
            PritatixSDK.getInstance().onPause();
        }
    }

    /**
     * The Unity method name here is "onReStart", which differs in case from "onStart". The
     * receiving Unity method must match exactly.
     */
    @Override
    public void onRestart() {
        if (PritatixSDK.getInstance() == null) {
            isOnRestart = true;
        } else {
            isOnRestart = false;
            // 向u3d层发送初始化消息
            String data = "success";
            UnityPlayer.UnitySendMessage("XfMessageObj", "onReStart", data);
            PritatixSDK.getInstance().onRestart();
        }
    }

    /**
     * The callbacks from here down to onRequestPermissionsResult are forwarded only when the SDK
     * exists. Unlike the six lifecycle flags, they are not recorded, so any that arrive before
     * init are dropped.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Back press goes through the same quit flow as exit. If the SDK confirms through
     * quitCallBack, the activity finishes and the process is killed.
     */
    @Override
    public void onBackPressed() {
        PrintLog("onBackPressed");
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().quit(callback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    /**
     * 登录接口
     */
    @Override
    public void login() {
        // Login results arrive asynchronously in callback.loginCallBack, not as a return value.
        PrintLog("login");
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().login(callback);
        }
    }

    /**
     * 注销接口
     */
    @Override
    public void logout() {
        PrintLog("logout");
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().logout(callback);
        }
    }

    @Override
    public void exit(GameMixExitListener listener) {
        // Exit ends through quitCallBack, which finishes the activity and kills the process.
        PrintLog("exit");
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().quit(callback);
        }
    }

    /**
     * 支付接口
     */
    @Override
    public void pay(GameMixPayData payData) {
        // Builds the SDK's JSON order from the game's pay data and the stored userId. The order id
        // is saved first, so payCallBack can report it.
        mGameMixOrderId = payData.getGame_mix_orderId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("money", payData.getMoney());
        jsonObject.put("zoneId", payData.getServerId());
        jsonObject.put("zoneName", payData.getServerName());
        jsonObject.put("roleName", payData.getRoleName());
        jsonObject.put("roleId", payData.getRoleId());
        jsonObject.put("userId", mUserId);
        jsonObject.put("orderId", mGameMixOrderId);

        // The SDK receives a full notify address: the proxy base from GlobalDefine joined to the
        // fixed callback path.
        jsonObject.put("notifyUri", GlobalDefine.getProxy3sdk  () + notifyUrl);
        jsonObject.put("extInfo", payData.getExtension());
        jsonObject.put("productName", payData.getGoodsName());
        // The money value, taken as an integer, is divided by 100 with integer division, and the
        // result forms the product id. For example, 600 gives 6 and "com.pritatix.6", and 650 also
        // gives 6.
        int productId = (int) Integer.valueOf(payData.getMoney()) / 100;
        jsonObject.put("productId", "com.pritatix." + String.valueOf(productId));
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().pay(jsonObject.toJSONString(), callback);
        }
    }

    @Override
    public void report(GameMixData data) {

    }

    @Override
    public void setGameMixListener(GameMixListener listener) {
        mGameMixListener = listener;
    }

    /**
     * A single callback instance is passed to login, logout, pay, quit, account and report calls.
     * Every result that reaches one of its four methods is routed through here.
     */
    private final IPritaTixCallback callback = new IPritaTixCallback() {

        @Override
        public void loginCallBack(String data) {
            PrintLog("loginCallBack data= = " + data);

            // Every login result, including the raw data string, is echoed to Unity's GCIOLog
            // method for diagnostics before any checks run.
            UnityPlayer.UnitySendMessage("XfMessageObj", "GCIOLog", "收到雷霆SDK回调，data="+data);

            // Null or empty data counts as a failed login. The listener gets Failed with no user
            // data.
            if (data == null || data.isEmpty()) {
                UnityPlayer.UnitySendMessage("XfMessageObj", "GCIOLog", "登录失败，回调data为空");
                mGameMixListener.onLogin(GameMixSdk.Failed, null);
                return;
            }

            JSONObject mJs = JSONObject.parseObject(data);
            String status = mJs.getString("status");

            // Only a status of exactly "1" is success. Any other status string goes to the failure
            // branch below.
            if (status.equals("1")) {
                String userId = mJs.getString("userId");
                mUserId = userId;
                GameMixLoginData.uid = mUserId;

                // The token is saved before the second login step, so mToken holds the SDK token
                // even if that step later fails.
                String token = mJs.getString("token"); // 可反馈给游戏方校验用户身份
                mToken = token;

                String game = mJs.getString("game");
                String channelNo = mJs.getString("channelNo"); // 渠道号

                // Only userId, token, game and channelNo are passed on. Other fields in the SDK's
                // response are dropped.
                JSONObject json = new JSONObject();
                json.put("userId", userId);
                json.put("token", token);
                json.put("game", game);
                json.put("channelNo", channelNo);

                // Hands the SDK login fields to GameMixLoginSuccess. Its outcome comes back
                // through loginSuccess or loginFail, and either way the game's listener hears
                // about it.
                GameMixLoginSuccess(json.toJSONString(), new GameMixLoginInterface() {
                    @Override
                    public void loginSuccess(String account, String token) {
                        UnityPlayer.UnitySendMessage("XfMessageObj", "GCIOLog", "聚合请求成功，userId="+userId+"channelNo="+channelNo);
                        // Both the account and the token from the second step must be non-empty.
                        // If either is null or empty, the login is reported as Failed.
                        if (account == null || account.isEmpty()) {
                            mGameMixListener.onLogin(GameMixSdk.Failed, null);
                            return;
                        }

                        if (token == null || token.isEmpty()) {
                            mGameMixListener.onLogin(GameMixSdk.Failed, null);
                            return;
                        }

                        // Combines the account and token from the second step with the SDK's own
                        // channelNo and token, so the game receives both identities in one object.
                        GameMixUserData userData = new GameMixUserData();
                        userData.setAccount(account);
                        userData.setToken(token);
                        userData.setLtChannelNo(channelNo);
                        userData.setLtToken(mToken);
                        mGameMixListener.onLogin(GameMixSdk.Success, userData);
                    }

                    @Override
                    public void loginFail(String errMsg) {
                        UnityPlayer.UnitySendMessage("XfMessageObj", "GCIOLog", "聚合请求失败，userId="+userId+"channelNo="+channelNo+"errMsg="+errMsg);
                        mGameMixListener.onLogin(GameMixSdk.Failed, null);
                    }
                });

            } else {
                UnityPlayer.UnitySendMessage("XfMessageObj", "GCIOLog", "雷霆登录失败，status != 1 data="+data);
                mGameMixListener.onLogin(GameMixSdk.Failed, null);
            }
        }

        @Override
        public void payCallBack(String data) {
            // Any status other than "1", including a missing one, counts as failure. The failure
            // path shows the SDK's resultMsg in a short toast before notifying the listener.
            JSONObject mJs = JSONObject.parseObject(data);
            String status = mJs.getString("status");
            if (status != null && status.equals("1")) {
                // The id reported is the one stored by the latest pay call, not a value read from
                // the callback data.
                mGameMixListener.onPay(GameMixSdk.Success, mGameMixOrderId);
            } else {
                String resultMsg = mJs.getString("resultMsg");
                Toast.makeText(mActivity, resultMsg, Toast.LENGTH_SHORT).show();
                mGameMixListener.onPay(GameMixSdk.Failed, mGameMixOrderId);
            }
        }

        @Override
        public void loginOutCallBack(String data) {
            PrintLog("loginOutCallBack");
            // The data argument is ignored. The listener is told only that logout happened.
            mGameMixListener.onLogout();
        }

        @Override
        public void quitCallBack(String data) {
            PrintLog("quitCallBack");
            // Finishes the activity and then kills this process. If either step throws,
            // System.exit(0) ends the JVM instead.
            try {
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                System.exit(0);
            }
        }
    };

    @Override
    public void InitSDK() {
        // Unity can call InitSDK before onCreate. In that case the call is deferred by setting
        // activityIsNull, and onCreate performs the real initialization.
        if (mActivity == null) {
            PrintLog("unity层调用初始化时机太早");
            activityIsNull = true;
            return;
        } else {
            activityIsNull = false;
        }
        PrintLog("雷霆SDK初始化");
        // 雷霆SDK初始化
        PritatixSDK.initSDK(mActivity, callback, new Callable<Boolean>() {
            @Override
            public void call(Boolean success) {
                PrintLog("initSDKCallBack");
                String code = success ? "1" : "0";
                if ("1".equals(code)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        json.put("message", "初始化成功");
                        // 向u3d层发送初始化消息
                        UnityPlayer.UnitySendMessage("XfMessageObj", "InitCallBack", json.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Voice and push callbacks are set only after a successful init, so VoiceUtils
                    // and JPushUtils calls made earlier run without them.
                    VoiceUtils.getInstance().setCallback();
                    JPushUtils.getInstance().setCallback();
                    reportInstall();
                    reportLaunch();
                    getSDKUrl();
                }
            }
        });
        // Runs right after initSDK returns, not inside its success callback. Lifecycle events
        // recorded before init are replayed at that point.
        repairLifecycle();
    }

    private Handler handler;

    /**
     * Reads assets/config.txt, decrypts it with Crypto.decrypt and scans it line by line. Any
     * exception, such as a missing file or a decrypt failure, is printed, and no fetch starts.
     */
    private void getSDKUrl() {
        try {
            String fileContent = FileUtil.readFromAssets(mActivity, "config.txt");
            String decryptedContent = Crypto.decrypt(fileContent);

            // Splits on any run of CR or LF characters, so both Windows and Unix line endings work
            // and blank lines disappear.
            String[] lines = decryptedContent.split("[\r\n]+");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].trim(); // 去除前后空格，避免空格干扰

                // 跳过注释行
                if (line.startsWith("#")) {
                    continue;
                }

                // 处理 disUrl= 配置
                if (line.startsWith("disUrl=")) {
                    // replace removes every occurrence of the prefix, not just the leading one.
                    // The value is therefore everything else on the trimmed line.
                    disUrl = line.replace("disUrl=", "");
                }

                // 处理 disUrl2= 配置
                if (line.startsWith("disUrl2=")) {
                    disUrl2 = line.replace("disUrl2=", "");
                }
            }

            String channelType = GetProperties("channelType");
            // The address is the base URL, then channelType, then "_Main.dis". For example, a base
            // ending in "dir/" with channelType "abc" gives "dir/abc_Main.dis".
            fetchFileThread(disUrl + channelType + "_Main.dis");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the "px_start_spf" preferences with reportLaunch. The is_install key defaults to
     * false, so app_install is reported once with an empty parameter, and the flag is then stored
     * as true.
     */
    public void reportInstall() {
        boolean isInstall = (boolean) GameMixSpUtils.get("px_start_spf", mActivity, "is_install", false);
        if (!isInstall) {
            ShushuReport("app_install", "");
            GameMixSpUtils.put("px_start_spf", mActivity, "is_install", true);
        }
    }

    /**
     * The is_first key defaults to true. The first successful init reports app_start with
     * {"is_first":true}, then stores false, so later launches send nothing from here.
     */
    public void reportLaunch() {
        boolean isFirst = (boolean) GameMixSpUtils.get("px_start_spf", mActivity, "is_first", true);
        if (isFirst) {
            JSONObject json = new JSONObject();
            json.put("is_first", isFirst);
            ShushuReport("app_start", json.toJSONString());
            GameMixSpUtils.put("px_start_spf", mActivity, "is_first", false);
        }
    }

    /**
     * Each call starts a new thread and overwrites fetchThread. The network request runs off the
     * main thread, and its result or failure is posted to the main-thread handler for parsing and
     * fallback.
     */
    private void fetchFileThread(String urlString) {
        try {
            fetchThread = new Thread(() -> {
                try {
                    String result = RequestManager.getInstance(mActivity).requestFetchFile(urlString);
                    // 确保在后台线程中运行耗时的任务（例如网络请求）。
                    // 将结果通过 Handler 传递到主线程处理。
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty body is treated like a failure. The fallback to disUrl2
                                // is tried once, and changeTwoDisUrl stops a second empty result
                                // from looping.
                                if (result.isEmpty()){
                                    if (changeTwoDisUrl) return;
                                    changeTwoDisUrl = true;
                                    String channelType = GetProperties("channelType");
                                    fetchFileThread(disUrl2 + channelType + "_Main.dis");
                                }else {
                                    // The body must be a JSON object with a "default" object. Its
                                    // sdkUrl and sdkUrl2 are stored and published, and a parse
                                    // error is printed and leaves the earlier values unchanged.
                                    JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("default");
                                    sdkUrl = jsonObject.getString("sdkUrl");
                                    GlobalDefine.setSdkUrl(sdkUrl);
                                    sdkUrl2 = jsonObject.getString("sdkUrl2");
                                    GlobalDefine.setSdkUrl2(sdkUrl2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A request exception takes the same single fallback as an empty body. Because
                    // it is also run through the handler, the flag is only touched on the main
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PrintLog("Error fetching file" + String.valueOf(e));
                                if (changeTwoDisUrl) return;
                                changeTwoDisUrl = true;
                                String channelType = GetProperties("channelType");
                                fetchFileThread(disUrl2 + channelType + "_Main.dis");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
            fetchThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can be used without an instance. It writes at info level only while isLogger
     * is true.
     */
    public static void PrintLog(String message) {
        if (isLogger) {
            Log.i("Pritatix_log", message);
        }
    }

    /**
     * Replays recorded events in the fixed order start, restart, resume, pause, stop, destroy,
     * whatever order they actually arrived in.
     */
    @Override
    public void repairLifecycle() {
        if (isOnStart) {
            PritatixSDK.getInstance().onStart();
        }
        if (isOnRestart) {
            PritatixSDK.getInstance().onRestart();
        }
        if (isOnResume) {
            PritatixSDK.getInstance().onResume();
        }
        if (isOnPause) {
            PritatixSDK.getInstance().onPause();
        }
        if (isOnStop) {
            PritatixSDK.getInstance().onStop();
        }
        if (isOnDestroy) {
            PritatixSDK.getInstance().onDestroy();
        }
    }

    @Override
    public void CloudLogin(String data) {
        if (PritatixSDK.getInstance() != null) {
            // Sends the token saved at login. It is empty until loginCallBack has succeeded.
            PritatixSDK.getInstance().cloudLogin(mToken);
        }
    }

    @Override
    public void AccountCenter() {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().accountCenter(callback);
        }
    }

    @Override
    public void AccountCenter(String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().accountCenter(params, callback);
        }
    }

    @Override
    public void SwitchAccount() {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().switchAccount(callback);
        }
    }

    @Override
    public void SwitchAccount(String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().switchAccount(params, callback);
        }
    }

    @Override
    public void Quit() {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().quit(callback);
        }
    }

    @Override
    public void Quit(String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().quit(params, callback);
        }
    }

    @Override
    public void Quit(boolean autoLogin, String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().quit(autoLogin, params, callback);
        }
    }


    @Override
    public void Helper(String type, String zoneId, String args) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().helper(type, zoneId, args, null);
        }
    }

    @Override
    public void Activate() {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().activate(callback);
        }
    }

    @Override
    public void ShowHelpPage() {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().showHelpPage();
        }
    }

    /**
     * Before the SDK exists, the value comes from PropertiesUtil. Afterwards the SDK's own lookup
     * is used, so channelType can be read in both states.
     */
    @Override
    public String GetProperties(String key) {
        // 获取properties的key属性
        return PritatixSDK.getInstance() == null
                ? PropertiesUtil.getPropertiesValue(key)
                : PritatixSDK.getInstance().getPropertiesValue(key);
    }

    @Override
    public void LevelUpReport(String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().levelUpReport(params, callback);
        }
    }

    @Override
    public void LoginReport(String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().loginReport(params, callback);
        }
    }

    @Override
    public void CreateRoleReport(String params) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().createRoleReport(params, callback);
        }
    }

    @Override
    public void EventReport(String eventId, String param, String remark) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().eventReport(eventId, param, remark, new Callable() {
                @Override
                public void call(Object result) {

                }

            });
        }
    }

    /**
     * Sends the SDK's result to the Unity method named by callback as String.valueOf(result), so a
     * null result arrives as "null". An empty callback name sends nothing.
     */
    @Override
    public void EventReport(String eventId, String param, String remark, final String callback) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().eventReport(eventId, param, remark, new Callable<Object>() {
                @Override
                public void call(Object result) {
                    if (!TextUtils.isEmpty(callback)) {
                        UnityPlayer.UnitySendMessage("XfMessageObj", callback, String.valueOf(result));
                    }
                }
            });
        }
    }

    @Override
    public void ShushuReport(String eventId, String param) {
        ShushuLogHelper.getInstance().gameReport(mActivity, eventId, param, new Callable() {
            @Override
            public void call(Object o) {

            }
        });
    }

    @Override
    public void ShowWebView(String text) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().showWebView(text);
        }
    }

    /**
     * The listener is registered through a static setter, but only once the SDK instance exists.
     * Map results are sent as Gson JSON and other results as String.valueOf. If serialization
     * throws, null is sent.
     */
    @Override
    public void SetGlobalNotificationListener(final String callback) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.setGlobalNotificationListener(new Callable<Object>() {
                @Override
                public void call(Object result) {
                    if (!TextUtils.isEmpty(callback)) {
                        String data = null;
                        try {
                            data = result instanceof Map ? new Gson().toJson(result) : String.valueOf(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UnityPlayer.UnitySendMessage("XfMessageObj", callback, data);
                    }
                }
            });
        }
    }

    @Override
    public void Share(String type, String data, final String callback) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().share(type, data, new Callable<String>() {
                @Override
                public void call(String result) {
                    if (!TextUtils.isEmpty(callback)) {
                        UnityPlayer.UnitySendMessage("XfMessageObj", callback, result);
                    }
                }
            });
        }
    }

    /**
     * Returns "" when the SDK is absent, so callers never get null from this method itself.
     */
    @Override
    public String GetDeviceInfo(String key) {
        String requestResultStr = "";
        if (PritatixSDK.getInstance() != null) {
            requestResultStr = PritatixSDK.getInstance().getDeviceInfo(key);
        }
        return requestResultStr;
    }

    @Override
    public void GetDeviceInfo(String key, final String callback) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().getDeviceInfo(key, new Callable<String>() {
                @Override
                public void call(String result) {
                    if (!TextUtils.isEmpty(callback)) {
                        UnityPlayer.UnitySendMessage("XfMessageObj", callback, result);
                    }
                }
            });
        }
    }

    @Override
    public String GetReportBaseInfo(String key) {
        String requestResultStr = "";
        if (PritatixSDK.getInstance() != null) {
            requestResultStr = PritatixSDK.getInstance().getReportBaseInfo(key);
        }
        return requestResultStr;
    }

    /**
     * The SDK's return value is turned into text with String.valueOf. The method returns "" when
     * the SDK is absent.
     */
    @Override
    public String Start(String plugName, String data) {
        String requestResultStr = "";
        if (PritatixSDK.getInstance() != null) {
            requestResultStr = String.valueOf(PritatixSDK.getInstance().start(plugName, data));
        }
        return requestResultStr;
    }

    /**
     * If the JSON data has a "token" key, its value is replaced with the saved mToken. For
     * example, {"token":"","a":1} becomes {"token":<mToken>,"a":1}. Null or empty data is sent as
     * "".
     */
    @Override
    public void Start(final String plugName, String data, final String callback) {
        if (data != null && !data.isEmpty()) {
            JSONObject dataObj = JSONObject.parseObject(data);
            if (dataObj.containsKey("token")) {
                dataObj.put("token", mToken);
            }
            data = dataObj.toJSONString();
        } else {
            data = "";
        }

        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().start(plugName, data, new Callable() {
                @Override
                public void call(Object result) {
                    // The callback string only acts as an on/off switch. Results always go to
                    // Unity's OnSdkCallStart method as {"plugName":..., "data":...}.
                    if (!TextUtils.isEmpty(callback)) {
                        JSONObject msgObj = new JSONObject();

                        msgObj.put("plugName", plugName);

                        msgObj.put("data", result);

                        // For the ChannelStore plugin, the result is parsed as JSON. Any code
                        // other than "1" shows its msg in a toast before Unity is notified.
                        if (plugName.equals("ChannelStore")) {
                            JSONObject dataObj = JSONObject.parseObject(String.valueOf(result));
                            String code = dataObj.getString("code");
                            if (!code.equals("1")) {
                                String msg = dataObj.getString("msg");
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        UnityPlayer.UnitySendMessage("XfMessageObj", "OnSdkCallStart", msgObj.toJSONString());
                    }
                }
            });
        }
    }

    @Override
    public void GetChannelExtInfo(String key, String data, final String callback) {
        if (PritatixSDK.getInstance() != null) {
            PritatixSDK.getInstance().getChannelExtInfo(key, data, new Callable<String>() {

                @Override
                public void call(String result) {
                    if (!TextUtils.isEmpty(callback)) {
                        UnityPlayer.UnitySendMessage("XfMessageObj", callback, result);
                    }
                }
            });
        }
    }

    @Override
    public String GetNetworkUid() {
        // Reads the id from PhoneUtil using the current activity. It does not go through the
        // PritatixSDK instance, so it works before init.
        return PhoneUtil.getAliUid(mActivity);
    }

    @Override
    public void ReportNetworkLog(String type, String data) {
        AliNetworkHelper.getInstance();
        // Runs AliNetworkHelper.checkAll with the caller's type and data. The result callback is
        // empty, so nothing comes back to Unity.
        AliNetworkHelper.checkAll(mActivity, type, data, new Callable() {
            @Override
            public void call(Object arg) {

            }
        });
    }

    /**
     * Unlike the other callbacks, this one forwards the network check result to the Unity method
     * named by the argument without checking that the name is non-empty.
     */
    @Override
    public void CheckNetWorkStatus(final String NetWorkCallback) {
        // 接收网络请求结果的回调
        NetWorkCheckUtil.getInstance().checkNetWorkStatus(mActivity, new Callable<String>() {
            // 网络请求的返回
            @Override
            public void call(String callBackDeliveryStr) {
                UnityPlayer.UnitySendMessage("XfMessageObj", NetWorkCallback, callBackDeliveryStr);
            }
        });
    }

    @Override
    public void RequestPermission(String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("permission", "camera");
            json.put("message", "游戏需要申请相机权限，用于进行人脸识别");
            if (PritatixSDK.getInstance() != null) {
                // Sends the caller's msg unchanged to the RequestPermissionTip plugin. The JSON
                // built just above is not what gets sent.
                PritatixSDK.getInstance().start("RequestPermissionTip", msg, new Callable() {
                    @Override
                    public void call(Object o) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AutoLoginWeb(String url, String userId, String token, String roleName, String roleId, String zoneId, String zoneName) {
        // Logs every argument, but the token only as "***" when it is non-empty.
        PrintLog("AutoLoginWeb url==" + url);
        PrintLog("AutoLoginWeb userId==" + userId);
        PrintLog("AutoLoginWeb token==" + (TextUtils.isEmpty(token) ? "" : "***"));
        PrintLog("AutoLoginWeb roleName==" + roleName);
        PrintLog("AutoLoginWeb roleId==" + roleId);
        PrintLog("AutoLoginWeb zoneId==" + zoneId);
        PrintLog("AutoLoginWeb zoneName==" + zoneName);

        try {
            // The JSON uses the stored mUserId and mToken, not the userId and token arguments. The
            // other fields come from the arguments.
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("userId", mUserId);
            json.put("token", mToken);
            json.put("roleName", roleName);
            json.put("roleId", roleId);
            json.put("zoneId", zoneId);
            json.put("zoneName", zoneName);

            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("AutoLoginWeb", json.toJSONString(), new Callable<String>() {
                    @Override
                    public void call(String str) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OpenWebView(String url, String type) {
        PrintLog("OpenWebView url == " + url + " || type ==" + type);

        try {
            // Type "3" opens the URL through an ACTION_VIEW intent, handled by another app. Any
            // other type goes to the OpenWebView plugin as {"type","url"}. Failures such as no
            // matching activity are caught and printed.
            if (type.equals("3")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
                return;
            } else {
                JSONObject json = new JSONObject();
                json.put("type", type);
                json.put("url", url);
                if (PritatixSDK.getInstance() != null) {
                    PritatixSDK.getInstance().start("OpenWebView", json.toJSONString(), new Callable() {
                        @Override
                        public void call(Object o) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CancelHelperPoint() {
        // Cancel the red dot manually 手工清除红点
        if (PritatixSDK.getInstance() != null) {
            // Sends a fixed JSON string to the "helper" plugin and ignores the reply.
            PritatixSDK.getInstance().start("helper", "{\"activon\":\"1\"}", new Callable() {
                @Override
                public void call(Object o) {

                }
            });
        }
    }

    @Override
    public void TapCollections(String type, String tapId) {
        PrintLog("TapCollections tapId == " + tapId + " || type ==" + type);
        try {
            JSONObject json = new JSONObject();
            json.put("tapId", tapId);
            json.put("type", type);
            if (PritatixSDK.getInstance() != null) {
                // Wraps tapId and type into JSON for the TapCollections plugin. The reply is
                // ignored.
                PritatixSDK.getInstance().start("TapCollections", json.toJSONString(), new Callable() {
                    @Override
                    public void call(Object o) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void JoinQQGroup(String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("qqKey", msg);
            if (PritatixSDK.getInstance() != null) {
                // The caller's msg is sent under the "qqKey" field to the JoinQQGroup plugin.
                PritatixSDK.getInstance().start("JoinQQGroup", json.toJSONString(), new Callable() {
                    @Override
                    public void call(Object o) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LtShare(String msg) {
        try {
            if (PritatixSDK.getInstance() != null) {
                // Uses the SDK's share call with the fixed type "ltshare". Unlike Share, no result
                // reaches Unity.
                PritatixSDK.getInstance().share("ltshare", msg, new Callable() {
                    @Override
                    public void call(Object o) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Feedback(String msg) {
        PrintLog("Feedback params == " + msg);

        try {
            if (PritatixSDK.getInstance() != null) {
                // The msg is passed through unchanged. The plugin's reply is only written to the
                // log.
                PritatixSDK.getInstance().start("Feedback", msg, new Callable<String>() {
                    @Override
                    public void call(String str) {
                        PrintLog("Feedback result == " + str);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化语音
    @Override
    public void initAudio(String appId, String appKey, String nickName) {
        // The voice methods from here on pass straight through to the VoiceUtils singleton. They
        // return nothing, so even getters such as getMicState give no value through this class.
        // VoiceUtils.setCallback runs only after a successful init.
        VoiceUtils.getInstance().initAudio(appId, appKey, nickName);
    }

    //反初始化语音
    @Override
    public void unInitAudio() {
        VoiceUtils.getInstance().unInitAudio();
    }

    //进入房间
    @Override
    public void enterRoom(String param, String roomId) {
        VoiceUtils.getInstance().enterRoom(param, roomId);
    }

    //退出房间
    @Override
    public void exitRoom() {
        VoiceUtils.getInstance().exitRoom();
    }

    //是否在房间中
    @Override
    public void isRoomEntered() {
        VoiceUtils.getInstance().isRoomEntered();
    }

    //切换房间
    @Override
    public void switchRoom(String roomId) {
        VoiceUtils.getInstance().switchRoom(roomId);
    }

    //设置语音类型
    @Override
    public void setVoiceType(String param) {
        VoiceUtils.getInstance().setVoiceType(param);
    }

    //开始房间共享
    @Override
    public void startRoomSharing(String param, String roomId, String nickName) {
        VoiceUtils.getInstance().startRoomSharing(param, roomId, nickName);
    }

    //结束房间共享
    @Override
    public void stopRoomSharing() {
        VoiceUtils.getInstance().stopRoomSharing();
    }

    //添加用户黑名单
    @Override
    public void addBlackList(String param, String roomId) {
        VoiceUtils.getInstance().addBlackList(param, roomId);
    }

    //移除用户黑名单
    @Override
    public void removeBlackList(String param, String roomId) {
        VoiceUtils.getInstance().removeBlackList(param, roomId);
    }

    //打开麦克风
    @Override
    public void enableMic(String param) {
        VoiceUtils.getInstance().enableMic(param);
    }

    //获取麦克风状态
    @Override
    public void getMicState() {
        VoiceUtils.getInstance().getMicState();
    }

    //获取发送音量
    @Override
    public void getSendStreamLevel() {
        VoiceUtils.getInstance().getSendStreamLevel();
    }

    //打开扬声器
    @Override
    public void enableSpeaker(String param) {
        VoiceUtils.getInstance().enableSpeaker(param);
    }

    //获取扬声器状态
    @Override
    public void getSpeakerState() {
        VoiceUtils.getInstance().getSpeakerState();
    }

    //获取接收音量
    @Override
    public void getRecvLevel(String param, String roomId) {
        VoiceUtils.getInstance().getRecvLevel(param, roomId);
    }

    //打开回音
    @Override
    public void enableLoopBack(String param) {
        VoiceUtils.getInstance().enableLoopBack(param);
    }

    //切换房间类型
    @Override
    public void changeRoomType(String param) {
        VoiceUtils.getInstance().changeRoomType(param);
    }

    //获取房间语音房类型
    @Override
    public void getRoomType() {
        VoiceUtils.getInstance().getRoomType();
    }

    //开始语音转换文字
    @Override
    public void startRecordTotext(String param) {
        VoiceUtils.getInstance().startRecordTotext(param);
    }

    //取消语音转换文字
    @Override
    public void cancelRecordTotext() {
        VoiceUtils.getInstance().cancelRecordTotext();
    }

    //结束语音转换文字
    @Override
    public void stopRecordTotext() {
        VoiceUtils.getInstance().stopRecordTotext();
    }

    //下载语音转换的音频文件
    @Override
    public void downloadRecordAudio(String param) {
        VoiceUtils.getInstance().downloadRecordAudio(param);
    }

    //播放语音文件
    @Override
    public void playRecordAudio(String param, String roomId) {
        VoiceUtils.getInstance().playRecordAudio(param, roomId);
    }

    //停止播放语音
    @Override
    public void stopPlayRecordAudio() {
        VoiceUtils.getInstance().stopPlayRecordAudio();
    }

    //获取音频文件时长
    @Override
    public void getAudioDuration(String param) {
        VoiceUtils.getInstance().getAudioDuration(param);
    }

    //获取麦克风音量
    @Override
    public void getMicLevel() {
        VoiceUtils.getInstance().getMicLevel();
    }

    //设置麦克风灵敏度
    @Override
    public void setMicVolume(String param) {
        VoiceUtils.getInstance().setMicVolume(param);
    }

    //获取麦克风灵敏度
    @Override
    public void getMicVolume() {
        VoiceUtils.getInstance().getMicVolume();
    }

    //获取扬声器音量
    @Override
    public void getSpeakerLevel() {
        VoiceUtils.getInstance().getSpeakerLevel();
    }

    //设置扬声器灵敏度
    @Override
    public void setSpeakerVolume(String param) {
        VoiceUtils.getInstance().setSpeakerVolume(param);
    }

    //获取扬声器灵敏度
    @Override
    public void getSpeakerVolume() {
        VoiceUtils.getInstance().getSpeakerVolume();
    }

    //获取推送客户端ID
    @Override
    public void getClientId() {
        // The push methods from here on pass straight through to the JPushUtils singleton. Like
        // the voice methods, they return nothing here, and the singleton's setCallback runs only
        // after a successful init.
        JPushUtils.getInstance().getClientId();
    }

    //添加标签
    @Override
    public void addTags(String param, String aliasName) {
        JPushUtils.getInstance().addTags(param, aliasName);
    }

    //设置标签
    @Override
    public void setTags(String param, String roomId) {
        JPushUtils.getInstance().setTags(param, roomId);
    }

    //设置别名
    @Override
    public void bindAlias(String param) {
        JPushUtils.getInstance().bindAlias(param);
    }

    @Override
    public void requestPermission(String[] permissions, String[] messages) {

    }
}
