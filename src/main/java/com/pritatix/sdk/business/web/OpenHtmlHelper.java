/*
 * Opens a web page from a JSON request, either inside the SDK's own activity or in the system
 * browser, and reports the result. openHtml parses the request and requires a url. It looks up a
 * per-url switch and open mode in the plugin config, fills in defaults, and appends encoded query
 * parameters and an optional uid. It then hands the final url to openWebView or openBrowser. Each
 * outcome goes both to the caller's Callable, as JSON with status and message, and to
 * ShushuLogHelper. The open helpers report failure back through mOpenFailed, which openHtml clears
 * before calling them.
 */
package com.pritatix.sdk.business.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用内置webview或系统浏览器打开H5页面
 *
 */
public class OpenHtmlHelper {
    //参数为空
    private static final String FAIL_STATUS_10001 ="10001";
    //解析参数失败
    private static final String FAIL_STATUS_10002 ="10002";
    //缺少必填字段
    private static final String FAIL_STATUS_10003 ="10003";
    //功能已关闭
    private static final String FAIL_STATUS_10004 ="10004";
    //打开html页面异常
    private static final String FAIL_STATUS_10005 ="10005";
    //打开页面异常
    private static final String FAIL_STATUS_10006 ="10006";
    //浏览器打开页面失败
    private static final String FAIL_STATUS_10007 ="10007";

    /**
     * 打开页面时是否需要uid
     */
    private static final String NO_NEED_UID = "1";
    /**
     * Only the exact value "2" adds the uid; any other value, including an unknown one, leaves it
     * out.
     */
    private static final String NEED_UID = "2";

    /**
     * 内嵌webview打开就是1，浏览器打开是2
     */
    private static final String OPEN_IN_WEBVIEW = "1";
    /**
     * Only the exact value "2" selects the browser; every other value falls through to the
     * built-in webview.
     */
    private static final String OPEN_IN_BROWSER = "2";

    /**
     * 带工具条的页面
     */
    private static final String TYPE_NEED_TOOLBAR = "1";

    /**
     * 0功能关闭,参数
     */
    private static final String CONFIG_SWITCH_CLOSE = "0";

    /**
     * Entries are looked up by the MD5 of the request url followed by "switch" or "inside"; the
     * map is fetched in the constructor.
     */
    private Map<String ,Object> mConfigMap;

    /**
     * 本次打开页面是否失败
     */
    private boolean mOpenFailed;

    /*
    * shushu日志相关
    * */
    private static final String SHUSHU_REPORT_KEY = "openHtml";
    private static final String SHUSHU_REPORT_ACTION_FAIL = "fail";
    private static final String SHUSHU_REPORT_ACTION_SUCCESS = "success";

    /**
     * The Holder gives one shared instance, but this public constructor still allows separate
     * instances, each with its own config map and mOpenFailed flag.
     */
    public OpenHtmlHelper(){
        mConfigMap = SdkConfigManager.getInstanse().getPlugConfig(SHUSHU_REPORT_KEY);
    }

    /**
     * The JVM loads this class only on the first getInstance call, so the shared instance and its
     * config lookup are created then, exactly once.
     */
    private static class Holder{
        private static final OpenHtmlHelper INSTANCE = new OpenHtmlHelper();
    }

    public static OpenHtmlHelper getInstance(){
        return OpenHtmlHelper.Holder.INSTANCE;
    }

    /**
     *@type：  1表示带工具条页面
     *@inside  1表示内置打开，2系统浏览器打开
     *@needUid  1表示不带用户id，2 表示携带用户id
     *@params  拼接的参数参数，字符串类型
     */
    public void openHtml(Activity activity, String data, Callable callable){
        // Any exception not handled below, such as a URL encoding failure, ends with status 10005
        // and a fail report with empty data.
        try {
            // Logs the raw request before any check, so empty or malformed input is recorded too.
            ShushuLogHelper.getInstance().interfaceReport(activity, SHUSHU_REPORT_KEY, data, "void");

            if (PreCheck.isAnyBlankOrNull(data)) {
                callback(FAIL_STATUS_10001, "参数为空", callable);
                ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,"","参数为空");
                return;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开Html请求参数："+ data);
            // A parse failure is only printed here; the null check below turns it into status
            // 10002.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                callback(FAIL_STATUS_10002, "解析参数失败", callable);
                ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,data,"解析参数失败");
                return;
            }

