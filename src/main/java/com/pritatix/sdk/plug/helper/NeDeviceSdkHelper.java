/*
 * Obtains a device token from the tool plug registered as "YidunRisk", uses it to fetch a device
 * id from the log-monitor server, and reports device details to that same endpoint. One shared
 * instance holds the token, the device id and the device details it fills in lazily. initYdToken
 * or setYdToken must store a token before setDyDeviceId can fetch a new id; otherwise only an id
 * cached in SharedPreferences is returned. Every request carries a createDate timestamp and a
 * lowercase MD5 sign over SdkConstant.G_2 plus that timestamp, sent as one "params=" JSON form
 * field. A successful report stores the day under the key sid plus business type, which blocks
 * further reports for that sid until the date changes.
 */
package com.pritatix.sdk.plug.helper;

import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.SdkConstant;
import com.pritatix.sdk.bean.NewBaseBean2;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 易盾-指纹设备信息帮助类
 */
public class NeDeviceSdkHelper {
    private static final String TAG = "com.pritatix.sdk.NeDevice";
    /**
     * Business type values are sent as btype in the report's extend JSON and are appended to sid
     * to form the daily report key; reportYdDeviceId uses DEVICE_BUSINESS_TYPE.
     */
    public static final String RISK_BUSINESS_TYPE = "1";
    public static final String DEVICE_BUSINESS_TYPE = "2";
    /**
     * This path is appended to the log-monitor base URL; the device-id lookup and the device
     * report both post here and differ only in the fields they send.
     */
    private static final String GET_YIDUN_DEVICE_SASS_URL = "/yidun_device_log/saas/report";
    /**
     * SharedPreferences key under which a fetched device id is cached, so later lookups skip the
     * network.
     */
    private static final String LOCAL_DEVICE_KEY = "local_device_key";
    private String mGame;
    /**
     * These start as empty strings, not null; mYdToken is written by the plug callbacks and
     * setYdToken, and read by every fetch and report.
     */
    private String mYdDeviceId = "";
    private String mYdToken = "";
    /**
     * The fields from here to mScreenDpi are filled by reportYdDevice on first use and kept for
     * the life of the instance.
     */
    private String mChannel; //渠道
    private String mMac;  //加密后的mac地址
    private String mSdkVersion; //sdk版本信息
    private String mScreenDpi; //手机分辨率

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call to getInstanse, once and
     * thread-safely.
     */
    private static class NeDeviceSdkHolder {
        private static final NeDeviceSdkHelper INSTANCE = new NeDeviceSdkHelper();
    }

    public static NeDeviceSdkHelper getInstanse() {
        return NeDeviceSdkHolder.INSTANCE;
    }

    /**
     * 设置易盾设备id
     * 首先查看本地是否有,有直接取本地,否则,走网络去拿易盾的deviceId
     */
    public void setDyDeviceId(Context context) {
        // The call always goes through the shared instance, so the result lands there. The
        // callback may run later; until then mYdDeviceId keeps its old value, and a failed lookup
        // stores an empty string.
        getInstanse().getDyDevice(context, new Callable() {
            @Override
            public void call(Object obj) {
                String data = String.valueOf(obj);
                BaseUtil.logDebugMsg(TAG, "初始化设置易盾deviceid：" + data);
                setYdDeviceId(data);
            }
        });
    }

