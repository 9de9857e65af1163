/*
 * Runs a third-party channel payment in two stages: it first asks the SDK pay server to create an
 * order, then hands that order to a plugin started through PritatixSDK. pay shows a progress tip
 * and formats the parameters, and generateOrder posts them after passing them through
 * AesUtil.encrypt. createOrderCallback delivers a status map on the UI thread. On status "0", the
 * returned pritatixNo is added to the parameters and doChannelPay launches the plugin named after
 * the channel. Results go to the stored IPayCallback. The channel name and callback are fields
 * that each pay call overwrites, so results of overlapping payments on one instance go to the
 * callback set last.
 */
package com.pritatix.sdk.pay.channelpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.http.BaseHttpRequest;
import com.pritatix.sdk.pay.IChannelPayService;
import com.pritatix.sdk.pay.IPayCallback;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelpayService implements IChannelPayService {
    public static final String TAG = "com.pritatix.sdk.ChannelpayService";
    /**
     * This key names the order number in the server response, in the internal result map and in
     * the parameters given to the plugin.
     */
    private static final String PRITATIX_NO_KEY = "pritatixNo";
    private String mChannelPayName;
    private String mChannelNo;
    private String mCreateOrderHost;
    private String mCreateOrderApi;
    private IPayCallback mPayCallback;

    public ChannelpayService(Context context) {
        // The channel number comes from properties; only 160001 changes how payFormat builds
        // parameters.
        mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        mCreateOrderHost = SdkConfigManager.getInstance().getPayUrl();
        // The order-creation URL is the configured pay host with this path appended.
        mCreateOrderApi = "/sdk/pay!createChannelOrder.action";
    }

    @Override
    public void pay(final Activity activity, String channelPayName, final Map payParamsMap, IPayCallback payCallback) {
        BaseUtil.logDebugMsg(TAG, "启动三方渠道支付流程》" + payParamsMap);
        this.mChannelPayName = channelPayName;
        this.mPayCallback = payCallback;

        ProgressUtil.showPayTip(activity, ResUtil.getString(activity, "lt_wait_order_msg"));
        // payFormat edits payParamsMap itself, so the added memo entry and the removed roleName
        // also reach the plugin later.
        String payParamsStr = payFormat(activity, payParamsMap);
        generateOrder(activity, payParamsStr, new Callable<HashMap<String, String>>() {
            @Override
            public void call(HashMap<String, String> result) {
                // The tip is dismissed before either branch; the plugin callback in doChannelPay
                // dismisses it again.
                ProgressUtil.dismiss();
                String status = result.get("status");
                // Only status "0" means the server created the order. Every other code from
                // generateOrder, such as -1 for no response, ends in the else branch with a fixed
                // message rather than the result's message.
                if ("0".equals(status)) {
                    String pritatixNo = result.get(PRITATIX_NO_KEY);
                    BaseUtil.logDebugMsg(TAG, "生成雷霆订单号成功》" + pritatixNo);
                    payParamsMap.put(PRITATIX_NO_KEY, pritatixNo);
                    doChannelPay(activity, payParamsMap);
                } else {
                    payFailNotify(activity, "创建订单失败");
                }
            }
        });
    }


    private void paySuccessNotify(Context context, Map<String, Object> payParamsMap) {
        if (null != mPayCallback) {
            mPayCallback.success();
        }
    }

    private void payFailNotify(Context context, String msg) {
        // The default text with code -1037 is used only when msg is blank, and nothing is reported
        // when no callback is set.
        String errMsg = ResUtil.getString(context, "lt_pay_error_msg") + "(-1037)";
        if (!PreCheck.isAnyBlankOrNull(msg)) {
            errMsg = msg;
        }
        if (null != mPayCallback) {
            mPayCallback.fail(errMsg);
        }
    }

    public void doChannelPay(final Activity activity, final Map<String, Object> payParamsMap) {
        try {
            payParamsMap.put("payChannel", mChannelPayName);
            JSONObject paramsObj = new JSONObject();
            // The plugin receives an object whose payParams value is the parameter map serialised
            // as a JSON string, nested inside the outer JSON.
            paramsObj.put("method", "pay");
            paramsObj.put("payParams", JsonUtil.getInstance().toJson(payParamsMap));
            // The plugin is looked up as the channel name plus "Collections", so channel "Foo"
            // starts "FooCollections".
            String cls = mChannelPayName + "Collections";
            PritatixSDK.getInstance().start(cls, paramsObj.toString(), new Callable() {
                @Override
                public void call(Object item) {
                    try {
                        ProgressUtil.dismiss();
                        BaseUtil.logDebugMsg(TAG, mChannelPayName + "插件支付回调结果：" + item);
                        // A null result or the value 10 is treated as the plugin not being
                        // present.
                        if (null == item || "10".equals(String.valueOf(item))) {
                            payFailNotify(activity, mChannelPayName + "支付插件缺失");
                            return;
                        }
                        // Otherwise the result must parse as a map with a status field: "0" means
                        // success, and anything else fails with the map's message field.
                        Map payResultMap = JsonUtil.getInstance().fromJson(String.valueOf(item), Map.class);
                        if (null == payResultMap) {
                            payFailNotify(activity, mChannelPayName + "支付返回数据错误");
                            return;
                        }
                        String status = String.valueOf(payResultMap.get("status"));
                        if ("0".equals(status)) {
                            paySuccessNotify(activity, payParamsMap);
                        } else {
                            String msg = String.valueOf(payResultMap.get("message"));
                            payFailNotify(activity, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        payFailNotify(activity, mChannelPayName + "支付返回数据异常");
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request or starting the plugin are reported as a generic
            // channel payment failure.
            payFailNotify(activity, mChannelPayName + "支付异常");
        }
    }

    // 生成渠道订单
    private void generateOrder(Activity activity, String payParams, final Callable<HashMap<String, String>> callback) {
        final String createUrl = mCreateOrderHost + mCreateOrderApi;
        BaseUtil.logDebugMsg(TAG, "生成渠道订单url：" + createUrl);
        BaseUtil.logDebugMsg(TAG, "生成渠道订单请求参数：" + payParams);
        BaseHttpRequest.getInstance().payRequest(activity, false,createUrl, AesUtil.encrypt(payParams), new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                // The status codes passed on are -1 for no response, -3 for empty data, -4 for
                // data not parseable as a map and -5 for a missing pritatixNo. Success is "0" with
                // the number; any other server status is passed on with its message.
                if (baseBean == null) {
                    String status = "-1";
                    createOrderCallback(activity, status, ResUtil.getString(activity, ResId.string.lt_network_abnormal_msg), "", callback);
                    return;
                }
                if ("0".equals(baseBean.getStatus())) {
                    String data = baseBean.getData();
                    BaseUtil.logDebugMsg(TAG, "下单返回data：" + data);
                    if (TextUtils.isEmpty(data)) {
                        String status = "-3";
                        createOrderCallback(activity, status, ResUtil.getString(activity, ResId.string.lt_order_fail_msg), "", callback);
                        return;
                    }
                    Map jsonMap = null;
                    try {
                        // A parse exception is swallowed and falls through to the -4 check as a
                        // null map.
                        jsonMap = new Gson().fromJson(data, Map.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonMap == null) {
                        String status = "-4";
                        createOrderCallback(activity, status, ResUtil.getString(activity, ResId.string.lt_order_fail_msg), "", callback);
                        return;
                    }
                    Object pritatixNo = jsonMap.get(PRITATIX_NO_KEY);
                    if (TextUtils.isEmpty((String) pritatixNo)) {
                        String status = "-5";
                        createOrderCallback(activity, status, ResUtil.getString(activity, ResId.string.lt_order_fail_msg), "", callback);
                        return;
                    }
                    createOrderCallback(activity, "0", "success", (String) pritatixNo, callback);
                } else {
                    // 错误提示信息
                    String msg = baseBean.getMessage();
                    // A blank server message is replaced by the generic order-failure text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ResUtil.getString(activity, ResId.string.lt_order_fail_msg);
                    }
                    createOrderCallback(activity, baseBean.getStatus(), msg, "", callback);
                }
            }
        });
    }

    private void createOrderCallback(final Activity activity, final String status, final String msg, final String pritatixNo, final Callable<HashMap<String, String>> callback) {
        // The result map always carries status, message and pritatixNo, and pritatixNo is empty on
        // every failure path.
        final HashMap<String, String> result = new HashMap<>();
        result.put("status", status);
        result.put("message", msg);
        result.put(PRITATIX_NO_KEY, pritatixNo);
        // The callback runs on the activity's UI thread, so pay's handler can dismiss the tip and
        // start the plugin whichever thread delivered the HTTP response.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.call(result);
            }
        });
    }

    // 组装渠道支付参数
    protected String payFormat(Activity activity, Map<String, Object> params) {
        String payParams = "";
        try {
            // Channel 160001 also gets a memo field holding a JSON object with key pkg set to the
            // app's package name.
            if ("160001".equals(mChannelNo)) {
                Map memoMap = new HashMap();
                memoMap.put("pkg", activity.getPackageName());
                params.put("memo", JsonUtil.getInstance().toJson(memoMap));
            }
            // roleName is removed from the caller's map itself, not only from the request string.
            params.remove("roleName");
            // On any exception the method returns an empty string, and that string is still posted
            // by generateOrder.
            payParams = new JSONObject(params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payParams;
    }

    @Override
    public String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No activity result is handled; an empty string is returned for every request.
        return "";
    }

    /**
     * The lifecycle hooks from here down do nothing for this channel.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

}