            //打开url，必填参数
            String url = jsonObject.optString("url");
            // optString returns an empty string for a missing key, so a request without url also
            // lands here with 10003.
            if (PreCheck.isAnyBlankOrNull(url)) {
                callback(FAIL_STATUS_10003, "缺少必填字段url", callable);
                ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,data,"缺少必填字段url");
                return;
            }

            //根据url的md5从配置中读取开关和打开方式
            String switchKey = MD5Util.getMd5(url) + "switch";
            // Both keys use the request url before any parameters are appended, so a config entry
            // must match that exact url string.
            String insideKey = MD5Util.getMd5(url) + "inside";
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开html页面配置key：switch="+switchKey+",insideKey="+insideKey);
            String configSwitch = String.valueOf(mConfigMap.get(switchKey));

            String configInside = String.valueOf(mConfigMap.get(insideKey));
            // The switch blocks the page only when its value is exactly "0"; any other value lets
            // the request continue.
            if (PreCheck.isAnyBlankOrNull(configSwitch)){//如果配置中没有switch，则说明此链接默认是打开的。
                //暂时不做处理
            }else if (CONFIG_SWITCH_CLOSE.equals(configSwitch)){//如果配置中有switch，则根据switch判断是否功能开关
                callback(FAIL_STATUS_10004, "功能已关闭", callable);
                ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,data,"功能已关闭");
                return;
            }

            //是否携带toolbar，默认带toolbar        1：带      2：不带
            String webviewLayoutType = jsonObject.optString("type");
            // Missing type, inside and needUid fall back to the toolbar layout, the webview and no
            // uid respectively.
            if (PreCheck.isAnyBlankOrNull(webviewLayoutType)){
                webviewLayoutType = TYPE_NEED_TOOLBAR;
            }
            //1内置打开，2系统浏览器打开
            String inside = jsonObject.optString("inside");
            if (PreCheck.isAnyBlankOrNull(inside)){
                inside = OPEN_IN_WEBVIEW;
            }
            //1不需要uid，2需要uid
            String needUid = jsonObject.optString("needUid");
            if (PreCheck.isAnyBlankOrNull(needUid)){
                needUid = NO_NEED_UID;
            }

            //拼接参数：放在具体的JsonObject中。通过字典的形式来实现。
            String params = jsonObject.optString("params","");
            // Builds key=value pairs from the params JSON, with both sides URL-encoded in UTF-8
            // and joined by &. A params string that is not a JSON object is only printed and adds
            // nothing. Example: {"k":"a b"} gives k=a+b.
            StringBuffer ps = new StringBuffer();
            if (PreCheck.isNoneBlankOrNull(params)){
                JSONObject paramsJson = null;
                try {
                    paramsJson = new JSONObject(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(null != paramsJson){
                    Iterator<String> iterator = paramsJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (ps.length() > 0) {
                            ps.append("&");
                        }
                        ps.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(paramsJson.optString(key), "UTF-8"));
                    }
                }
            }

            // The uid is added only when needUid is "2" and a user is logged in, and it is
            // appended without encoding.
            if (NEED_UID.equals(needUid) && null != SdkConfigManager.getInstanse().getLoginUser()) {
                if (ps.length() > 0) {
                    ps.append("&");
                }
                ps.append("uid="+ SdkConfigManager.getInstanse().getLoginUser().getUid());
            }
            String paramsPost = ps.toString();
            if (paramsPost.length() > 0) {
                if (url.contains("?")){
                    url = url + "&" + paramsPost;
                }else {
                    url = url + "?" + paramsPost;
                }
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开html的url："+ url);

            if (!PreCheck.isAnyBlankOrNull(configInside)) {
                inside = configInside;
            }

            // Must be cleared before opening, because the shared instance keeps the flag from the
            // previous call; the open helpers set it after sending their own failure callback.
            mOpenFailed = false;
            if (!PreCheck.isAnyBlankOrNull(inside) && OPEN_IN_BROWSER.equals(inside)) { //系统浏览器
                openBrowser(activity, url, callable);
            } else { //内置web
                openWebView(activity, url, webviewLayoutType, callable);
            }
            // Stops here so a failed open does not also send the success callback and report.
            if (mOpenFailed) {
                return;
            }

            callback(BaseConstantUtil.STATUS_SUCCESS, "打开页面成功", callable);
            ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_SUCCESS,data,"打开页面成功");
        }catch (Exception e){
            callback(FAIL_STATUS_10005, "打开html页面异常", callable);
            ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,"","打开html页面异常");
            e.printStackTrace();
        }

    }

    /**
     * @param url webview打开的url
     * @param webviewLayoutType webview的打开类型：1带工具条
     */
    private void openWebView(Activity activity, String url, String webviewLayoutType,  Callable<String> callable) {
        try {
            Bundle mBundle = new Bundle();
            //传入URL
            mBundle.putString("url", url);
            // The layout extra is set only for type "1"; for any other type SdkActivity receives
            // just the url.
            if (TYPE_NEED_TOOLBAR.equals(webviewLayoutType)) {
                mBundle.putString("layout", "lt_custom_webview");
            }

            //打开网页
            Intent webviewIntent = new Intent();
            //web打开的类名跟包名
            webviewIntent.setClass(activity, SdkActivity.class);
            //利用Bundle传入参数
            webviewIntent.putExtras(mBundle);
            //启动页面
            activity.startActivity(webviewIntent);
        }catch (Exception e){
            // Set before the callback so that openHtml skips its success report.
            mOpenFailed = true;
            callback(FAIL_STATUS_10006, "打开页面异常", callable);
            ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,"","打开页面异常");
        }
    }

    /**
     * @param url 浏览器打开的url
     */
    private void openBrowser(Activity activity,String url,  Callable<String> callable) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws when no installed app can handle the url, for example an unhandled scheme,
            // which ends in the catch with status 10007.
            activity.startActivity(intent);
        }catch (Exception e){
            mOpenFailed = true;
            callback(FAIL_STATUS_10007, "浏览器打开页面失败", callable);
            ShushuLogHelper.getInstance().reportShushu(activity, SHUSHU_REPORT_KEY, SHUSHU_REPORT_ACTION_FAIL,"","系统浏览器打开页面失败");
        }

    }

    private void callback( String status, String message,  Callable<String> callable) {
        try {
            // A null callable is allowed; the result is then only logged.
            if ( null == callable) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "未传入回调");
                return;
            }
            Map<String, String> resultMap = new HashMap<>();

            resultMap.put("status", status);
            resultMap.put("message", message);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OpenHtml回调信息："+ JsonUtil.getInstance().toJson(resultMap));
            // The callable receives a JSON string with status and message; any exception it throws
            // is printed and swallowed, so openHtml continues with its report.
            callable.call(JsonUtil.getInstance().toJson(resultMap));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
