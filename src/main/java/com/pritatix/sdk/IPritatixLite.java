package com.pritatix.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelSdkBase;

import java.util.Map;

/**
 * The SDK's own account service, which ChannelService runs the fast-login channels through.
 */
public interface IPritatixLite {
    void init(Activity activity, IPritaTixCallback callback, CallBackService callBackService);

    void setChannelMap(Map<String, ChannelSdkBase> channelMap);

    void login();

    void pritatixLogin();

    void fastLogin();

    void openSdkActivity(String page);

    void logout();

    void accountCenter();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setConnectCallback(Callable<Integer> callback);

    UserBean getLoginUser();

    void getPayOrderStatus(String orderId, Callable<String> callback);

    void showBindAccountPage();
}
