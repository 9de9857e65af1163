/*
 * Hosts an SDK web page in a WebView driven by intent extras. onCreate reads the layout, URLs,
 * cookie, user JSON, bridge class name, orientation and caller tag. It then builds either a bare
 * WebView or a named layout, which for the custom layout adds a keyboard-aware toolbar, and calls
 * initWebView to apply settings, a reflectively built JS bridge, cookies and the clients.
 * File-chooser requests from the page are parked in one of two callback fields, gated by a storage
 * permission request, and answered in onActivityResult. onDestroy tears the WebView down and
 * notifies the feedback helper for feedback pages.
 */
package com.pritatix.sdk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.notchlib.NotchScreenManager;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.business.web.FeedBackWebHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.js.BaseObject;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.SoftKeyboardStateWatcher;

import java.lang.reflect.Constructor;
import java.util.Locale;

import org.json.JSONObject;

public class SdkActivity extends Activity {

    // 加载web的webView
    private WebView mWebView = null;

    /**
     * Parsed from the userInfo extra before initWebView runs and passed as the third
     * bridge-constructor argument; it stays null if parsing fails.
     */
    private UserBean mLoginUser = null;

    //显示自定义页面需要的参数
    private String mDefaultUrl;
    /**
     * Caller tag from the fromPage extra: "tapLink" turns on taptap scheme handling in
     * shouldOverrideUrlLoading, and "feedback" triggers the closed notification in onDestroy.
     */
    private String mFromPage;

    //选择文件需要的参数
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending page file requests: uploadMessage is set by the legacy openFileChooser overloads and
     * this one by onShowFileChooser. Each is nulled after it delivers a value, so the page is
     * answered only once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that onActivityResult matches to tell a file-chooser result apart from any
     * other result.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Assigned only for the lt_custom_webview layout when its id resolves, so the keyboard
     * listener null-checks it.
     */
    private LinearLayout customWebBottomBar;

