package com.pritatix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelService;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.PropertiesUtil;

/**
 * The SDK's facade for the game: initSDK builds the config and channel services; every call is
 * handed on to ChannelService. getInstance() stays null until initSDK.
 */
public class PritatixSDK {
    private static PritatixSDK sInstance;
    private static IPritaTixCallback sCallback;
    private static Callable<Object> sGlobalListener;
    private final ChannelService mService;

    private PritatixSDK(ChannelService service) {
        mService = service;
    }

    public static PritatixSDK getInstance() {
        return sInstance;
    }

    public static IPritaTixCallback getIPritaTixCallback() {
        return sCallback;
    }

    public static void initSDK(final Activity activity, IPritaTixCallback callback, final Callable<Boolean> initCallback) {
        if (sInstance != null) {
            ShuShuEventManager.sharedInstance().initError();
            ShushuLogHelper.getInstance().initErrorReport();
            return;
        }
        sCallback = callback;
        SdkConfigManager.getInstanse().setInitTime(System.currentTimeMillis());
        SdkConfigManager.getInstanse().initContext(activity);
        ShushuLogHelper.getInstance().initInterfaceReport();
        Callable<Boolean> onInit = new Callable<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (Boolean.TRUE.equals(success)) {
                    ShuShuEventManager.sharedInstance().initComplete();
                    ShushuLogHelper.getInstance().initReport(activity);
                    if (sGlobalListener != null) {
                        sInstance.mService.setGlobalNotificationListener(sGlobalListener);
                    }
                }
                initCallback.call(success);
            }
        };
        PritatixCommon common = new PritatixCommon(onInit);
        ChannelService service = new ChannelService(PropertiesUtil.getPropertiesValues("channels", ","), common, common);
        sInstance = new PritatixSDK(service);
        service.initSDK(activity, callback, onInit);
        common.initSDk(activity);
    }

    public static void setGlobalNotificationListener(Callable<Object> listener) {
        sGlobalListener = listener;
        PlugManager.getInstance().setGlobalNotificationListener(listener); // plugs with notices of their own (QrCodeLogin)
        if (sInstance != null && sInstance.mService.isInit()) {
            sInstance.mService.setGlobalNotificationListener(listener);
        }
    }

    private void keep(IPritaTixCallback callback) {
        if (callback != null) {
            sCallback = callback;
        }
    }

    public void login(IPritaTixCallback callback) {
        keep(callback);
        mService.login(callback);
    }

    public void loginNotify(String userJson) {
        mService.loginNotify(userJson);
    }

    public boolean logout(IPritaTixCallback callback) {
        keep(callback);
        return mService.logout(callback);
    }

    public boolean quit(IPritaTixCallback callback) {
        keep(callback);
        return mService.quit(callback);
    }

    public boolean quit(String content, IPritaTixCallback callback) {
        keep(callback);
        return mService.quit(content, callback);
    }

    public boolean quit(boolean showGameDialog, String content, IPritaTixCallback callback) {
        keep(callback);
        return mService.quit(showGameDialog, content, callback);
    }

    public void pay(String payJson, IPritaTixCallback callback) {
        keep(callback);
        mService.pay(payJson, callback);
    }

    public void cloudLogin(String param) {
        mService.cloudLogin(param);
    }

    public void accountCenter(IPritaTixCallback callback) {
        keep(callback);
        mService.accountCenter(callback);
    }

    public void accountCenter(String param, IPritaTixCallback callback) {
        keep(callback);
        mService.accountCenter(param, callback);
    }

    public void switchAccount(IPritaTixCallback callback) {
        keep(callback);
        mService.switchAccount(callback);
    }

    public void switchAccount(String param, IPritaTixCallback callback) {
        keep(callback);
        mService.switchAccount(param, callback);
    }

    public void helper(String type, String serverId, String roleId, IPritaTixCallback callback) {
        mService.helper(type, serverId, roleId, callback);
    }

    public void activate(IPritaTixCallback callback) {
        keep(callback);
        mService.activate(callback);
    }

    public void showHelpPage() {
        mService.showHelpPage();
    }

    public String getPropertiesValue(String key) {
        return mService.getPropertiesValue(key);
    }

    public void loginReport(String json, IPritaTixCallback callback) {
        mService.loginReport(json, callback);
    }

    public void createRoleReport(String json, IPritaTixCallback callback) {
        mService.createRoleReport(json, callback);
    }

    public void levelUpReport(String json, IPritaTixCallback callback) {
        mService.levelUpReport(json, callback);
    }

    public void eventReport(String plugName, String key, String value, Callable<Object> callback) {
        mService.eventReport(plugName, key, value, callback);
    }

    public void showWebView(String json) {
        mService.showWebView(json);
    }

    public void share(String type, String params, Callable<String> callback) {
        mService.share(type, params, callback);
    }

    public String getDeviceInfo(String key) {
        return mService.getDeviceInfo(key);
    }

    public void getDeviceInfo(String key, Callable<String> callback) {
        mService.getDeviceInfo(key, callback);
    }

    public String getReportBaseInfo(String encode) {
        return mService.getReportBaseInfo(encode);
    }

    public Object start(String plugName, String data) {
        return mService.start(plugName, data);
    }

    public void start(String plugName, String args, Callable callback) {
        mService.start(plugName, args, callback);
    }

    public void getChannelExtInfo(String channelNo, String key, Callable<String> callback) {
        mService.getChannelExtInfo(channelNo, key, callback);
    }

    public void connect(String channel, Callable<Integer> callback) {
        mService.connect(channel, callback);
    }

    public void disconnect(String channel, Callable<Integer> callback) {
        mService.disconnect(channel, callback);
    }

    public void onStart() {
        mService.onStart();
        PritatixPay.getInstance().onStart();
    }

    public void onRestart() {
        mService.onRestart();
        PritatixPay.getInstance().onRestart();
    }

    public void onResume() {
        mService.onResume();
        PritatixPay.getInstance().onResume();
    }

    public void onPause() {
        mService.onPause();
        PritatixPay.getInstance().onPause();
    }

    public void onStop() {
        mService.onStop();
        PritatixPay.getInstance().onStop();
    }

    public void onDestroy() {
        mService.onDestroy();
        PritatixPay.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        mService.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mService.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mService.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
