/*
 * Stand-in for the Alipay payment SDK (a billing SDK, not rebuilt). payV2 answers the way the SDK
 * does for a user who leaves the cashier without paying: resultStatus 6001. An empty order string
 * is refused as the SDK refuses it, with 4000. No payment is ever made.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("result", "");
        if (mActivity == null || TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息错误");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            Log.i("PayTask", "cashier (" + EnvUtils.getEnv() + ") closed without paying");
        }
        return result;
    }
}
