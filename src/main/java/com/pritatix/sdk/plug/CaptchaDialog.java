package com.pritatix.sdk.plug;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;

import java.util.Map;

/**
 * 验证码弹窗：WebView 加载验证码页面，结果由 CaptchaJsObject 回调
 */
public class CaptchaDialog extends Dialog {

    private static final String TAG = "CaptchaDialog";

    private final WebView mWebView;
    private boolean mFailed;

    public CaptchaDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new WebView(activity);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(mWebView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
    }

    public void showCaptcha(final Map<String, Object> eventValues, String url, final Callable<Object> callable) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new CaptchaJsObject(this, eventValues, callable), "jsObject");
        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                BaseUtil.i(TAG, "captcha page error: " + errorCode + " " + description);
                fail(eventValues, "验证码页面加载失败：" + description, callable);
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fail(eventValues, "用户取消", callable);
            }
        });
        mWebView.loadUrl(url);
        show();
    }

    private void fail(Map<String, Object> eventValues, String msg, Callable<Object> callable) {
        if (mFailed) {
            return;
        }
        mFailed = true;
        dismiss();
        TXCaptcha.showCaptchaFailed(eventValues, msg, callable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWebView.destroy();
    }
}
