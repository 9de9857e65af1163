package com.pritatix.sdk.service;

import android.app.Activity;
import android.content.Intent;

import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.callback.Callable;

/**
 * 调用支付接口服务
 */
public interface IPayService {

    /**
     * 支付方法
     *
     * @param activity    必须是Activity
     * @param bean        pay parament
     */
    void pay(Activity activity,final PayBean bean, final Callable callback);


    /**
     * onActivityResult
     */
    String onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    /**
     * 销毁支付服务
     */
    void onDestroy();

}
