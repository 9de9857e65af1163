/*
 * Posts a charge-failure report, with order, user, device and SDK details, as JSON to the SDK log
 * server when reporting is switched on. init must run first: it caches the SDK version, game code,
 * channel number and report URL, then reads an on/off switch from the plug config. start parses a
 * JSON command, and only the method payFailReportSMS leads to payFailReportSMS, which builds the
 * map and posts it asynchronously, logging the server reply. Failures in init, start and the
 * report builder are caught and logged, not thrown.
 */
package com.pritatix.sdk.plug;

import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayReport extends ToolPlug {

    public static String TAG = "com.pritatix.sdk.PayReport";

    /**
     * Appended as is to the log base URL in init, with no slash handling between the two parts.
     */
    private static final String PAY_FAIL_REPORT_SMS_URL = "/api/sdklog/android_charge_fail";

    /**
     * Sent as the "event" field of every report.
     */
    private static final String EVENT_PAY_FAIL_REPORT_SMS = "android_charge_fail";

    /**
     * Compared with the "method" value in start's switch.
     */
    private static final String METHOD_PAY_FAIL_REPORT_SMS = "payFailReportSMS";

    /**
     * Set by init and read by payFailReportSMS for the package name, so a report sent before init
     * fails inside that method's catch.
     */
    private Context mContext;

    /*游戏支付失败短信上报开关 0：关闭上报*/
    private boolean mIsPayFailReportOpen = true;

    /*SDK版本*/
    private String mSdkVer = "";

    /*gamecode*/
    private String mGameCode = "";

    /*channel*/
    private String mChannelNo = "";

    /*充值失败上报地址*/
    private String mPayFailReportUrl;

    @Override
    public void init(Context mContext) {
        this.mContext = mContext;

        // The two try blocks are separate, so a failure reading the IDs or URL still lets the
        // switch be read, and the reverse.
        try {
            mSdkVer = PropertiesUtil.getPropertiesValue("sdkVersionName");

            mGameCode = SdkConfigManager.getInstanse().getGame();

            mChannelNo = SdkConfigManager.getInstanse().getChannelNo();

            String sdkLogUrl = SdkConfigManager.getInstanse().getSdkLogUrl();

            /*充值上报地址：日志域名 + 对应的服务地址*/
            mPayFailReportUrl = sdkLogUrl + PAY_FAIL_REPORT_SMS_URL;

        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "充值上报插件获取变量异常");
        }

        try {
            Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("payReportPLugin");

            if (config != null && !config.isEmpty()) {
                /* 网络请求参数为String类型 避免拆包异常 */
                String payFailLogReportSwitch = String.valueOf(config.get("payFailLogReportSwitch"));

                // String.valueOf turns a missing key into the text "null" and an Integer 0 into
                // "0", so both a numeric and a string 0 turn reporting off while an absent key
                // leaves it on.
                if (!PreCheck.isAnyBlankOrNull(payFailLogReportSwitch)) {

                    if ("0".equals(payFailLogReportSwitch)) {
                        // Only the exact text "0" disables; any other value, such as "1" or
                        // "false", keeps the default true.
                        mIsPayFailReportOpen = false;
                    }
                }
            }
            BaseUtil.logDebugMsg(TAG, "充值失败上报开关：" + mIsPayFailReportOpen);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "充值上报插件获取配置异常");
        }


    }

    /**
     * Dispatches on the "method" field of params; the callback is never read. Malformed JSON
     * throws inside the try and is only logged.
     */
    @Override
    public void start(Context context, Callable<Object> callable, String params) {
        try {
            JSONObject jsonParams = new JSONObject(params);

            // optString gives "" for a missing key, so the switch never sees null and an absent
            // method falls to default and does nothing.
            String method = jsonParams.optString("method");
            switch (method) {
                case METHOD_PAY_FAIL_REPORT_SMS: {

                    // The switch is checked on each call, so a report is dropped whenever init
                    // found "0".
                    if (!mIsPayFailReportOpen) {
                        BaseUtil.logErrorMsg(TAG, "充值失败上报已停用");
                        return;
                    }

                    // Missing keys become empty strings, so the report is still sent with blank
                    // fields.
                    String reason = jsonParams.optString("failReason");

                    String orderNo = jsonParams.optString("pritatixNo");

                    String userId = jsonParams.optString("userId");

                    payFailReportSMS(orderNo, userId, reason);
                    break;
                }

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "payReport调用start异常", e);
        }
    }

    /**
     * Passes no callback, which the three-argument start does not use, and always returns an empty
     * string.
     */
    @Override
    public Object start(Context context, String params) {
        start(context, null, params);

        return "";
    }

    /**
     * 上报 SMS充值失败请求
     */
    private void payFailReportSMS(String orderNo, String userId, String reason) {
        try {
            Date currentTime = new Date();

            // The time is taken when the report is built, not when the failure happened.
            String eventTime = DateUtil.getTimeFormat(currentTime, "yyyy-MM-dd HH:mm:ss");

            Map<String, Object> params = new HashMap<>();

            //事件类型
            params.put("event", EVENT_PAY_FAIL_REPORT_SMS);

            //事件时间
            params.put("eventTime", eventTime);

            //游戏标识
            params.put("gameCode", mGameCode);

            //渠道号
            params.put("channelNo", mChannelNo);

            //用户ID
            params.put("userId", userId);

            //订单号
            params.put("pritatixNo", orderNo);

            //失败原因
            params.put("reason", reason);

            //手机型号
            params.put("model", PhoneUtil.getDeviceMODEL());

            //sdk版本号
            params.put("sdkVersion", mSdkVer);

            //手机系统版本号
            params.put("osVer", PhoneUtil.getOsVersion());

            //包名
            params.put("packageName", mContext.getPackageName());


            // The reply is only logged; nothing here retries a failed post.
            HttpUtilsNew.asyncPostJson(mPayFailReportUrl, params, new Callable<String>() {
                @Override
                public void call(String ret) {
                    BaseUtil.logDebugMsg(TAG, "payFailReportSMS 充值失败上报服务端返回：" + ret);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "payFailReportSMS 发生异常");
        }
    }

    @Override
    public void close() {
    }
}
