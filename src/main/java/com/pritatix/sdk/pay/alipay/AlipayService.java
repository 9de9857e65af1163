/*
 * Hands an order string to the Alipay SDK's PayTask on a worker thread and turns the returned
 * result map into a ChannelPayResult sent through the caller's Callable. pay checks its inputs on
 * the calling thread and reports those failures at once. The worker thread then picks the sandbox
 * or online environment from SdkConfigManager, runs payV2 and reports success only for status
 * 9000. Every other outcome, including a thrown exception, becomes a failure message delivered on
 * that worker thread. onDestroy and onActivityResult do nothing.
 */
package com.pritatix.sdk.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.ChannelPayResult;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.service.IPayService;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

/**
 * 支付宝支付
 */

public class AlipayService implements IPayService {
    public AlipayService(Context context) {
    }

    @Override
    public void pay(final Activity activity, final PayBean payBean, final Callable callable) {
        // The pay tip is dismissed before any check, so it is gone even when validation returns
        // early.
        ProgressUtil.dismissPayTip();
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "调用支付宝支付传入的上下文为空");
            return;
        }
        // With no Callable there is no way to return a result, so a toast carrying code -1019 is
        // the only feedback.
        if (callable == null) {
            Toast.makeText(activity, ResUtil.getString(activity, "lt_pay_error_msg") + "(-1019)", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // A missing bean or empty order string fails through the callback with code -1020 before
        // any thread starts.
        if (payBean == null || TextUtils.isEmpty(payBean.getOrderInfo())) {
            callback(activity, false, ResUtil.getString(activity, "lt_pay_error_msg") + "(-1020)", callable);
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // Sandbox is chosen only when the configured value is exactly "1"; any other
                    // value, including null, selects online. The environment is set again before
                    // each PayTask is created.
                    if ("1".equals(SdkConfigManager.getInstanse().getPaySandbox())) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "开启支付宝沙箱环境");
                        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                    } else {
                        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                    }
                    PayTask alipay = new PayTask(activity);
                    String orderInfo = payBean.getOrderInfo();
                    // payV2 blocks until the payment flow returns, which is why this runs on its
                    // own thread rather than the caller's.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    PayResult payResult = new PayResult(result);
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "payResult：" + payResult.toString());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback(activity, true,
                                ResUtil.getString(activity, "lt_pay_success_msg"),
                                callable);
                    } else {
                        // For any status other than 9000, the memo is shown, or generic error text
                        // when it is blank, with the status in parentheses; e.g. a blank memo and
                        // status "1234" give the error text followed by "(1234)".
                        String result1 = payResult.getMemo();
                        if (PreCheck.isAnyBlankOrNull(result1)) {
                            result1 = ResUtil.getString(activity, "lt_pay_error_msg");
                        }
                        callback(activity, false, result1 + "(" + resultStatus + ")", callable);
                    }
                } catch (Exception e) {
                    // Any exception from the SDK or from reading the result is mapped to code
                    // -1021, so the caller still receives a result.
                    e.printStackTrace();
                    callback(activity, false,
                            ResUtil.getString(activity, "lt_pay_error_msg") + "(-1021)", callable);
                }
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onDestroy() {

    }

    // 接口回调
    private void callback(Activity mActivity, boolean isSuccess, String msg, Callable callable) {
        // callable is non-null here because pay returns before this point when it is null.
        ChannelPayResult payResult = new ChannelPayResult();
        payResult.setSuccess(isSuccess);
        payResult.setMessage(msg);
        callable.call(payResult);
    }

    @Override
    public String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return null;
    }
}
