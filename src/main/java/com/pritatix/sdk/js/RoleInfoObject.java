/*
 * Extends the base bridge with getters for the current role, zone and recharge notify URL, and
 * adds actions that close the page and call the SDK helper. Each getter returns the UserBean
 * field, or an empty string when the bean is null or StringUtil.isEmpty reports the field as
 * empty.
 */
package com.pritatix.sdk.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.util.StringUtil;

public class RoleInfoObject extends BaseObject {

    public RoleInfoObject(Activity activity, WebView view, UserBean userBean) {
        super(activity, view, userBean);
    }

    @JavascriptInterface
    public String getRoleId() {
        // Uses StringUtil.isEmpty rather than a plain null check, so any value it treats as empty
        // is also returned as an empty string.
        if (null != userBean && !StringUtil.isEmpty(userBean.getRoleId())) {
            return userBean.getRoleId();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getRoleName() {
        if (null != userBean && !StringUtil.isEmpty(userBean.getRoleName())) {
            return userBean.getRoleName();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getZoneId() {
        if (null != userBean && !StringUtil.isEmpty(userBean.getZoneId())) {
            return userBean.getZoneId();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getZoneName() {
        if (null != userBean && !StringUtil.isEmpty(userBean.getZoneName())) {
            return userBean.getZoneName();
        } else {
            return "";
        }
    }

    /**
     * 获取充值回调地址
     */
    @JavascriptInterface
    public String getNotifyUrl() {
        if (null != userBean && !StringUtil.isEmpty(userBean.getNotifyUrl())) {
            return userBean.getNotifyUrl();
        } else {
            return "";
        }
    }

    /**
     * 关闭当前自定义界面
     */
    @JavascriptInterface
    public void closeWebView() {
        // This is the BaseObject field set by the constructor; nothing is finished if setActivity
        // later set it to null.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 调用SDK帮助接口
     */
    @JavascriptInterface
    public void findGm() {
        // Calls the PritatixSDK singleton's helper with the key lt_sdk_helper, two empty strings
        // and a null last argument, on whatever thread the JavaScript bridge uses.
        PritatixSDK.getInstance().helper("lt_sdk_helper", "", "", null);
    }
}