    /**
     * Any exception during setup, including a missing extras bundle or a layout without a webview
     * id, is caught and finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            NotchScreenManager.getInstance().setDisplayInNotch(window);
            // The cancelable loading tip stays up until onPageFinished or onDestroy dismisses it.
            ProgressUtil.showTipSupportCancelable(SdkActivity.this, ResUtil.getString(this, ResId.string.lt_wait_page_load_msg), true);
            setFinishOnTouchOutside(false);
            Bundle bundle = getIntent().getExtras();
            mFromPage = bundle.getString("fromPage");
            // 1 加载html
            String layout = bundle.getString("layout");
            mDefaultUrl = bundle.getString("defaultUrl");
            String screenOrient = bundle.getString("screenOrientation");
            // "1" requests sensor portrait and any other non-empty value requests sensor
            // landscape; nothing is requested when the extra is empty or the device runs API 26
            // (VERSION_CODES.O).
            if (!TextUtils.isEmpty(screenOrient) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                if ("1".equals(screenOrient)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
            // Without a layout, a WebView created in code becomes the whole content view, so no
            // toolbar or keyboard watcher is set up.
            if (TextUtils.isEmpty(layout)) {
                mWebView = new WebView(this);
                setContentView(mWebView);
            } else {
                // The named layout must contain a view with the webview id; otherwise mWebView
                // stays null and initWebView throws, which the outer catch turns into finish().
                int layoutRes = ResUtil.getResId(this, "layout", layout);
                setContentView(layoutRes);
                int webviewRes = ResUtil.getResId(this, "id", ResId.id.webview);
                mWebView = findViewById(webviewRes);
                // Only the lt_custom_webview layout gets the keyboard watcher and the back,
                // forward, refresh and close buttons.
                if ("lt_custom_webview".equals(layout)) {
                    int customWebviewRes = ResUtil.getResId(this, "id", ResId.id.custom_webview_rl);
                    RelativeLayout customWebviewRl = findViewById(customWebviewRes);
                    // While the soft keyboard is open the bottom bar is hidden, and it is shown
                    // again when the keyboard closes; the visibility checks skip redundant
                    // changes.
                    SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(customWebviewRl, this);
                    softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                        @Override
                        public void onSoftKeyboardOpened(int i) {
                            //软键盘打开 隐藏底部tab
                            if (customWebBottomBar != null && customWebBottomBar.getVisibility() == View.VISIBLE) {
                                customWebBottomBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSoftKeyboardClosed() {
                            //软键盘关闭 显示底部tab
                            if (customWebBottomBar != null && customWebBottomBar.getVisibility() == View.GONE) {
                                customWebBottomBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    int customWebBottomBarRes = ResUtil.getResId(this, "id", ResId.id.custom_web_bottom_bar);
                    // Each toolbar view is looked up only when its id resolves to a positive
                    // value, so a layout without a given button simply skips it.
                    if (customWebBottomBarRes > 0) {
                        customWebBottomBar = findViewById(customWebBottomBarRes);
                    }

                    int backImgRes = ResUtil.getResId(this, "id", ResId.id.custom_web_back_img);
                    if (backImgRes > 0) {
                        View backImgBtn = findViewById(backImgRes);
                        backImgBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mWebView.goBack();
                                ShushuLogHelper.getInstance().clickReport(SdkActivity.this, "上一页");
                            }
                        });
                    }

                    int goImgRes = ResUtil.getResId(this, "id", ResId.id.custom_web_go_img);
                    if (goImgRes > 0) {
                        View goImgBn = findViewById(goImgRes);
                        goImgBn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mWebView.goForward();
                                ShushuLogHelper.getInstance().clickReport(SdkActivity.this, "下一页");
                            }
                        });
                    }

                    int refreshImgRes = ResUtil.getResId(this, "id", ResId.id.custom_web_refresh_img);
                    if (refreshImgRes > 0) {
                        View refreshImgBtn = findViewById(refreshImgRes);
                        refreshImgBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mWebView.reload();
                                ShushuLogHelper.getInstance().clickReport(SdkActivity.this, "刷新");
                            }
                        });

                    }

                    int closeImgRes = ResUtil.getResId(this, "id", ResId.id.custom_web_close_img);
                    if (closeImgRes > 0) {
                        View closeImgBtn = findViewById(closeImgRes);
                        closeImgBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                ShushuLogHelper.getInstance().clickReport(SdkActivity.this, "关闭");
                            }
                        });
                    }
                }
            }
            // 2 加载webView
            String url = bundle.getString("url");
            // Fully qualified name of the JS bridge class, instantiated reflectively in
            // getJsObject.
            String objectName = bundle.getString("objectName");
            String cookie = bundle.getString("cookie");
            String userInfo = bundle.getString("userInfo");
            try {
                // A null or malformed userInfo leaves mLoginUser null, and the page still loads.
                mLoginUser = new Gson().fromJson(userInfo, UserBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run after mLoginUser is parsed, because the bridge constructor receives the
            // user.
            initWebView(url, objectName, cookie);

            ShushuLogHelper.getInstance().viewReport(this, "显示H5", url);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 初始化webView 加载对应的url
     *
     * @param url        加载url
     * @param objectName js桥类的完整类名
     * @param cookie     设置cookie
     */
    private void initWebView(String url, String objectName, String cookie) {
        // Applies settings, the bridge, cookies and the clients to mWebView, then loads url.
        // mWebView must already be assigned.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        //设置不用系统提供的放大缩小控件
        settings.setBuiltInZoomControls(false);
        //文字缩放比例固定为100%
        settings.setTextZoom(100);
        // 是否支持页面放大缩小
        settings.setSupportZoom(false);
        // 是否显示控制按钮
        settings.setDisplayZoomControls(false);
        // 设置使用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置不保存密码
        settings.setSavePassword(false);
        // 设置允许DOM存储
        settings.setDomStorageEnabled(true);
        // 设置禁用访问文件数据
        settings.setAllowFileAccess(false);
        // Together with setAllowFileAccess(false), this blocks file URLs from reading local files
        // or reaching other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all mixed content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //设置js桥
        mWebView.addJavascriptInterface(getJsObject(objectName), "jsObject");
        //设置WebView缓存设置为LOAD_NO_CACHE则在任何情况下WebView都不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 移除系统默认注入的js接口
        try {
            // Removing these names is wrapped in its own try, so a failure is only printed and
            // setup continues.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Existing cookies are cleared first, so the page sees only the cookie from the
            // extras, and only when that cookie is non-blank. Any cookie failure is just logged
            // and the page still loads.
            CookieSyncManager.createInstance(SdkActivity.this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            if (!PreCheck.isAnyBlankOrNull(cookie)) {
                // 用户中心url cookie
                cookieManager.setCookie(url, cookie);
                // cookie生效
                cookieManager.flush();
            }
            // Cookies from third-party origins are also accepted for this WebView.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } catch (Exception e) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "SdkActivity set cookie 异常"+e.getMessage());
        }

        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "mWebView WebChromeClient" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            // 旧版系统调用的隐藏文件选择方法
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                // The legacy overloads carry no @Override and all store into uploadMessage; the
                // raw-typed overload assigns an unchecked callback.
                uploadMessage = filePathCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
                uploadMessage = filePathCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                        String acceptType, String capture) {
                uploadMessage = filePathCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes ownership of filePathCallback, so it must later receive a
                // value (possibly null) through the permission or result paths.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the loading tip shown in onCreate once any page finishes.
                ProgressUtil.dismiss();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, final String description,
                                        final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stores the failing URL in BaseObject's static reloadUrl before any fallback is
                // loaded.
                BaseObject.reloadUrl = failingUrl;
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "加载错误的链接：" + failingUrl);
                // Fallback order: with default A set, a failing page B loads A; if A itself fails,
                // or no default is set, the bundled error.html asset is loaded, so the fallback
                // cannot loop.
                if (PreCheck.isAnyBlankOrNull(mDefaultUrl) || mDefaultUrl.equals(failingUrl)) {
                    view.loadUrl("file:///android_asset/html/error.html");
                } else {
                    view.loadUrl(mDefaultUrl);
                }
            }

