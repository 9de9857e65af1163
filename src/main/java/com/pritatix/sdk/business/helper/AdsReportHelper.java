/*
 * Sends custom ad-tracking events to a report endpoint and answers through a Callable with a JSON
 * string {"status","msg"}, where status "1" means success and "2" means any failure.
 * reportDiyEvent checks the on/off switch and builds a signed parameter map from the caller's JSON
 * plus game, channel, app and device fields, with the device fields passed through
 * AesUtil.aesEncrypt. postReport then posts that map asynchronously and retries when the reply
 * signals a network failure. The switch and the report path are read once from the adsReport plug
 * config when the singleton is built.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AdsReportHelper {

    /**
     * The retry budget: reportDiyEvent resets it to 3 before each post, and each postReport
     * callback copies it, so a report already in flight keeps its own count.
     */
    private static int TIMES_PUSH = 3;

    private boolean mSwitch = true;

    private String mAdsReportUrl;

    public static AdsReportHelper getInstance() {
        return AdsReportHolder.INSTANCE;
    }

    private static class AdsReportHolder {
        private static final AdsReportHelper INSTANCE = new AdsReportHelper();
    }

    private String mGame;

    private String mChannel;

    // 自定义上报api
    private static final String ADS_DIY_REPORT_API = "/api/event_log/push";

    // 签名密钥
    private static final String ADS_API_SIGN = "YOUR_ADS_API_SIGN_KEY";

    /**
     * mGame, mChannel and the default path are set before the config lookup. If adsConfig is null
     * or a lookup throws, those values survive and only the switch and reportUrl overrides are
     * lost. Only the exact text "0" turns reporting off.
     */
    public AdsReportHelper() {
        try {
            mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            mChannel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            mAdsReportUrl = ADS_DIY_REPORT_API;

            Map<String, Object> adsConfig = SdkConfigManager.getInstanse().getPlugConfig("adsReport");

            // 处理开关
            String switchParam = String.valueOf(adsConfig.get("switch"));
            if (PreCheck.isNoneBlankOrNull(switchParam) && switchParam.equals("0")) {
                mSwitch = false;
            }
            // 自定义上报地址配置
            String reportUrl = String.valueOf(adsConfig.get("reportUrl"));
            if (PreCheck.isNoneBlankOrNull(reportUrl)) {
                // reportUrl replaces only the path; postReport still prefixes it with
                // SdkConfigManager's ads URL.
                mAdsReportUrl = reportUrl;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报接口
     *
     * @param activity 上下文环境
     * @param data 上报参数
     * @param callable 上报回调
     */
    public void reportDiyEvent(final Activity activity, final String data, final Callable callable) {
        try {
            if (!mSwitch) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "ads上报开关已关闭");
                callBack("2", "配置开关已关闭", callable);
                return;
            }
            // A null or empty map means getParams rejected the input or failed; the caller gets
            // status "2".
            Map params = getParams(activity, data);
            if (params == null || params.isEmpty()) {
                callBack("2", "处理参数失败，请检查是否传入必填参数", callable);
                return;
            }
            TIMES_PUSH = 3;
            final String jsonParam = JsonUtil.getInstance().toJson(params);
            postReport(jsonParam, callable);
        } catch (Exception e) {
            e.printStackTrace();
            callBack("2", "上报自定义事件出现异常", callable);
        }
    }

    private void postReport(final String jsonParam, final Callable callable) {

        // The full URL is rebuilt from getAdsUrl() on each attempt, including retries.
        HttpUtils.asyncPostJson(SdkConfigManager.getInstanse().getAdsUrl() + mAdsReportUrl, jsonParam, new Callable<String>() {

            // Copied once when this callback is created. Retries pass this same object back to
            // HttpUtils, so the count keeps falling across attempts.
            private int mTimes = TIMES_PUSH;

            @Override
            public void call(String param) {
                try {
                    // A reply containing this text is treated as a network failure instead of
                    // being parsed. A null param throws here and ends in the catch's failure
                    // callback.
                    if (param.contains("您当前网络不佳，请稍后再试")) {

                        // The post-decrement compares the old value: starting from 3, the checks
                        // see 3, 2 and 1 and retry, then 0 fails. A report therefore gets one
                        // first try and three retries, four posts in all.
                        if (mTimes-- < 1) {
                            callBack("2", "网络异常", callable);
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "ads  report fail :网络异常");

                        } else {
                            HttpUtils.asyncPostJson(SdkConfigManager.getInstanse().getAdsUrl() + mAdsReportUrl, jsonParam, this);
                        }
                        return;
                    }
                    JSONObject response = new JSONObject(param);
                    // getString throws when status or message is missing, which lands in the catch
                    // as a failure. A status other than "0" passes the server message through; for
                    // example, message "bad" with status "5" gives msg "bad(5)".
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if ("0".equals(status)) {
                        callBack("1", "上报成功", callable);
                    } else {
                        callBack("2", message + "(" + status + ")", callable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack("2", "处理服务端返回参数异常", callable);
                }
            }
        });
    }

    /**
     * Without a callable, the result JSON is built and then dropped.
     */
    private void callBack(String status, String msg, Callable callable) {
        try {
            JSONObject callBackJson = new JSONObject();
            callBackJson.put("status", status);
            callBackJson.put("msg", msg);

            if (callable != null) {
                callable.call(callBackJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map getParams(Activity activity, String data) {

        Map params = new HashMap();

        try {
            // data must parse as a JSON object holding eventName and eventType. If the
            // required-field check fails, or parsing throws, null is returned.
            Map reportParams = JsonUtil.getInstance().fromJson(data, Map.class);

            String eventName = String.valueOf(reportParams.get("eventName"));
            String eventType = String.valueOf(reportParams.get("eventType"));

            String[] needParams = {eventName, eventType};

            if (PreCheck.isAnyBlankOrNull(needParams)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "请传入必填参数eventName，eventType");
                return null;
            }

            // The signature covers only eventName, eventType, gameCode and a fixed gameType of 1,
            // for example "eventName=login&eventType=click&gameCode=g1&gameType=1"; no other field
            // is signed.
            String signSource = "eventName=" + eventName + "&eventType=" + eventType + "&gameCode=" + mGame + "&gameType=1";

            String newSign = hmacSha1(signSource, ADS_API_SIGN).toLowerCase();

            if (PreCheck.isAnyBlankOrNull(newSign)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取签名sign失败");
                return null;
            }
            params.put("sign", newSign);

            // The caller's keys are copied in before the fixed fields, so the sign, game, channel,
            // version and device values below overwrite any caller key with the same name.
            params.putAll(reportParams);

            params.put("gameType", 1);
            params.put("gameCode", mGame);
            params.put("sign", newSign);
            params.put("channel", mChannel);
            params.put("clientVer", ApkUtil.getVersionName(activity));

            params.put("brand", PhoneUtil.getDeviceBrand());
            params.put("packageName", activity.getPackageName());
            String media = PropertiesUtil.getPropertiesValue("media");
            // media falls back to the channelType property when the media property is null or
            // empty.
            params.put("media", media == null || "".equals(media) ? PropertiesUtil.getPropertiesValue("channelType") : media);

            String osVersion = PhoneUtil.getOsVersion();
            String terminalInfo = PhoneUtil.getDeviceMODEL();
            String imei;
            String mac;

            // Game code "wd" takes the MAC from WifiInfo and uses getWdImei; every other game uses
            // getImei and getMac.
            if ("wd".equals(mGame)) {
                mac = PhoneUtil.getLocalMacAddressFromWifiInfo(activity);
                imei = PhoneUtil.getWdImei(activity);
            } else {
                imei = PhoneUtil.getImei(activity);
                mac = PhoneUtil.getMac(activity);
            }

            params.put("osVer", AesUtil.aesEncrypt(osVersion));
            // ua is filled with the same encrypted OS version as osVer.
            params.put("ua", AesUtil.aesEncrypt(osVersion));
            params.put("terminInfo", AesUtil.aesEncrypt(terminalInfo));
            params.put("imei", AesUtil.aesEncrypt(imei));
            params.put("mac", AesUtil.aesEncrypt(mac));

            String oaid = SdkConfigManager.getInstanse().getOaid();
            String androidId = PhoneUtil.getAndroidId(activity);

            params.put("oaid", AesUtil.aesEncrypt(oaid));
            params.put("androidId", AesUtil.aesEncrypt(androidId));
            // Milliseconds since the epoch, sent as a string.
            params.put("timestamp", String.valueOf(new Date().getTime()));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }

    /**
     * Returns the uppercase hex of the HMAC-SHA1 of value under key: 40 characters for the 20-byte
     * digest, which getParams then lowercases. Both strings are converted with the platform
     * default charset. An exception, or a blank result, yields "", which getParams treats as a
     * failure.
     */
    public static String hmacSha1(String value, String key) {
        try {
            // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signinKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signinKey);
            // 用给定密钥初始化 Mac 对象
            byte[] rawHmac = mac.doFinal(value.getBytes());
            String result[] = {bytesToHex(rawHmac)};
            if (PreCheck.isAnyBlankOrNull(result)) {
                return "";
            }
            return result[0];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     */
    public static String bytesToHex(byte[] bytes) {
        try {
            // Writes two hex characters per byte, high nibble first. For example, byte 0xA7 (-89)
            // gives v = 167; 167 >>> 4 = 10 gives 'A', and 167 & 0x0F = 7 gives '7'. A null array
            // throws, the exception is caught, and null is returned.
            char[] hexChars = new char[bytes.length * 2];
            char[] hexArray = "0123456789ABCDEF".toCharArray();
            for (int j = 0; j < bytes.length; j++) {
                // Masking with 0xFF turns negative bytes into 0 to 255, so both the shift and the
                // table index stay in range.
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                // >>>:无符号右移，忽略符号位，空位都以0补齐
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
