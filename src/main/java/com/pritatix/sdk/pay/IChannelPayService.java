package com.pritatix.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * 渠道充值服务：由渠道插件完成支付，结果通过IPayCallback回调
 */
public interface IChannelPayService {

    void pay(Activity activity, String channelPayName, Map payParams, IPayCallback payCallback);

    String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart();

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();
}
