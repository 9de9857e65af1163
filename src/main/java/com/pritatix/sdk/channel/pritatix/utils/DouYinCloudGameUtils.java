/*
 * Routes operations to a DouYin cloud-game plugin, looked up by name through PlugManager, and
 * defines the shared names used in those exchanges. doDouyinCloudGameOpt does nothing unless the
 * plugin is supported and returns an instance for the activity. Otherwise it stores the chosen
 * operation under start_option in the caller's map, turns every value into a string, serializes
 * the map to JSON and passes it with the callback to the plugin's start. json2Map parses JSON back
 * into a map. The remaining constants name operations, map keys, pay statuses and pay fields.
 */
package com.pritatix.sdk.channel.pritatix.utils;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.JsonUtil;

import java.util.Map;

public class DouYinCloudGameUtils {
    private static final String TAG = "DouYinCloudGameUtils";

    /**
     * 登录
     */
    public static final String CLOUD_GAME_START_LOGIN = "do_login";
    /**
     * 上报角色
     */
    public static final String CLOUD_GAME_START_DO_REPORT_ROLE = "do_report_role";
    /**
     * 发起支付
     */
    public static final String CLOUD_GAME_START_DO_PAY = "do_pay";
    /**
     * 退出抖音SDK
     */
    public static final String CLOUD_GAME_START_LOGOUT = "do_logout";
    /**
     * 请求token
     */
    public static final String CLOUD_GAME_START_REQUEST_TOKEN = "request_token";
    /**
     * Operation name like the ones above; it is passed as startOpt and stored under
     * KEY_CLOUD_GAME_START_OPT.
     */
    public static final String CLOUD_GAME_START_REQUEST_PAY_INFO = "request_pay_info";


    /**
     * 抖音插件名称
     */
    private static final String PLUG_NAME = "DouYinCloudGame";


    /**
     * 当前启动操作
     */
    public static final String KEY_CLOUD_GAME_START_OPT = "start_option";
    /**
     * 云游戏标识key值
     */
    public static final String KEY_CLOUD_GAME_FLAG = "cloudGameFlag";
    /**
     * OpenId key值
     */
    public static final String KEY_CLOUD_GAME_OPEN_ID = "openId";
    /**
     * 年龄key值
     */
    public static final String KEY_CLOUD_GAME_AGE_TYPE = "ageType";
    /**
     * 风控信息
     */
    public static final String KEY_CLOUD_GAME_RISK_INFO = "riskInfo";
    /**
     * 云游戏token key值
     */
    public static final String KEY_CLOUD_GAME_TOKEN = "cloudGameToken";
    /**
     * 支付Bean key值
     */
    public static final String KEY_CLOUD_GAME_PAY_BEAN = "payBean";
    /**
     * 支付SDK key值数据
     */
    public static final String KEY_CLOUD_GAME_PAY_SDK_PARAM = "sdkParam";
    /**
     * 角色数据key值数据
     */
    public static final String KEY_CLOUD_GAME_ROLE_PARAM = "roleParam";



    /**
     * True only when the plugin is supported and getToolPlug returns an instance for act; when
     * support is false, getToolPlug is not called.
     */
    public static boolean isDouyinCloudGameEnvironment(Activity act) {
        return PlugManager.getInstance().isPlugSupport(PLUG_NAME) &&
                PlugManager.getInstance().getToolPlug(PLUG_NAME, act) != null;
    }

    /**
     * 在抖音云游戏环境下，通过插件执行指定的启动操作
     */
    public static void doDouyinCloudGameOpt(Activity activity, Map<String, Object> map, String startOpt, Callable<Object> callable) {
        // Outside the environment the method returns silently and the callable is never invoked,
        // so callers get no reply at all.
        if (!isDouyinCloudGameEnvironment(activity)) {
            return;
        }
        ToolPlug toolPlug = PlugManager.getInstance().getToolPlug(PLUG_NAME, activity);
        // Writes into the caller's map and replaces any earlier start_option. The map must be
        // non-null and mutable, and afterwards the caller also sees this key and the stringified
        // values.
        map.put(KEY_CLOUD_GAME_START_OPT, startOpt);
        toolPlug.start(activity, callable, map2Json(map));
    }


    /**
     * map转json
     */
    public static String map2Json(Map<String, Object> mapData) {
        try {
            // Each value is replaced by its String.valueOf form, so an Integer 100 becomes "100"
            // and a null becomes "null". Only existing keys are written during the loop.
            for (String key : mapData.keySet()) {
                mapData.put(key, String.valueOf(mapData.get(key)));
            }
            return JsonUtil.getInstance().toJson(mapData);
        } catch (Exception e) {
        }
        // Any exception, including one from a null map, yields an empty string instead of JSON.
        return "";
    }

    /**
     * json转Map
     */
    public static Map<String, Object> json2Map(String jsonData) {
        try {
            return JsonUtil.getInstance().fromJson(jsonData, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
        }
        // Null is returned whenever parsing throws, so callers must check the result.
        return null;
    }

    /**
     * 抖音云游戏支付成功标识：0
     */
    public static final String PAY_STATUS_SUCCESS = "0";
    /**
     * 抖音云游戏未登录标识：-101
     */
    public static final String PAY_STATUS_NOT_LOGIN = "-101";
    /**
     * 抖音云游戏风控标识：-4001
     */
    public static final String PAY_STATUS_BLOCK_ON_RISK_V1 = "-4001";
    /**
     * 抖音云游戏风控标识：-40001
     */
    public static final String PAY_STATUS_BLOCK_ON_RISK_V2 = "-40001";


    /**
     * 抖音云游戏支付接口中，上报参数
     */
    public static final String KEY_CLOUD_GAME_PAY_PARAM_PRODUCT_ID = "productId";
    public static final String KEY_CLOUD_GAME_PAY_PARAM_PRODUCT_NAME = "productName";
    public static final String KEY_CLOUD_GAME_PAY_PARAM_PRODUCT_NUM = "productNumber";
    public static final String KEY_CLOUD_GAME_PAY_PARAM_AMOUNT = "amountInCent";
    public static final String KEY_CLOUD_GAME_PAY_PARAM_ORDER_ID = "cpOrderId";
    public static final String KEY_CLOUD_GAME_PAY_PARAM_PRODUCT_TYPE = "productType";

    /**
     * 抖音云游戏支付接口支付结果回传
     */
    public static final String KEY_CLOUD_GAME_PAY_RESULT_SDK_MESSAGE = "sdkMessage";
    public static final String KEY_CLOUD_GAME_PAY_RESULT_GAME_ORDER_ID = "gameOrderId";
    public static final String KEY_CLOUD_GAME_PAY_RESULT_GAME_PRODUCT_ID = "gameProductId";
    public static final String KEY_CLOUD_GAME_PAY_RESULT_SDK_CODE = "sdkCode";
}
