/*
 * Checks a JSON request to open a page inside the SDK. For the single supported type "openTap", it
 * starts SdkActivity with the given deep link. Every outcome goes to the caller's callback as a
 * JSON status object and to an "OpenApp" analytics event. openApp runs its checks in a fixed order
 * (empty param, blank type, blank url, null activity), and each failure returns right after one
 * handCallBack call. handCallBack does nothing else when the callback is null, so in that case no
 * analytics event is sent either.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LtOpenAppHelper {
    private static String TAG = "LtOpenAppHelper";
    //状态 1: 成功，2: param参数为空，3：解析param参数异常，4：缺少type 或 url，5：不支持的跳转类型，6：外部浏览器打开失败，7：context为空
    private static String STATE_SUCESS = "1", STATE_LOSE_PARM = "2", STATE_PARM_PARSER_FAIL = "3", STATE_LOSE_TYPE_OR_URL = "4", STATE_NONSUPPORT_TYPE = "5", STATE_EXTERNAL_BROWSER_OPEN_FAIL = "6", STATE_LOSE_CONTEXT = "7";

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the
     * singleton lazily and thread-safely without locking.
     */
    private static class LtOpenAppHelperHolder {
        private static final LtOpenAppHelper INSTANCE = new LtOpenAppHelper();
    }

    public static LtOpenAppHelper getInstance() {
        return LtOpenAppHelperHolder.INSTANCE;
    }

    /**
     * 打开native页面(目前仅支持TAP启动)
     *
     * @param activity activity
     * @param param    数据结构
     *                 {
     *                 "type": "openTap",
     *                 "url": "TAP DEEPLINK"
     *                 }
     *                 type和url为必传字段，结构体为map转json结构
     * @param callable 回调
     */
    public void openApp(Activity activity, String param, Callable<Object> callable) {
        BaseUtil.logDebugMsg(TAG, "openApp>" + param);
        Map<String, ?> paramMap = JsonUtil.fromJson(param);
        String type, url;
        if (paramMap == null || paramMap.isEmpty()) {
            handCallBack(activity, STATE_LOSE_PARM, "", "", "param参数为空，检查代码中传入参数是否正确", callable);
            return;
        }
        // String.valueOf turns a missing key into the text "null" rather than a null reference.
        type = String.valueOf(paramMap.get("type"));
        url = String.valueOf(paramMap.get("url"));
        if (PreCheck.isAnyBlankOrNull(type)) {
            // type is blank here, so the callback reports an empty type instead of the blank
            // value.
            handCallBack(activity, STATE_LOSE_TYPE_OR_URL, param, "", "传入type为空", callable);
            return;
        }
        if (PreCheck.isAnyBlankOrNull(url)) {
            handCallBack(activity, STATE_LOSE_TYPE_OR_URL, param, type, "传入url为空", callable);
            return;
        }
        // The activity is checked only after the parameters, so earlier failures reach
        // handCallBack with whatever activity was passed, null included.
        if (null == activity) {
            handCallBack(null, STATE_LOSE_CONTEXT, param, type, "传入context 为空", callable);
            return;
        }
        BaseUtil.logDebugMsg(TAG, "openApp>" + param);
        // Matching is exact and case-sensitive, so "opentap" falls to the default branch with
        // state "5".
        switch (type) {
            case "openTap":
                toTapPage(activity, url);
                // Success is reported as soon as startActivity returns without throwing.
                handCallBack(activity, STATE_SUCESS, param, type, "成功", callable);
                break;
            default:
                BaseUtil.logDebugMsg(TAG, "不支持的type类型！");
                handCallBack(activity, STATE_NONSUPPORT_TYPE, param, type, "不支持的type", callable);
                break;
        }
    }

    /**
     * Puts the deep link and two fixed markers into extras and starts SdkActivity by explicit
     * class.
     */
    private void toTapPage(Activity activity, String openTapDeeplink) {
        Bundle bundle = new Bundle();
        bundle.putString("url", openTapDeeplink);
        bundle.putString("fromPage", "tapLink");
        bundle.putString("layout", "lt_custom_webview");
        Intent intent = new Intent();
        intent.setClass(activity, SdkActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void handCallBack(Activity activity, String state, String paramStr, String type, String msg, Callable<Object> callable) {
        if (callable == null) {
            BaseUtil.logDebugMsg(TAG, "打开页面回调为空！");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // For a missing url, for example, this yields status "4", the given type and msg
            // "传入url为空".
            jsonObject.put("status", String.valueOf(state));
            jsonObject.put("type", type);
            jsonObject.put("msg", msg);
            callable.call(jsonObject.toString());
            // The report runs only after the callback has been delivered.
            openAppReport(activity, state, paramStr, type, msg);
        } catch (JSONException e) {
            BaseUtil.logDebugMsg(TAG, "打开tap页面回调JSON拼装参数异常！");
        }
    }

    private void openAppReport(Context context, String state, String paramStr, String type, String msg) {
        try {
            Map<String, String> extendMap = new HashMap<>();
            extendMap.put("open_type", type);
            extendMap.put("param", paramStr);
            // Only state "1" maps to "success". Any other code, such as "5", maps to "fail", and
            // fail_reason holds the message text even on success.
            extendMap.put("element_name", TextUtils.equals(STATE_SUCESS, state) ? "success" : "fail");
            extendMap.put("fail_reason", msg);
            // The Context is cast back to Activity. Any exception here is caught and logged, so
            // reporting failures never reach the caller.
            ShushuLogHelper.getInstance().sdkReport((Activity) context, "OpenApp", JsonUtil.getInstance().toJson(extendMap));
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "openApp上报数数异常>" + e.getMessage());
        }
    }
}
