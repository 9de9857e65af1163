/*
 * Takes the captcha page's result from JavaScript through onCaptchaResult. It logs the result,
 * records it into the shared event map and reports it. It then turns the JSON code into a dialog
 * dismissal and a success or failure call on TXCaptcha, passing the stored callable along.
 */
package com.pritatix.sdk.plug;

import android.webkit.JavascriptInterface;

import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码内嵌页JS对象
 */

public class CaptchaJsObject {

    public static final String TAG = "CaptchaJsObject";

    private final CaptchaDialog mCaptchaDialog;
    /**
     * Supplied by the caller and written in place: each result adds or overwrites the data and
     * method keys, and the reports and TXCaptcha calls that follow see those keys.
     */
    private final Map<String, Object> mEventValues;
    private final Callable<Object> mCallable;

    public CaptchaJsObject(CaptchaDialog dialog, Map<String, Object> eventValues, Callable<Object> callable) {
        mCaptchaDialog = dialog;
        mEventValues = eventValues;
        mCallable = callable;
    }

    /**
     * 验证码结果
     *
     * @param result JSON 字符串，包含 code 与 message
     */
    @JavascriptInterface
    public void onCaptchaResult(String result) {
        BaseUtil.i(TAG, "onCaptchaResult:" + result);
        try {
            mEventValues.put("data", result);
            mEventValues.put("method", "onCaptchaResult");
            ShuShuEventManager.sharedInstance().sdkReport("captcha_view_handlescript_start", mEventValues);
            JSONObject object = new JSONObject(result);
            // A missing or non-numeric code becomes -1, which falls to the last branch and is
            // passed on as the string "-1" with the default message.
            int code = object.optInt("code", -1);
            String message = object.optString("message", "失败");
            // Only 0 and 2 close the dialog. For example, {"code":1,"message":"x"} reports failure
            // with message x while the page stays shown.
            if (code == 0 || code == 2) {
                mCaptchaDialog.dismiss();
            }
            if (code == 0) {
                TXCaptcha.showCaptchaSuccess(mEventValues, mCallable);
            } else if (code == 1) {
                TXCaptcha.showCaptchaFailed(mEventValues, message, mCallable);
            } else {
                TXCaptcha.showCaptchaFailed(mEventValues, code + "", message, mCallable);
            }
            ShuShuEventManager.sharedInstance().sdkReport("captcha_view_handlescript_complete", mEventValues);
        } catch (JSONException e) {
            TXCaptcha.showCaptchaFailed(mEventValues, "解析数据失败", mCallable);
        }
    }

}
