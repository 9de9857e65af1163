/*
 * Bridges JavaScript in a WebView to native Android actions: closing the host Activity, opening an
 * app link with a browser fallback, switching orientation, reloading a URL, saving a remote image
 * to the gallery and passing share data to a social plugin. Image saving and sharing report their
 * outcome to the page by evaluating downloadImageSuccess(0|1) or triggerNativeShareSuccess(0|1)
 * through commonCallJs, which switches to the UI thread first. The Activity and WebView are
 * captured at construction. The static reloadUrl is read only when the task posted by reload runs.
 */
package com.pritatix.sdk.business.micro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.SocialPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 微社区js交互
 */

public class MicroObject {

    private WebView mWebView;
    private Activity mActivity;
    /**
     * Static, so one value is shared by every instance; reload reads it when its posted task runs,
     * not when reload is called.
     */
    public static String reloadUrl;

    public MicroObject(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    // 关闭WebView
    @JavascriptInterface
    public void closeThisWebView() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    // 打开App链接，失败时用浏览器打开h5链接
    @JavascriptInterface
    public void openLTC(final String appUrl, final String h5Url) {
        try {
            // Repeated taps that arrive too soon after the previous one are dropped, and the page
            // gets no reply.
            if (BaseUtil.isFastClick()) {
                return;
            }
            if (mActivity == null) {
                return;
            }
            // JavascriptInterface methods run on a WebView background thread, so the toast is
            // posted to the UI thread.
            if (PreCheck.isAnyBlank(appUrl, h5Url)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "参数缺失~", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "点击打开星河村：" + appUrl + "-" + h5Url);

            try {
                // If no app can handle appUrl, startActivity throws and the catch below opens
                // h5Url in a browser instead.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(appUrl);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                try {
                    // This catch only covers the posting itself; an exception raised inside the
                    // runnable is thrown on the UI thread, outside this try.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Uri.parse(h5Url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mActivity.startActivity(intent);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 横竖屏切换
    @JavascriptInterface
    public void switchWVOrientation(int type) {
        try {
            if (mActivity == null) {
                return;
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "点击横竖屏切换：" + type);
            // Only 1 selects portrait; any other value, such as 0 or 2, selects sensor landscape,
            // which may follow the device between the two landscape directions.
            if (type == 1) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 重试
    @JavascriptInterface
    public void reload() {
        try {
            // loadUrl has to run on the WebView's own thread, so it is posted instead of being
            // called from the bridge thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(reloadUrl);
                    Toast.makeText(mActivity, "再次尝试打开页面", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 关闭
    @JavascriptInterface
    public void close() {
        // The report runs outside the try, so an exception from it reaches the caller and finish
        // is not reached.
        ShushuLogHelper.getInstance().clickReport(mActivity, "关闭");
        try {
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存图片到本地相册
    @JavascriptInterface
    public void intentSavePic(final String url) {
        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "保存图片到本地相册：" + url);
            // Any string that starts with "http" passes this check, https included. Anything else
            // reports 0 at once and shows no progress tip.
            if (PreCheck.isAnyBlankOrNull(url) || !url.startsWith("http")) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "传入图片链接有误");
                commonCallJs("downloadImageSuccess(0)");
                return;
            }
            // The tip is dismissed in the callback for either result, or in the catch if
            // saveToGallery throws synchronously.
            ProgressUtil.showTip(mActivity, "");
            saveToGallery(mActivity, url, new Callable<Boolean>() {
                @Override
                public void call(Boolean bean) {
                    ProgressUtil.dismiss();
                    if (bean) {
                        commonCallJs("downloadImageSuccess(1)");
                    } else {
                        commonCallJs("downloadImageSuccess(0)");
                    }
                }
            });
        } catch (Exception e) {
            ProgressUtil.dismiss();
            e.printStackTrace();
        }
    }


    // 触发原生分享，data字段：type(text/photo/video/netPhoto)、content、title、description
    @JavascriptInterface
    public void triggerNativeShare(String data) {
        try {
            // Each early exit below reports triggerNativeShareSuccess(0), so the page does not
            // wait on bad input.
            if (PreCheck.isAnyBlankOrNull(data)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "传入参数为空");
                commonCallJs("triggerNativeShareSuccess(0)");
                return;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "微社区调用分享参数：" + data);

            // Malformed JSON throws here and the outer catch reports 0. optString returns an empty
            // string for missing keys, so the blank checks below also cover absent fields.
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String type = jsonObject.optString("type");
            if (PreCheck.isAnyBlankOrNull(type)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "传入类型为空");
                commonCallJs("triggerNativeShareSuccess(0)");
                return;
            }
            String content = jsonObject.optString("content");
            if (PreCheck.isAnyBlankOrNull(content)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "传入分享内容为空");
                commonCallJs("triggerNativeShareSuccess(0)");
                return;
            }

            String description = jsonObject.optString("description");

            // The page fields are mapped to the plugin's format. For text, content becomes
            // description. For photo and netPhoto it becomes photoUri, and for video it becomes
            // videoUri. The page's own description is kept only for those three media types.
            // Example: {"type":"text","content":"hi","title":"T"} becomes {"type":"type
            // text","title":"T","description":"hi"} with type set to "text".
            JSONObject shareJson = new JSONObject();
            shareJson.put("type", type);

            if (!PreCheck.isAnyBlankOrNull(title)) {
                shareJson.put("title", title);
            }

            if ("text".equals(type)) {// 分享文本
                shareJson.put("description", content);
            } else if ("photo".equals(type)) {// 分享本地图片
                shareJson.put("photoUri", content);
                if (!PreCheck.isAnyBlankOrNull(description)) {
                    shareJson.put("description", description);
                }
            } else if ("video".equals(type)) {// 分享本地视频
                shareJson.put("videoUri", content);
                if (!PreCheck.isAnyBlankOrNull(description)) {
                    shareJson.put("description", description);
                }
            } else if ("netPhoto".equals(type)) {// 分享网络图片
                shareJson.put("photoUri", content);
                if (!PreCheck.isAnyBlankOrNull(description)) {
                    shareJson.put("description", description);
                }
            } else {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "传入类型暂不支持");
                commonCallJs("triggerNativeShareSuccess(0)");
                return;
            }

            // The plugin is looked up by the "ltshare" key; null means it is not available, and 0
            // is reported.
            SocialPlug socialPlug = PlugManager.getInstance().getSocialPlug("ltshare", mActivity);
            if (socialPlug == null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "未集成星河分享插件");
                commonCallJs("triggerNativeShareSuccess(0)");
                return;
            }
            socialPlug.share(shareJson.toString(), new Callable<String>() {
                @Override
                public void call(String bean) {
                    try {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "微社区分享返回结果：" + bean);
                        // Only a status equal to the string "1" counts as success. A null or
                        // unparseable result throws in parsing or in map.get, and the catch
                        // reports 0.
                        Map<String, String> map = new Gson().fromJson(bean, Map.class);
                        if ("1".equals(map.get("status"))) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "triggerNativeShareSuccess(1)");
                            commonCallJs("triggerNativeShareSuccess(1)");
                        } else {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "triggerNativeShareSuccess(0)");
                            commonCallJs("triggerNativeShareSuccess(0)");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        commonCallJs("triggerNativeShareSuccess(0)");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            commonCallJs("triggerNativeShareSuccess(0)");
        }
    }


    /**
     * Prefixes the given JavaScript expression with "javascript:" and evaluates it in the page on
     * the UI thread, discarding the returned value. Nothing runs when there is no Activity.
     */
    private void commonCallJs(final String method) {
        if (mActivity == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "Micro activity为空");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebView.evaluateJavascript("javascript:" + method, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            //此处为 js 返回的结果
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveToGallery(final Activity activity, final String messageContent, final Callable<Boolean> callable) {
        // From Android Q on, no storage permission is requested before saving. Earlier versions
        // ask for it first and save only when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PhotoUtils.sendToCamera(activity, messageContent, callable);
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("permission", "storage");
                object.put("message", "保存图片到相册需要获取您设备的存储权限，是否同意获取？");
                PermissionHelper.getInstance().requestPermission(activity, object.toString(), new Callable() {
                    @Override
                    public void call(Object object) {
                        try {
                            String result = String.valueOf(object);
                            // The helper's result is compared as a string. A null result becomes
                            // "null", which counts as denied.
                            if ("1".equals(result)) {
                                PhotoUtils.sendToCamera(activity, messageContent, callable);
                            } else {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "保存图片失败，未开启存储权限");
                                // Reporting false lets intentSavePic dismiss its progress tip and
                                // send downloadImageSuccess(0).
                                callable.call(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
