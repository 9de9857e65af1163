/*
 * Handles push settings for the SDK. Enabling or disabling push is handed to MixPushManager. The
 * no-disturb and show-detail setters change the push config from SessionTimeSync, then send it to
 * the server as a PushConfigRequest. The getters read that same config. Each asynchronous method
 * returns null and reports its outcome through the current transaction, replying either directly
 * or through the request it sends. Two helpers check and read the "nim" and "payload" extras of an
 * FCM Intent.
 */
package com.qiyukf.nimlib.mixpush.service;

import android.content.Intent;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.SdkStatus;
import com.qiyukf.nimlib.biz.PushNoDisturbConfig;
import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.request.push.PushConfigRequest;
import com.qiyukf.nimlib.invocation.BaseService;
import com.qiyukf.nimlib.util.NetworkUtils;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.mixpush.MixPushManager;
import com.qiyukf.nimlib.mixpush.model.MixPushToken;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.mixpush.MixPushService;
import com.qiyukf.nimlib.sdk.settings.model.NoDisturbConfig;

/**
 * 推送服务接口
 */
public class MixPushServiceImpl extends BaseService implements MixPushService {

    /**
     * 启用/禁用推送
     *
     * @param enable 启用(true)/禁用(false)
     * @return 无
     */
    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        // A request to enable push, when push is already on and the current token is valid,
        // replies 200 at once and does not call MixPushManager again.
        if (enable && isEnable()) {
            MixPushToken config = MixPushManager.getCurrentToken();
            if (config != null && config.isValid()) {
                Logger.i("push service has enabled");
                getTransaction().setResult(200).reply();
                return null;
            }
        }
        // Disabling, or enabling without a valid token, goes to MixPushManager, which receives the
        // transaction so it can send the reply itself.
        MixPushManager.setEnable(enable, getTransaction());
        return null;
    }

    /**
     * 返回推送是否启用
     *
     * @return 是否启用
     */
    @Override
    public boolean isEnable() {
        return SessionTimeSync.isMixPushEnabled();
    }

    /**
     * 设置推送免打扰配置
     *
     * @param open      是否开启勿扰,true:开启勿扰,false:关闭勿扰
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 无
     */
    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String beginTime, String endTime) {
        // Offline is true only when both checks fail. For example, a status other than LOGINED
        // with the network available gives false, so the request is still sent.
        boolean offline = SdkStatus.getStatus() != StatusCode.LOGINED && !NetworkUtils.isNetworkAvailable(NimSdk.getContext());
        if (offline) {
            Logger.pushWarn("set noDisturbConfig failed, reason: SDK offline");
            // Result code 1 replies with a failure before the config is changed at all.
            getTransaction().setResult(1).reply();
            return null;
        }
        // The config returned here is updated with the new values, then wrapped in the request,
        // and the transaction is attached so the server response completes the call.
        PushNoDisturbConfig config = SessionTimeSync.getPushConfig();
        config.setOpen(open);
        config.setStartTime(beginTime);
        config.setStopTime(endTime);

        PushConfigRequest request = new PushConfigRequest(config);
        request.setTransaction(getTransaction());
        ProtocolSender.getInstance().send(request);

        return null;
    }

    /**
     * 设置推送是否展示详情
     *
     * @return 无
     */
    @Override
    public InvocationFuture<Void> setPushShowNoDetail(boolean showDetail) {
        // No offline check happens here, so the request is sent in every case.
        PushNoDisturbConfig config = SessionTimeSync.getPushConfig();
        config.setShowNoDetail(showDetail);

        PushConfigRequest request = new PushConfigRequest(config);
        request.setTransaction(getTransaction());
        ProtocolSender.getInstance().send(request);

        return null;
    }

    /**
     * 推送内容是否显示详情
     */
    @Override
    public boolean isPushShowNoDetail() {
        PushNoDisturbConfig config = SessionTimeSync.getPushConfig();
        return config.isShowNoDetail();
    }

    /**
     * 返回推送免打扰配置
     *
     * @return 免打扰配置
     */
    @Override
    public NoDisturbConfig getPushNoDisturbConfig() {
        return SessionTimeSync.getPushConfig();
    }

    /**
     * 是否配置了推送免打扰
     *
     * @return true 已经配置过
     */
    @Override
    public boolean isPushNoDisturbConfigExist() {
        PushNoDisturbConfig config = SessionTimeSync.getPushConfig();
        // Returns false when there is no config, or when it exists but is not marked as
        // configured.
        return config != null && config.isConfigured();
    }

    /**
     * 判断Intent是否为 FCM Intent
     *
     * @return true 表示是FCM 送方来的Intent
     */
    @Override
    public boolean isFCMIntent(Intent intent) {
        // A null intent gives false. Both the "nim" and "payload" extras must be present.
        return intent != null && intent.hasExtra("nim") && intent.hasExtra("payload");
    }

    /**
     * 解析FCM Intent中的payload
     */
    @Override
    public String parseFCMPayload(Intent intent) {
        // Returns null when the intent or its extras are null, or when no "payload" string is
        // present.
        return intent != null && intent.getExtras() != null ?
            intent.getExtras().getString("payload") : null;
    }

}
