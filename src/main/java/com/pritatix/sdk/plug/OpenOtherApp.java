/*
 * Lets the game open another app, a browser page or a scheme link, based on a JSON request passed
 * to start. init reads the plug's "isOpen" switch and keeps the context; openOutsideWebPage later
 * uses that stored context rather than the one passed to start. Each result goes back through
 * notifyGame as a JSON string holding status, msg and an empty result. If launching the requested
 * target throws, start falls back to opening the request's "url" in a browser.
 */
package com.pritatix.sdk.plug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpenOtherApp extends ToolPlug {
    private static final String TAG = "com.pritatix.sdk.plug.openotherapp";
    /**
     * "0" turns the feature off; any other value, including the default "1", leaves it on.
     */
    private String mIsOpen = "1";
    /**
     * Set only by init; openOutsideWebPage reports failure if it is still null.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        try {
            mContext = context;

            // A missing plug config or key throws here and is caught below, leaving the default
            // "1" in place.
            Object isOpen = SdkConfigManager.getInstanse().getPlugConfig("openOtherApp").get("isOpen");
            if(!PreCheck.isAnyBlankOrNull(String.valueOf(isOpen))) {
                mIsOpen = String.valueOf(isOpen);
            }
            BaseUtil.logDebugMsg(TAG, "初始化跳转第三方App插件完成，isOpen：" + mIsOpen);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "初始化跳转第三方App插件异常");
        }
    }

    @Override
    public void start(Context context, Callable<Object> cb, String data) {
        BaseUtil.logDebugMsg(TAG, "研发传入参数：" + data);
        try {

            // Status "2" tells the game the feature is switched off.
            if (mIsOpen.equals("0")) {
                notifyGame("2", "此功能暂未开启", cb);
                return;
            }
            // The request is a JSON object with "method", plus "packageName" and optional
            // "classUrl" for apps, "url" for browsers, or "schemeUrl" and "url" for links.
            Map<String, Object> map = JsonUtil.getInstance().fromJson(data, Map.class);
            String method = String.valueOf(map.get("method"));
            String url = String.valueOf(map.get("url"));
            String schemeUrl = String.valueOf(map.get("schemeUrl"));
            // "app" and "browser" are matched explicitly; any other method, including a missing
            // one, is treated as a scheme link.
            switch (method) {
                case "app":
                    String packageName = String.valueOf(map.get("packageName"));
                    String classUrl = String.valueOf(map.get("classUrl"));
                    if (PreCheck.isAnyBlankOrNull(packageName)) {
                        notifyGame("3", "请确认参数是否有误", cb);
                        return;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = new Intent();
                    // With a class name the exact activity is started; without one the package's
                    // launch intent is used, which is null when no launcher activity exists, and
                    // startActivity then throws into the browser fallback.
                    if (!PreCheck.isAnyBlankOrNull(classUrl)) {
                        intent.setComponent(new ComponentName(packageName, classUrl));
                    } else {
                        intent = packageManager.getLaunchIntentForPackage(packageName);
                    }

                    context.startActivity(intent);
                    break;
                case "browser":
                    openOutsideWebPage(url, cb);
                    break;
                default:
                    // Both fields must be present, but only schemeUrl goes into the intent; url is
                    // what the exception fallback opens.
                    if (PreCheck.isAnyBlankOrNull(schemeUrl) || PreCheck.isAnyBlankOrNull(url)) {
                        notifyGame("3", "请确认参数是否有误", cb);
                        return;
                    }
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    in.addCategory(Intent.CATEGORY_DEFAULT);
                    String scheme = schemeUrl;
                    Uri data2 = Uri.parse(scheme);
                    in.setData(data2);
                    BaseUtil.logDebugMsg(TAG, "跳转链接：" + scheme);
                    context.startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> map;
            try {
                // Parses the request again because the first map is out of scope here; a parse
                // failure gives status "-1".
                map = JsonUtil.getInstance().fromJson(data, Map.class);

                String url = String.valueOf(map.get("url"));
                openOutsideWebPage(url, cb);
            } catch (Exception e2) {
                e2.printStackTrace();
                notifyGame("-1", "跳转微博客户端和网页失败", cb);
            }

        }
    }


    /**
     * Sends status, msg and an empty result to cb as a JSON string, and swallows any exception
     * thrown by cb.
     */
    public void notifyGame(String code, String message, Callable<Object> cb) {
        try {
            // ConcurrentHashMap throws NullPointerException on a null value, so a null message
            // lands in the catch and the game gets status "-5" instead.
            Map<String, Object> map = new ConcurrentHashMap<>();
            map.put("status", code);
            map.put("msg", message);
            map.put("result", "");

            if (cb != null) {
                try {
                    cb.call(new Gson().toJson(map));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> callBackMap = new ConcurrentHashMap<>();
            callBackMap.put("status", "-5");
            callBackMap.put("result", "");
            callBackMap.put("msg", "回调异常，数据解析失败");
            if (cb != null) {
                try {
                    cb.call(new Gson().toJson(callBackMap));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开浏览器
     */
    private void openOutsideWebPage(String urlStr, Callable<Object> cb) {
        try {
            if (PreCheck.isAnyBlankOrNull(urlStr)) {
                notifyGame("3", "请确认参数是否有误", cb);
                return;
            }
            BaseUtil.logDebugMsg(TAG, "跳转地址：" + urlStr);
            Uri uri = Uri.parse(urlStr);
            // 打开地址
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Uses the context stored by init rather than the one passed to start.
            if(mContext == null){
                notifyGame("-1", "打开浏览器失败", cb);
                return;
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyGame("-1", "打开浏览器失败", cb);
        }
    }
}
