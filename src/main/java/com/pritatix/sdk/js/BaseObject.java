/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface, so page scripts
 * can read the current user's account fields, app property values and device details, and can
 * close, cancel, go back in or reload the hosting Activity. The Activity, WebView and UserBean are
 * held in fields set by a constructor or setter, and the user getters turn a missing bean or field
 * into an empty string. Methods that touch the WebView move their work to the UI thread, because
 * calls from JavaScript arrive on a background thread. reloadUrl is static, so every instance
 * shares one value, and it must be set before reload is called.
 */
package com.pritatix.sdk.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.CookieUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS交互基类
 */
public class BaseObject {

    /**
     * Hosting Activity, used for toasts, finishing, results and device lookups; subclasses read it
     * directly.
     */
    protected Activity activity;

    /**
     * Stays null with the one- or two-argument constructor unless setUserBean is called; the
     * string getters cope with that by returning an empty string.
     */
    protected UserBean userBean;

    /*操作活动窗口*/
    protected WebView view = null;

    /*记录当前WebView重新加载的地址*/
    public static String reloadUrl;

    /**
     * Leaves view and userBean null, so goBack and reload need setView to be called first.
     */
    public BaseObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示通用提示框
     */
    @JavascriptInterface
    public void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public BaseObject(Activity activity, WebView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * A null userBean is replaced by a new empty UserBean, so the getters see a non-null bean
     * unless setUserBean(null) is called later.
     */
    public BaseObject(Activity activity, WebView view, UserBean userBean) {
        this.activity = activity;
        this.view = view;
        if (userBean == null) {
            this.userBean = new UserBean();
        } else {
            this.userBean = userBean;
        }
    }

    /**
     * 提供用户名
     *
     * @return 用户的账号名, 为空时返回空字符串
     */
    @JavascriptInterface
    public String getUsername() {
        // Unlike the other getters, this one logs each empty case before returning an empty
        // string.
        if (null == userBean) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "userBean is null");
            return "";
        }
        if (userBean.getUsername() == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "Username is null");
            return "";
        }
        return userBean.getUsername();
    }

    /**
     * 提供用户密码
     *
     * @return 用户的登录密码。为空时返回空字符串
     */
    @JavascriptInterface
    public String getUserpwd() {
        if (null != userBean && userBean.getUserpwd() != null) {
            return userBean.getUserpwd();
        } else {
            return "";
        }
    }

    /**
     * 获取用户的id
     *
     * @return 用户的id。为空时返回空字符串
     */
    @JavascriptInterface
    public String getUserSid() {
        if (null != userBean && userBean.getSid() != null) {
            return userBean.getSid();
        } else {
            return "";
        }
    }

    /**
     * Returns the same sid as getUserSid; the page can call either name.
     */
    @JavascriptInterface
    public String getSid() {
        if (null != userBean && userBean.getSid() != null) {
            return userBean.getSid();
        } else {
            return "";
        }
    }

    /**
     * 获取登录结果消息
     *
     * @return 登录结果消息。为空时返回空字符串
     */
    @JavascriptInterface
    public String getMessage() {
        if (null != userBean && userBean.getMessage() != null) {
            return userBean.getMessage();
        } else {
            return "";
        }
    }

    /**
     * 获取用户key
     *
     * @return 用户的key。为空时返回空字符串
     */
    @JavascriptInterface
    public String getUserKey() {
        if (null != userBean && userBean.getKey() != null) {
            return userBean.getKey();
        } else {
            return "";
        }
    }

    /**
     * 获取cookie
     *
     * @return 生成的cookie
     */
    @JavascriptInterface
    public String getCookie() {
        // Builds the cookie from the user's sid and BaseConstantUtil.G_1 through CookieUtil; it
        // reads userBean with no null check, so the bean must be set.
        return CookieUtil.encryptMobileCookie(userBean.getSid(), BaseConstantUtil.G_1);
    }

    /**
     * 获取game
     *
     * @return 返回字符串
     */
    @JavascriptInterface
    public String getGame() {
        return PropertiesUtil.getPropertiesValue("game");
    }

    /**
     * 获取设备唯一序列号
     */
    @JavascriptInterface
    public String getSerial() {
        return PhoneUtil.getUniqueSerial(activity);
    }

    /**
     * 获取渠道编号
     * */
    @JavascriptInterface
    public String getChannelNo() {
        return PropertiesUtil.getPropertiesValue("channelType");
    }

    /**
     * 获取os
     * */
    @JavascriptInterface
    public String getOs() {
        // Fixed value that does not depend on the device.
        return "1";
    }

    /**
     * 获取手机型号
     * */
    @JavascriptInterface
    public String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取media
     *
     * @return 返回字符串
     */
    @JavascriptInterface
    public String getMedia() {
        return PropertiesUtil.getPropertiesValue("media");
    }

    /**
     * 关闭界面
     */
    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    /**
     * 取消界面
     */
    @JavascriptInterface
    public void cancel() {
        // getIntent returns the Activity's own Intent, so the bundle added below travels on the
        // same Intent that setResult passes back.
        Intent intent = activity.getIntent();
        Bundle bundle = new Bundle();
        //回传一个带取消消息的json对象
        JSONObject json = new JSONObject();
        // If put failed, the JSON sent back would be the empty object {}.
        try {
            json.put("message", "cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString(BaseConstantUtil.RESULT, json.toString());
        intent.putExtras(bundle);
        // The result code is REQUEST_CODE_NO_BACK, and the extra under BaseConstantUtil.RESULT
        // holds {"message":"cancel"}.
        activity.setResult(BaseConstantUtil.REQUEST_CODE_NO_BACK, activity.getIntent());
        activity.finish();
    }

    /**
     * WebView可后退时后退，否则关闭界面
     */
    @JavascriptInterface
    public void goBack() {
        // WebView methods must run on the UI thread, but JavaScript bridge calls arrive on a
        // background thread, hence runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When there is no history to go back to, the Activity is closed instead.
                if (view.canGoBack()) {
                    view.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 获取手机语言
     *
     * @return 返回字符串
     */
    @JavascriptInterface
    public String getLanguage() {
        return PhoneUtil.getLanguage(activity);
    }

    /**
     * reload()方法调用时，重新加载活动窗口
     */
    @JavascriptInterface
    public void reload() {
        // view.post queues the load on the UI thread; reloadUrl is read when the Runnable runs,
        // not when reload is called.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(reloadUrl);
                Toast.makeText(activity, "再次尝试打开页面", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * Accepts null, which makes the string getters return empty strings while getCookie still
     * reads from the bean.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public WebView getView() {
        return view;
    }

    /**
     * Needed before goBack or reload when a constructor without a WebView was used.
     */
    public void setView(WebView view) {
        this.view = view;
    }
}
