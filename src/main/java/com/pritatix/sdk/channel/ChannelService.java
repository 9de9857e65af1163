/*
 * Routes a game's SDK calls to one of several channel adapters that are built by reflection from a
 * list of channel names. The constructor keeps the cleaned names and registers with an observable.
 * When it notifies, update creates each adapter, stores it in a map keyed by the capitalised name
 * and makes the last one created current. If an adapter uses fast login, update also loads a lite
 * service by reflection. Most public calls then forward to the current adapter, the lite service
 * or both, and a login that arrives before update has run is remembered and replayed once it
 * finishes.
 */
package com.pritatix.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.IPritatixLite;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.base.BaseService;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ActivateDialog;
import com.pritatix.sdk.view.ExitDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ChannelService extends BaseService implements Observer {
    /**
     * Minimum gap in milliseconds between accepted login calls, e.g. calls at 5000 ms and 5600 ms
     * differ by 600, which is less than 1000, so the second call returns early.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    /**
     * Trimmed, non-blank channel names in the order given. update walks them in this order, so the
     * last name that resolves to a class becomes the current channel.
     */
    private final List<String> mChannels = new ArrayList<String>();
    /**
     * Adapters keyed by the name with its first letter upper case and the rest lower case, e.g.
     * "dEMO" becomes "Demo". setChannel, connect, disconnect and getChannelExtInfo normalise their
     * argument the same way before looking it up. Only update fills the map.
     */
    private Map<String, ChannelSdkBase> mChannelMap;
    /**
     * The adapter most calls forward to. It is null until update creates one, and setChannel,
     * connect and disconnect replace it, setting it to null when the name is not in the map.
     */
    private ChannelSdkBase mChannelSdkBase = null;
    /**
     * Loaded in update only when a created adapter reports fast login and stays null otherwise, in
     * which case the lite-service branches below do nothing.
     */
    private IPritatixLite mPritatixServiceLite;
    private ActivateDialog activateDialog;
    /**
     * Records whether the last onResume reached an adapter. If it is false when update runs, each
     * newly created adapter gets an onResume call of its own.
     */
    private boolean isOnResume = false;
    /**
     * Set when login arrives before initialisation has finished and there is no adapter yet.
     * update clears it and replays the login.
     */
    private boolean isStartLogin = false;
    private CallBackService mCallBackService;
    /**
     * Time of the last accepted login. update resets it to 0 before replaying a deferred login, so
     * the replay is not dropped as a fast repeat.
     */
    private long lastLoginClickTime = 0;

    /**
     * A null array leaves the list empty, so update creates no adapters. Entries must be non-null
     * because trim is called on each one, and blank entries are dropped, e.g. {" Demo ", "  "}
     * keeps only "Demo". The real channel setup runs later, in update, which the observable
     * triggers.
     */
    public ChannelService(String[] channels, Observable observable,
                          CallBackService callBackService) {
        super();
        if (channels != null) {
            int len = channels.length;
            for (int i = 0; i < len; i++) {
                String filterChannel = channels[i].trim();
                if (!TextUtils.isEmpty(filterChannel.trim())) {
                    mChannels.add(filterChannel.trim());
                }
            }
        }
        observable.addObserver(this);
        mCallBackService = callBackService;
        mChannelMap = new HashMap<>();
    }


    /**
     * 设置全局监听器接口
     */
    @Override
    public void setGlobalNotificationListener(Callable<Object> callback) {
        // Needs at least one adapter from update. Before that, only an error is logged and the
        // callback is not stored, so it has to be registered again after initialisation.
        if (mChannelMap != null && mChannelMap.size() >= 1) {
            super.setGlobalNotificationListener(callback);
            try {
                for (Map.Entry<String, ChannelSdkBase> entry : mChannelMap.entrySet()) {
                    ChannelSdkBase channelSdkBase = entry.getValue();
                    if (channelSdkBase != null) {
                        // Each adapter gets the inherited mGlobalCallback field, not the argument
                        // directly.
                        channelSdkBase.setGlobalNotificationListener(mGlobalCallback);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "=============setGlobalNotificationListener " +
                    "调用时机过早，请在初始化完成后再调用该方法=============");
        }
    }

    @Override
    public void initSDK(Activity activity, IPritaTixCallback mIPritaTixCallback,
                        Callable<Boolean> mCallback) {
        // Only delegates; the channel adapters are created later in update, not here.
        super.initSDK(activity, mIPritaTixCallback, mCallback);
    }

    /**
     * 设置渠道
     */
    @Override
    public void setChannel(String channelName) {
        // Normalises the name to the map's key form, e.g. "DEMO" becomes "Demo". A name that is
        // not in the map sets the current adapter to null.
        String newChannelName = channelName.substring(0, 1).toUpperCase() + channelName.substring(1).toLowerCase();
        mChannelSdkBase = mChannelMap.get(newChannelName);
    }

    public void resetChannelContext(ChannelSdkBase channelSdkBase) {
        // Points the given adapter at the activity this service currently holds.
        channelSdkBase.changeContext(mActivity);
    }

    /**
     * Looks the name up exactly as given, without the capitalisation setChannel applies, so
     * callers must pass the normalised form such as "Demo".
     */
    public ChannelSdkBase getChannel(String channelName) {
        return mChannelMap.get(channelName);
    }

    /**
     * Runs when the observable registered in the constructor notifies; the arguments are ignored.
     * For each name it builds the adapter, wires in both callbacks, stores it, makes it current
     * and runs init with mCallback. An exception stops the loop, but the service is still marked
     * initialised and any pending login is still replayed.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            for (String name : mChannels) {
                name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                ChannelSdkBase channelSdkBase = createChannelInstance(name);
                if (channelSdkBase != null) {
                    channelSdkBase.setCallBackService(mCallBackService);
                    channelSdkBase.setPritaTixCallback(mIPritaTixCallback);
                    mChannelMap.put(name, channelSdkBase);

                    // Every successful creation overwrites the current adapter, so when names A
                    // and B both resolve, B ends up current.
                    mChannelSdkBase = channelSdkBase;
                    mChannelSdkBase.init(mCallback);
                    // Catches up a new adapter when no resume has reached an adapter yet, so it
                    // still receives one onResume.
                    if (!isOnResume) {
                        mChannelSdkBase.onResume();
                    }
                    // Only the first fast-login adapter loads and initialises the lite service;
                    // later fast-login adapters reuse the same instance.
                    if (mChannelSdkBase.isFastLogin() && mPritatixServiceLite == null) {
                        mPritatixServiceLite = (IPritatixLite) Class.forName(ResId.clazz.pritatix_service_lite).newInstance();
                        mPritatixServiceLite.init(mActivity, mIPritaTixCallback, mCallBackService);
                    }
                }
            }
            // Success callbacks run only after all adapters are created and initialised, and they
            // follow the map's hash order rather than list order.
            if (mChannelMap != null && mChannelMap.size() > 0) {
                for (Map.Entry<String, ChannelSdkBase> entry : mChannelMap.entrySet()) {
                    ChannelSdkBase channelSdkBase = entry.getValue();
                    if (channelSdkBase != null) {
                        channelSdkBase.initSuccessCallback();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPritatixServiceLite != null) {
            // The lite service receives the whole adapter map, including adapters other than the
            // current one.
            mPritatixServiceLite.setChannelMap(mChannelMap);
        }
        // Set even when creation failed, so from now on login no longer defers itself.
        isServiceInit = true;
        if (isStartLogin) {
            isStartLogin = false;
            lastLoginClickTime = 0;
            // Replays the early login with the callback stored when it first arrived.
            login(mIPritaTixCallback);
        }
    }

    /**
     * 通过反射创建渠道sdk的实例对象
     */
    private ChannelSdkBase createChannelInstance(String newName) {
        // The class name comes from the normalised name, e.g. "Demo" gives
        // com.pritatix.sdk.channel.demo.DemoSdkUser, which needs a public (Activity, String)
        // constructor. A missing class or constructor, or a class that is not a ChannelSdkBase, is
        // printed and yields null, and update then skips that channel.
        String channelLowerCase = newName.toLowerCase();
        String clazzPath = "com.pritatix.sdk.channel." + channelLowerCase + "." + newName + "SdkUser";
        try {
            Class<?> clazz = Class.forName(clazzPath);
            Constructor<?> mConstructor = clazz.getConstructor(Activity.class, String.class);
            return (ChannelSdkBase) mConstructor.newInstance(mActivity, newName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 单点登陆方式
     */
    @Override
    public void login(IPritaTixCallback mIPritaTixCallback) {
        super.login(mIPritaTixCallback);
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏调用 login");
        // The base method has already run before this check. A call within one second of the last
        // accepted login is ignored.
        if (System.currentTimeMillis() - lastLoginClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastLoginClickTime = System.currentTimeMillis();
        // A null argument keeps the previously stored callback, but doSdkLogin below still
        // receives the argument exactly as passed.
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        if (mChannelSdkBase != null) {
            // Fast-login adapters log in through the lite service, which update loads whenever
            // such an adapter is created; other adapters log in themselves.
            if (mChannelSdkBase.isFastLogin()) {
                mPritatixServiceLite.login();
            } else {
                mChannelSdkBase.doSdkLogin(mIPritaTixCallback);
            }
        } else {
            // With no adapter, the request is remembered only while initialisation is pending.
            // After initialisation it is dropped.
            if (!isServiceInit) {
                isStartLogin = true;
            }
        }
    }

    /**
     * 一站式登陆接口
     */
    @Override
    public void pritatixLogin(IPritaTixCallback mIPritaTixCallback) {
        super.pritatixLogin(mIPritaTixCallback);
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        // Does nothing unless a fast-login adapter caused the lite service to load.
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.pritatixLogin();
        }
    }

    /**
     * 快速注册接口，游客登陆
     */
    @Override
    public void fastRegister(IPritaTixCallback mIPritaTixCallback) {
        super.fastRegister(mIPritaTixCallback);
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.fastLogin();
        }
    }

    /**
     * 注册账号
     */
    @Override
    public void register(IPritaTixCallback mIPritaTixCallback) {
        super.register(mIPritaTixCallback);
        if (mPritatixServiceLite != null) {
            // Opens the lite service's page named by this string. Unlike login, this method does
            // not store the callback.
            mPritatixServiceLite.openSdkActivity("register");
        }
    }

    /**
     * 找回密码
     */
    @Override
    public void findPwd(IPritaTixCallback mIPritaTixCallback) {
        super.findPwd(mIPritaTixCallback);
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.openSdkActivity("findPwd");
        }
    }

    @Override
    public void qqLogin(IPritaTixCallback mIPritaTixCallback) {
        super.qqLogin(mIPritaTixCallback);
        // Neither this method nor wxLogin stores the callback; it goes straight to the adapter.
        if (mChannelSdkBase != null) {
            mChannelSdkBase.doSdkQqLogin(mIPritaTixCallback);
        }
    }

    @Override
    public void wxLogin(IPritaTixCallback mIPritaTixCallback) {
        super.wxLogin(mIPritaTixCallback);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.doSdkWxLogin(mIPritaTixCallback);
        }
    }

    /**
     * 支付接口
     */
    @Override
    public void pay(String payInfo, IPritaTixCallback mIPritaTixCallback) {
        super.pay(payInfo, mIPritaTixCallback);
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        if (mChannelSdkBase != null) {
            // Payment may be rerouted. If the current adapter names a pay proxy, setChannel makes
            // that channel current before paying, and the switch stays in place for later calls.
            String vChannelNo = mChannelSdkBase.getPayProxy();
            if (!TextUtils.isEmpty(vChannelNo)) {
                setChannel(vChannelNo);
            }
            mChannelSdkBase.doSdkPay(payInfo, mIPritaTixCallback);
        }
    }

    /**
     * 登出接口
     */
    @Override
    public boolean logout(IPritaTixCallback mIPritaTixCallback) {
        super.logout(mIPritaTixCallback);
        // Fast-login channels log out through the lite service and others through the adapter. The
        // result is true on every path.
        if (mChannelSdkBase != null) {
            if (mChannelSdkBase.isFastLogin()) {
                if (mPritatixServiceLite != null) {
                    mPritatixServiceLite.logout();
                }
            } else {
                mChannelSdkBase.doSdkLogout(mIPritaTixCallback);
            }
        }
        return true;
    }

    /**
     * 调用退出接口
     */
    @Override
    public boolean quit(IPritaTixCallback mIPritaTixCallback) {
        super.quit(mIPritaTixCallback);
        // Unlike most methods here, this replaces the stored callback even when the argument is
        // null.
        this.mIPritaTixCallback = mIPritaTixCallback;

        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 quit 接口");
        if (mChannelSdkBase != null) {
            mChannelSdkBase.doSdkQuit(mIPritaTixCallback);
        }
        return true;
    }

    /**
     * 带参数的退出接口
     */
    @Override
    public boolean quit(String content, IPritaTixCallback callback) {
        super.quit(content, callback);
        this.mIPritaTixCallback = callback;
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用带拓展字段的 quit 接口");
        // Only the property value "1" shows the SDK exit dialog, which quits the channel when its
        // callback fires. A missing, blank or other value quits directly, and a failure to build
        // or show the dialog falls back to a direct quit.
        String exitGameFlag = PropertiesUtil.getPropertiesValue("exitGame");
        if (PreCheck.isAnyBlankOrNull(exitGameFlag) || !exitGameFlag.equals("1")) {
            if (mChannelSdkBase != null) {
                mChannelSdkBase.doSdkQuit(callback);
            }
        } else {
            try {
                ExitDialog dialog = new ExitDialog(mActivity, content, new Callable<Object>() {
                    @Override
                    public void call(Object arg) {
                        if (mChannelSdkBase != null) {
                            mChannelSdkBase.doSdkQuit(callback);
                        }
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (mChannelSdkBase != null) {
                    mChannelSdkBase.doSdkQuit(callback);
                }
            }
        }
        return true;
    }

    /**
     * 带多个参数的退出
     */
    @Override
    public boolean quit(boolean showGameDialog, String content, IPritaTixCallback callback) {
        super.quit(showGameDialog, content, callback);
        this.mIPritaTixCallback = callback;
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用带多个参数的 quit 接口");
        if (mChannelSdkBase != null) {
            // The flag is raised first. It is cleared when the property is "0" or after the SDK
            // dialog is shown, and stays true when the game shows its own dialog.
            mChannelSdkBase.isGameQuitDialogShow = true;
        }
        try {
            String exitGameFlag = PropertiesUtil.getPropertiesValue("exitGame");
            // Property "0" forces a direct quit whatever showGameDialog says, whereas the
            // two-argument quit tests for "1".
            if (!PreCheck.isAnyBlankOrNull(exitGameFlag) && exitGameFlag.equals("0")) {
                if (mChannelSdkBase != null) {
                    mChannelSdkBase.isGameQuitDialogShow = false;
                    mChannelSdkBase.doSdkQuit(callback);
                }
            } else {
                if (showGameDialog) {
                    if (mChannelSdkBase != null) {
                        mChannelSdkBase.doSdkQuit(callback);
                    }
                } else {
                    ExitDialog dialog = new ExitDialog(mActivity, content, new Callable<Object>() {
                        @Override
                        public void call(Object arg) {
                            if (mChannelSdkBase != null) {
                                mChannelSdkBase.doSdkQuit(callback);
                            }
                        }
                    });
                    dialog.show();
                    mChannelSdkBase.isGameQuitDialogShow = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mChannelSdkBase != null) {
                mChannelSdkBase.doSdkQuit(callback);
            }
        }
        return true;
    }

    /**
     * 切换账号接口
     */
    @Override
    public void switchAccount(IPritaTixCallback mIPritaTixCallback) {
        super.switchAccount(mIPritaTixCallback);
        // Without an adapter, this returns before the callback is stored.
        if (mChannelSdkBase == null) {
            return;
        }
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        mChannelSdkBase.doSdkSwitchAccount(mIPritaTixCallback);
    }

    @Override
    public void switchAccount(String content, IPritaTixCallback mIPritaTixCallback) {
        super.switchAccount(content, mIPritaTixCallback);
        // The content string only reaches the base class; the switch itself ignores it.
        switchAccount(mIPritaTixCallback);
    }

    /**
     * 绑定账号接口
     */
    @Override
    public void bindAccount(IPritaTixCallback mIPritaTixCallback) {
        super.bindAccount(mIPritaTixCallback);
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        // Binding needs both an adapter and the loaded lite service; otherwise nothing happens.
        if (mChannelSdkBase != null && mPritatixServiceLite != null) {
            mChannelSdkBase.doSdkBindAccount(mIPritaTixCallback);
        }
    }

    /**
     * 个人中心接口
     */
    @Override
    public void accountCenter(IPritaTixCallback mIPritaTixCallback) {
        super.accountCenter(mIPritaTixCallback);
        // The lite service's account centre opens independently of the adapter, so when both
        // exist, both are invoked.
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.accountCenter();
        }
        if (mChannelSdkBase == null) {
            return;
        }
        if (mIPritaTixCallback != null) {
            this.mIPritaTixCallback = mIPritaTixCallback;
        }
        mChannelSdkBase.doSdkAccountCenter();
    }

    /**
     * 生命周期方法onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // isOnResume records whether this resume actually reached an adapter; update reads it.
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onResume();
            isOnResume = true;
        } else {
            isOnResume = false;
        }
    }

    /**
     * 生命周期方法onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onPause();
        }
    }

    /**
     * 生命周期方法onRestart
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onRestart();
        }
    }

    /**
     * 生命周期方法onStop
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onStop();
        }
    }

    /**
     * 生命周期方法onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onStart();
        }
    }

    /**
     * 生命周期方法onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onDestroy();
        }
    }

    /**
     * 生命周期方法onConfigurationChanged
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 生命周期方法onNewIntent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onNewIntent(intent);
        }
    }

    /**
     * 生命周期方法onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onActivityResult(requestCode, resultCode, data);
        }
        // Unlike the other lifecycle events, activity results also go to the lite service.
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.dispatchTouchEvent(event);
        }
    }

    @Override
    public void activate(IPritaTixCallback mIPritaTixCallback) {
        super.activate(mIPritaTixCallback);
        if (mChannelSdkBase == null) {
            return;
        }
        UserBean tUserBean = mChannelSdkBase.getLoginUser();
        // The dialog is built once, with the first callback, and then reused. Later calls only
        // refresh its user and show it again, so a different callback passed later is not used.
        if (activateDialog == null) {
            activateDialog = new ActivateDialog(mActivity, mIPritaTixCallback);
        }
        activateDialog.setUserBean(tUserBean);
        activateDialog.showActivatePage();
    }

    /**
     * 登录上报
     */
    @Override
    public void loginReport(String s, IPritaTixCallback mIPritaTixCallback) {
        super.loginReport(s, mIPritaTixCallback);
        // The plugin manager is notified even without an adapter. The adapter report and the debug
        // log happen only when one is current.
        PlugManager.getInstance().roleLoginReportNotify(s);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.loginReport(s);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "loginReport params=" + s);
        }
    }

    /**
     * 创建角色上报
     */
    @Override
    public void createRoleReport(String s, IPritaTixCallback mIPritaTixCallback) {
        super.createRoleReport(s, mIPritaTixCallback);
        // Same pattern as loginReport: the plugin notice always goes out, and the adapter report
        // only when an adapter is current.
        PlugManager.getInstance().roleCreateReportNotify(s);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.createRoleReport(s);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "createRoleReport params=" + s);
        }
    }

    /**
     * 角色升级上报
     */
    @Override
    public void levelUpReport(String s, IPritaTixCallback mIPritaTixCallback) {
        super.levelUpReport(s, mIPritaTixCallback);
        PlugManager.getInstance().roleLevelUpReportNotify(s);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.levelUpReport(s);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "levelUpReport params=" + s);
        }
    }

    /**
     * 登录结果返回
     */
    @Override
    public void loginNotify(String s) {
        // Parses the login result JSON into a UserBean. A parse error or a null result reports
        // code -3 with a localised message. A status equal to STATUS_SUCCESS sends the token,
        // status and userId in a Bundle, and any other status is passed to loginFailNotify as the
        // failure code.
        if (mChannelSdkBase == null) {
            return;
        }
        UserBean userBean = null;
        try {
            userBean = new Gson().fromJson(s, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userBean == null) {
            mChannelSdkBase.loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
        } else {
            if (BaseConstantUtil.STATUS_SUCCESS.equals(userBean.getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("token", userBean.getToken());
                bundle.putString("status", userBean.getStatus());
                bundle.putString("userId", userBean.getUserId());
                mChannelSdkBase.loginSuccessNotify(bundle);
            } else {
                mChannelSdkBase.loginFailNotify(userBean.getStatus(), "登录失败");
            }
        }
    }


    @Override
    public void helper(String type, String serverId, String roleId, IPritaTixCallback mIPritaTixCallback) {
        super.helper(type, serverId, roleId, mIPritaTixCallback);
        // The first plugin checked wins when both are supported; with neither, a short toast is
        // shown. type, serverId and roleId only reach the base class.
        if (PlugManager.getInstance().isPlugSupport("Aihelp")) {
            PlugManager.getInstance().getToolPlug("Aihelp", mActivity).start(mActivity, null, null);
        } else if (PlugManager.getInstance().isPlugSupport("Sobot")) {
            PlugManager.getInstance().getToolPlug("Sobot", mActivity).start(mActivity, null, null);
        } else {
            Toast.makeText(mActivity, "暂未接入客服工具~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void connect(String channelName, Callable<Integer> connectCallback) {
        super.connect(channelName, connectCallback);
        // Without the lite service, nothing happens. Otherwise the named adapter becomes current;
        // if the name is unknown, a toast is shown and the current adapter is left null.
        if (mPritatixServiceLite == null) {
            return;
        }
        String newChannelName = channelName.substring(0, 1).toUpperCase() +
                channelName.substring(1).toLowerCase();
        mChannelSdkBase = mChannelMap.get(newChannelName);
        if (mChannelSdkBase == null) {
            Toast.makeText(mActivity, ResUtil.getString(mActivity, ResId.string.lt_login_fail_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        mPritatixServiceLite.setConnectCallback(connectCallback);
        UserBean userBean = mPritatixServiceLite.getLoginUser();
        if (userBean != null) {
            // Chooses switch or bind by looking for the channel type's digits in the user's bind
            // string, e.g. bind "3,5" with type 5 contains "5", so switchAccount runs. With no
            // logged-in user, it also switches.
            if (!TextUtils.isEmpty(userBean.getBind()) &&
                    userBean.getBind().contains(String.valueOf(mChannelSdkBase.getChannelType()))) {
                // Passes the stored callback field, because this method receives no callback of
                // its own.
                switchAccount(mIPritaTixCallback);
            } else {
                bindAccount(mIPritaTixCallback);
            }
        } else {
            switchAccount(mIPritaTixCallback);
        }
    }

    @Override
    public void disconnect(String channelNo, Callable<Integer> disconnectCallback) {
        super.disconnect(channelNo, disconnectCallback);
        String newChannelName = channelNo.substring(0, 1).toUpperCase() +
                channelNo.substring(1).toLowerCase();
        // The named channel becomes current even though it is only being logged out. The callback
        // gets 0 only when the channel exists; otherwise it is never called.
        mChannelSdkBase = mChannelMap.get(newChannelName);
        if (mChannelSdkBase != null) {
            mChannelSdkBase.doSdkLogout(null);
            disconnectCallback.call(0);
        }
    }

    @Override
    public void getChannelExtInfo(String channelNo, String key, Callable<String> callback) {
        super.getChannelExtInfo(channelNo, key, callback);
        String newChannelName = channelNo.substring(0, 1).toUpperCase() +
                channelNo.substring(1).toLowerCase();
        // Queries the named adapter without changing the current one. For unknown names, the
        // callback is never called.
        if (null != mChannelMap.get(newChannelName)) {
            mChannelMap.get(newChannelName).getChannelExtInfo(key, callback);
        }
    }

    @Override
    public void getPayOrderStatus(String orderId, Callable<String> callback) {
        super.getPayOrderStatus(orderId, callback);
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.getPayOrderStatus(orderId, callback);
        } else {
            super.getPayOrderStatus(orderId, callback);
        }
    }

    @Override
    public void showBindAccountPage() {
        super.showBindAccountPage();
        if (mPritatixServiceLite != null) {
            mPritatixServiceLite.showBindAccountPage();
        }
    }

    @Override
    public String getDeviceInfo(String key) {
        // The adapter answers only when mChannelNo equals "130077"; otherwise the base class does.
        if (mChannelSdkBase != null && mChannelNo.equals("130077")) {
            return mChannelSdkBase.getDeviceInfo(key);
        }
        return super.getDeviceInfo(key);
    }

    @Override
    public void checkScene(Callable callback) {
        // This call and the scene, shortcut and side-bar calls below go only to the current
        // adapter and skip the base class. With no adapter, the callback is never invoked.
        if (mChannelSdkBase != null) {
            mChannelSdkBase.checkScene(callback);
        }
    }

    @Override
    public void navigateToScene(Callable callback) {
        if (mChannelSdkBase != null) {
            mChannelSdkBase.navigateToScene(callback);
        }
    }

    @Override
    public void createShortcut(Callable callback) {
        if (mChannelSdkBase != null) {
            mChannelSdkBase.createShortcut(callback);
        }
    }

    @Override
    public void setEnterSideBarListener(Callable<String> callback) {
        if (mChannelSdkBase != null) {
            mChannelSdkBase.setEnterSideBarListener(callback);
        }
    }

    @Override
    public String getLaunchOptionsSync() {
        // Returns an empty string when no adapter is current.
        if (mChannelSdkBase != null) {
            return mChannelSdkBase.getLaunchOptionsSync();
        }
        return "";
    }
}