            /**
             * 证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The deprecated overload does no special handling and defers to the default
                // behavior.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Only tapLink pages intercept links. Here url is initWebView's parameter, the
                // initially loaded page, which handleTapTapScheme uses as the browser fallback.
                if (uri != null && TextUtils.equals("tapLink", mFromPage)) {
                    return handleTapTapScheme(uri, url);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Handles only the taptap scheme. If an installed app resolves the intent it is started,
     * otherwise url opens in a browser; either way the activity finishes and true stops the
     * WebView load. Other schemes, or an exception (which is logged), return false so the WebView
     * loads normally.
     */
    private boolean handleTapTapScheme(Uri uri, String url) {
        try {
            String sch = uri.getScheme();
            if (TextUtils.equals("taptap", sch)) {
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                if (it.resolveActivity(getPackageManager()) != null) {
                    startActivity(it);
                } else {
                    BaseUtil.openBrowser(this, url);
                }
                finish();
                return true;
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "处理tapScheme异常" + e.getMessage());
        }
        return false;

    }

    /**
     * 初始化js桥
     *
     * @param objectName js桥类的完整类名
     */
    private Object getJsObject(String objectName) {
        // The class must expose a public constructor taking (Activity, WebView, UserBean), since
        // getConstructor finds only public ones. On any failure null is returned and handed to
        // addJavascriptInterface.
        try {
            Class<?> objectClass = Class.forName(objectName);
            Constructor<?> mConstructor = objectClass.getConstructor(
                    new Class[]{Activity.class, WebView.class, UserBean.class});
            return mConstructor.newInstance(this, mWebView, mLoginUser);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "SdkActivity getJsObject 异常" + e.getMessage());
        }
        return null;
    }

    /**
     * 返回事件
     *
     * @param view v
     */
    public void backBtnOnClick(View view) {
        // Reports the close click and then finishes the activity.
        ShushuLogHelper.getInstance().clickReport(this, "关闭");
        finish();
    }


    /**
     * Returns null if onCreate failed before assigning the WebView.
     */
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through web history while possible and consumes the key; on the first page
        // the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                ShushuLogHelper.getInstance().clickReport(this, "返回");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        // Dismisses both progress dialogs so they do not outlive the activity.
        ProgressUtil.dismiss();
        ProgressUtil.dismissPayTip();

        if(mWebView!=null){
            // The WebView is detached from its parent, stopped, stripped of JS and cleared before
            // destroy; any throwable from destroy is swallowed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
            }
        }
        // Only pages opened with fromPage "feedback" notify the helper that they closed.
        if(TextUtils.equals(mFromPage,"feedback")){
            FeedBackWebHelper.getInstance().notifyFeedBackClosed();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language code from the "preConfig" preferences after a configuration
        // change; an empty value leaves the locale unchanged.
        String language = PreferencesUtil.getPreferences(this, "preConfig", "language");
        if (!TextUtils.isEmpty(language)) {
            PhoneUtil.setLanguage(this, new Locale(language));
        }
    }


    /******************选择图片、文件******************/
    private void openImageChooserActivity() {
        // Requests storage permission with the JSON {"permission":"storage"}. A callback result of
        // "1" opens a chooser for any openable file type; any other result answers the pending
        // page callback with null and shows a toast.
        try {
            // 文件选择权限检查
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("permission", "storage");
            PermissionHelper.getInstance().requestPermission(this, jsonObject.toString(), new Callable() {
                @Override
                public void call(Object result) {
                    try {
                        String param = String.valueOf(result);
                        if ("1".equals(param)) {
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("*/*");
                            // The chosen file comes back in onActivityResult under
                            // FILE_CHOOSER_RESULT_CODE.
                            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
                        } else {
                            //权限被拒绝时给网页回传空值
                            if (uploadMessage != null) {
                                // Answering with null releases the page's pending request, so it
                                // can open the chooser again later.
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            } else if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            }
                            Toast.makeText(SdkActivity.this, "由于您拒绝存储权限，无法打开本地相册", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Other request codes also answer any pending callback with null, so a page request is
            // not left open.
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                // Nothing is pending, for example when the page was already answered, so there is
                // nothing to deliver.
                if (null == uploadMessage && null == uploadMessageAboveL) {
                    return;
                }
                // For the legacy callback, a cancel or a missing intent gives null; otherwise it
                // gives the single picked data URI.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
                //其他请求返回时给网页回传空值
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Uri array for the newer callback: null on cancel or no data, the ClipData item
     * URIs for a multi-pick, and a single parsed data string when one is present.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
                return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces any ClipData result; for example, a single
                    // pick that carries both yields one URI from getDataString.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the SDK singleton, so permission requests made from this
        // activity receive their results there.
        PritatixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
