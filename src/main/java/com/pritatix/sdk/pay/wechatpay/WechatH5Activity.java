package com.pritatix.sdk.pay.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class WechatH5Activity extends Activity {

    private Activity mActivity;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(ResUtil.getLayoutId(this, "lt_layout_wechat_pay"));
        webView = this.findViewById(ResUtil.getId(this, "wv_pay"));
        initView();
        initData();
    }

    private void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        this.setFinishOnTouchOutside(false);
        // 移除可能存在安全隐患的系统JS接口 start
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 移除可能存在安全隐患的系统JS接口 end
    }

    private void initData() {
        String referer = getIntent().getStringExtra("referer");
        String webUrl = getIntent().getStringExtra("webUrl");
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", referer);
        webView.loadUrl(webUrl, headers);
        // The client field is initialized when the activity object is constructed, so it already
        // exists here even though it is declared below.
        webView.setWebViewClient(webViewClient);
    }

    //Web视图
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the weixin link itself; other URLs
            // fall through to the default handling and load in the WebView.
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent data = new Intent();
                    data.putExtra("result", "未安装微信或打开微信失败");
                    data.putExtra("lt_mark", "lt_wechat_h5_pay");
                    setResult(8, data);
                    mActivity.finish();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the started app, whatever its result code, finishes with code 8 and no
        // "result" text, so the service goes on to confirm the payment instead of failing at once.
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        intent.putExtra("lt_mark", "lt_wechat_h5_pay");
        setResult(8, intent);
        mActivity.finish();
    }

    @Override
    public void onBackPressed() {
        if (mActivity != null && !mActivity.isDestroyed()) {
            Intent data = new Intent();

            data.putExtra("result", "用户取消");
            data.putExtra("lt_mark", "lt_wechat_h5_pay");
            setResult(8, data);
            mActivity.finish();
        }
        super.onBackPressed();
    }
}