    /**
     * 获取易盾指纹设置的设备id
     *
     * 结果通过callable返回,失败时返回""
     */
    private void getDyDevice(Context context, final Callable callable) {
        try {
            //判断是否需要获取新的易盾设备id
            String localDeviceId = String.valueOf(SharedPreferencesUtil.get(context, LOCAL_DEVICE_KEY, ""));
            if (!PreCheck.isAnyBlankOrNull(localDeviceId)) {
                BaseUtil.logDebugMsg(TAG, " getDyDevice 获取本地易盾设备id：" + localDeviceId);
                callable.call(localDeviceId);
                return;
            }
            BaseUtil.logDebugMsg(TAG, "getDyDevice 获取新易盾设备id");
            //获取新的易盾设备id
            if (PreCheck.isAnyBlankOrNull(mYdToken)) {
                BaseUtil.logDebugMsg(TAG, "getDyDevice mYdToken 为空！");
                callable.call("");
                return;
            }
            getDeviceId(context, mYdToken, callable);
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "易盾指纹插件获取的token异常：" + e.getMessage());
            callable.call("");
        }
    }

    private void getDeviceId(final Context context, String yidunToken, final Callable callable) {
        //获取新的易盾设备id
        Map<String, String> map = new HashMap<String, String>();
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        Date createDate = new Date();
        String createDateStr = DateUtil.getTimeFormat(createDate, formatStr);
        //sign=MD5(G_2+createDate)
        String origin = SdkConstant.G_2 + createDateStr;
        // The sign is the lowercase MD5 hex of G_2 followed by the formatted timestamp; the same
        // timestamp string is sent as createDate alongside it.
        String sign = MD5Util.getMD5(origin).toLowerCase();

        // The token is passed through AesUtil.transStr before sending.
        map.put("token", AesUtil.transStr(yidunToken));
        map.put("createDate", createDateStr);
        map.put("sign", sign);
        // 1、将params放入Map;
        // 2、把params作为普通参数列表，Map中"key"即为参数名，Map中"value"即为参数值。
        String params = "params=" + JsonUtil.getInstance().toJson(map);
        String url = SdkConfigManager.getInstance().getLogmonitorUrl() + GET_YIDUN_DEVICE_SASS_URL;
        HttpUtils.asyncPost(url, params, new Callable<String>() {
            @Override
            public void call(String obj) {
                try {
                    // A body containing this poor-network message is treated as a timeout and ends
                    // as an empty id.
                    if (obj.contains("您当前网络不佳，请稍后再试")) {
                        BaseUtil.logDebugMsg(TAG, "获取服务端易盾设备id超时");
                        callable.call("");
                        return;
                    }
                    NewBaseBean2 newBaseBean = JsonUtil.getInstance().fromJson(obj, NewBaseBean2.class);
                    if (null == newBaseBean) {
                        BaseUtil.logDebugMsg(TAG, "获取服务端易盾设备id解析数据失败");
                        callable.call("");
                        return;
                    }
                    if ("success".equals(newBaseBean.getStatus())) {
                        // The data is cast to a Map, and a missing deviceId entry becomes the
                        // string "null" through String.valueOf.
                        Map data = (Map) newBaseBean.getData();
                        String deviceId = String.valueOf(data.get("deviceId"));
                        if (PreCheck.isAnyBlankOrNull(deviceId)) {
                            BaseUtil.logDebugMsg(TAG, "获取服务端易盾设备id返回空");
                            callable.call("");
                            return;
                        }
                        // The caller is notified before the id is cached; the cache write is what
                        // lets getDyDevice skip the network next time.
                        callable.call(deviceId);
                        SharedPreferencesUtil.put(context, LOCAL_DEVICE_KEY, deviceId);
                        BaseUtil.logDebugMsg(TAG, "获取服务端易盾设备id成功，并保存到本地：" + deviceId);
                    } else {
                        BaseUtil.logDebugMsg(TAG, "获取服务端易盾设备id失败:" + newBaseBean.getMessage());
                        callable.call("");
                    }
                } catch (Exception e) {
                    BaseUtil.logDebugMsg(TAG, "获取服务端易盾设备id出现异常");
                    callable.call("");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报易盾指纹设备信息给SaaS服务端
     *
     * @param context
     * @param sid
     * @param userName
     */
    public void reportYdDeviceId(final Context context, final String sid, final String userName) {
        try {
            // A blank sid returns without reporting, because sid is the base of both the daily key
            // and accountName.
            if (PreCheck.isAnyBlankOrNull(sid)) {
                BaseUtil.logDebugMsg(TAG, "上报易盾指纹设备信息sid为空");
                return;
            }
            //检查是否上报过token
            final String reportType = DEVICE_BUSINESS_TYPE;
            // The key is sid plus "2"; e.g. sid "1001" reads key "10012", whose value is the
            // compact date of the last successful report written by reportYdDevice.
            String lastReportDate = String.valueOf(SharedPreferencesUtil.get(context, sid + reportType, ""));
            if (!PreCheck.isAnyBlankOrNull(lastReportDate)) {
                BaseUtil.logDebugMsg(TAG, sid + reportType + ":该sid本地有上报易盾设备记录：" + lastReportDate);
                String currentDateStr = DateUtil.getDateStrCompact(new Date());
                // Only an exact match with today's compact date skips the report; a record from
                // another day, or none, falls through to a new report.
                if (currentDateStr.equals(lastReportDate)) {
                    BaseUtil.logDebugMsg(TAG, sid + reportType + ":该sid当天有上报易盾设备信息的记录");
                    return;
                }
            }
            BaseUtil.logDebugMsg(TAG, "开始上报易盾设备信息");
            // A token in memory is passed both as token and as errorMsg; reportYdDevice only sends
            // errorMsg when the token is blank, so here it has no effect.
            if (!PreCheck.isAnyBlankOrNull(mYdToken)) {
                BaseUtil.logDebugMsg(TAG, "使用内存中的易盾token上报易盾设备信息");
                reportYdDevice(context, mYdToken, reportType, sid, userName, mYdToken);
                return;
            }

            // Otherwise the token is requested from the YidunRisk plug; if that plug is absent,
            // nothing is reported and no date is stored, so the next call tries again.
            ToolPlug yidunRiskPlug = PlugManager.getInstance().getToolPlug("YidunRisk", context);
            if (yidunRiskPlug != null) {
                JSONObject initJsonObject = new JSONObject();
                initJsonObject.put("method", "getDeviceToken");
                String initJsonStr = initJsonObject.toString();
                yidunRiskPlug.start(context, new Callable<Object>() {
                    @Override
                    public void call(Object obj) {
                        try {
                            String result = String.valueOf(obj);
                            BaseUtil.logDebugMsg(TAG, "initYdToken YidunRisk 获取token 返回结果》" + result);
                            JSONObject resultObject = new JSONObject(result);
                            String status = resultObject.getString(BaseConstantUtil.STATUS);
                            JSONObject data = resultObject.getJSONObject(BaseConstantUtil.RESULT);
                            // The data field is read before the status is checked, so a missing
                            // field throws to the catch, which still reports with the exception
                            // text as msg.
                            String token = data.getString("data");
                            // On a non-success status mYdToken is left unchanged, so the report
                            // goes out with any earlier token, or with a blank token plus the
                            // returned value as msg.
                            if (BaseConstantUtil.STATUS_SUCCESS.equals(status)) {
                                mYdToken = token;
                                BaseUtil.logDebugMsg(TAG, "initYdToken YidunRisk 获取到token：" + mYdToken);
                            }
                            reportYdDevice(context, mYdToken, reportType, sid, userName, token);
                        } catch (Exception e) {
                            BaseUtil.logDebugMsg(TAG, "initYdToken YidunRisk 获取token异常》" + e);
                            reportYdDevice(context, mYdToken, reportType, sid, userName, "yidunRisk 获取token异常:" + e.getMessage());
                        }
                    }
                }, initJsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报易盾指纹设备信息信息
     *
     * @param context
     * @param token    易盾token
     * @param bType    上报信息类型 "2"易盾指纹设备信息
     * @param sid
     * @param roleId
     * @param errorMsg
     */
    public void reportYdDevice(final Context context, String token, final String bType, final String sid, String
            roleId, String errorMsg) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            Map<String, String> extendMap = new HashMap<>();
            String formatStr = "yyyy-MM-dd HH:mm:ss";
            Date createDate = new Date();
            String createDateStr = DateUtil.getTimeFormat(createDate, formatStr);
            //sign=MD5(G_2+createDate)
            String origin = SdkConstant.G_2 + createDateStr;
            String sign = MD5Util.getMD5(origin).toLowerCase();

            // Each device detail is fetched once and cached in a field; a blank result is fetched
            // again on the next report.
            if (PreCheck.isAnyBlankOrNull(mGame)) {
                mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            }
            if (PreCheck.isAnyBlankOrNull(mChannel)) {
                mChannel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            }
            if (PreCheck.isAnyBlankOrNull(mMac)) {
                // The MAC is AES-encrypted before caching, so only the encrypted form is kept and
                // sent.
                mMac = AesUtil.aesEncrypt(PhoneUtil.getWdMac(context));
            }
            if (PreCheck.isAnyBlankOrNull(mSdkVersion)) {
                mSdkVersion = PropertiesUtil.getPropertiesValue(PropertiesUtil.SDK_VERSION_NAME);
            }
            if (PreCheck.isAnyBlankOrNull(mScreenDpi)) {
                mScreenDpi = PhoneUtil.getResolution(context); //手机分辨率
            }

            map.put("createDate", createDateStr);
            map.put("sign", sign);
            // accountName is channel and sid joined with no separator; e.g. channel "ch" and sid
            // "1001" give "ch1001", and a null channel would give "null1001".
            map.put("accountName", mChannel + sid);
            map.put("gameCode", mGame);
            map.put("channel", mChannel);
            // roleId receives the userName from reportYdDeviceId; it is encrypted, and left out
            // entirely when blank.
            if (!PreCheck.isAnyBlankOrNull(roleId)) {
                map.put("username", AesUtil.aesEncrypt(roleId));
            }
            // A blank token is sent as an empty string, and the reason travels in extend.msg
            // instead.
            if (PreCheck.isAnyBlankOrNull(token)) {
                map.put("token", "");
                extendMap.put("msg", errorMsg);
            } else {
                map.put("token", AesUtil.transStr(token));
            }

            extendMap.put("encode", "1");
            extendMap.put("mac", mMac);
            extendMap.put("sdkVersion", mSdkVersion);
            extendMap.put("screenDpi", mScreenDpi);
            extendMap.put("btype", bType);
            // extend is serialised to a JSON string and stored as a map value, so the final params
            // JSON carries it as an escaped string rather than a nested object.
            String extendStr = JsonUtil.getInstance().toJson(extendMap);
            map.put("extend", extendStr);
            map.put("os", "2");

            // 1、将params放入Map;
            // 2、把params作为普通参数列表，Map中"key"即为参数名，Map中"value"即为参数值。
            String params = "params=" + JsonUtil.getInstance().toJson(map);
            String url = SdkConfigManager.getInstanse().getLogmonitorUrl() + GET_YIDUN_DEVICE_SASS_URL;
            HttpUtils.asyncPost(url, params, new Callable<String>() {
                @Override
                public void call(String obj) {
                    try {
                        // The report has no callback to the caller; outcomes are only logged, and
                        // only the success branch writes the daily record.
                        if (obj.contains("您当前网络不佳，请稍后再试")) {
                            BaseUtil.logDebugMsg(TAG, "上报服务端易盾设备信息超时");
                            return;
                        }
                        NewBaseBean2 newBaseBean = JsonUtil.getInstance().fromJson(obj, NewBaseBean2.class);
                        if (null == newBaseBean) {
                            BaseUtil.logDebugMsg(TAG, "上报服务端易盾设备信息解析数据失败");
                            return;
                        }
                        if ("success".equals(newBaseBean.getStatus())) {
                            // Today's compact date is stored under sid plus bType, the same key
                            // reportYdDeviceId checks, so further reports for this sid are skipped
                            // until the date changes.
                            String dateKeyStr = DateUtil.getDateStrCompact(new Date());
                            String keyType = sid + bType;
                            SharedPreferencesUtil.put(context, keyType, dateKeyStr); //上报成功,保存本地记录
                            BaseUtil.logDebugMsg(TAG, bType + ":上报服务端token信息成功" + keyType + "：" + dateKeyStr);
                        } else {
                            BaseUtil.logDebugMsg(TAG, bType + ":上报服务端token信息失败:" + newBaseBean.getMessage());
                        }
                    } catch (Exception e) {
                        BaseUtil.logDebugMsg(TAG, bType + ":上报服务端token信息出现异常");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化易盾token
     *
     * @param context
     */
    public void initYdToken(final Context context) {
        // This only stores a token and does not fetch a device id, so setDyDeviceId should run
        // after this callback has set mYdToken.
        try {
            ToolPlug yidunRiskPlug = PlugManager.getInstance().getToolPlug("YidunRisk", context);
            if (yidunRiskPlug != null) {
                JSONObject initJsonObject = new JSONObject();
                initJsonObject.put("method", "getDeviceToken");
                String initJsonStr = initJsonObject.toString();
                yidunRiskPlug.start(context, new Callable<Object>() {
                    @Override
                    public void call(Object obj) {
                        try {
                            String result = String.valueOf(obj);
                            BaseUtil.logDebugMsg(TAG, "initYdToken YidunRisk 获取token 返回结果》" + result);
                            JSONObject resultObject = new JSONObject(result);
                            String status = resultObject.getString(BaseConstantUtil.STATUS);
                            JSONObject data = resultObject.getJSONObject(BaseConstantUtil.RESULT);
                            // Only a status of "1" stores the token; any other status leaves
                            // mYdToken as it was, and failures are only logged.
                            if ("1".equals(status)) {
                                mYdToken = data.getString("data");
                                BaseUtil.logDebugMsg(TAG, "initYdToken YidunRisk 获取到token：" + mYdToken);
                            }
                        } catch (Exception e) {
                            BaseUtil.logDebugMsg(TAG, "initYdToken YidunRisk 获取token异常》" + e);
                        }
                    }
                }, initJsonStr);
            }
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "initYdToken 异常：" + e);
        }
    }

    /**
     * Empty string until the callback in setDyDeviceId stores a result.
     */
    public String getYdDeviceId() {
        return mYdDeviceId;
    }

    public void setYdDeviceId(String mYdDeviceId) {
        this.mYdDeviceId = mYdDeviceId;
    }

    public String getYdToken() {
        return mYdToken;
    }

    /**
     * Lets callers supply a token directly, bypassing the plug; getDyDevice and reportYdDeviceId
     * read it on their next call.
     */
    public void setYdToken(String mYdToken) {
        this.mYdToken = mYdToken;
    }
}
