/*
 * Shows a full-screen fragment dialog that hosts a web page whose address is stored encrypted and
 * decrypted with AesUtil when the view is created. showAliVerify stores the callback, dismisses
 * any previous dialog, and commits a new one through a fragment transaction. Once the dialog
 * creates its view, initViewAction configures the WebView and exposes an AliVerifyObject to page
 * scripts as jsObject. The page reports back through onComplete, which parses its JSON into a Map
 * for the callback, or through onClose, and both tear everything down via dismiss on the UI
 * thread.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;
import com.pritatix.sdk.view.LWebView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AliVerifyDialog {
    /**
     * Passed through AesUtil.decrypt at load time; the stored value is not itself loaded as a URL.
     */
    private static final String ALI_VERIFY_URL = "uq9YR+2KUWTSP1E8c6odjjpuW6v2X2imOfpJl0mTXYLjc+09USRFh5Pko1/IwYY+dFYH1/ECe+f13Wol36QhyQ==";
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private LWebView mWebView;
    private Callable mCallable;

    public AliVerifyDialog(Activity activity) {
        mActivity = activity;
    }

    public void showAliVerify(Callable callable) {
        if(mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
        // Must be assigned before the dialog's view is created, because initWebview hands
        // mCallable to the bridge object at that point.
        mCallable = callable;
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView( "lt_ali_verify_dialog", true);
        mDialog.setLayoutRatio(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, -1, -1);
        mDialog.setCancelable(true);

        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View rootView, int orientation) {
                initViewAction(rootView, orientation);
            }
        });

        FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
        ft.add(mDialog, "aliVerifyDialog");
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, at the cost of the dialog not being restored with it.
        ft.commitAllowingStateLoss();
    }

    public void initViewAction( View view, int orientation) {
        mWebView = (LWebView) view.findViewById(ResUtil.getResId(mActivity, "id", "ali_verify_webview"));
        initWebview();
        mWebView.loadUrl(AesUtil.decrypt(ALI_VERIFY_URL));

        mWebView.setCanScroll(false, false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
    }

    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 隐藏缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        // Page scripts reach onComplete and onClose under the name jsObject. The callback is
        // captured here, so a later showAliVerify creates a new view and a new bridge carrying its
        // own callback.
        mWebView.addJavascriptInterface(new AliVerifyObject(mActivity, mCallable), "jsObject");
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Removes these named interfaces so that jsObject is the bridge left on the page.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * The WebView is detached from its parent and stopped before destroy(). Errors from destroy
     * are swallowed, and mWebView becomes null only if destroy succeeds; the bridge methods check
     * that field to ignore calls after teardown.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }

        if (mWebView != null) {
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
                mWebView = null;
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * The bridge keeps only weak references to the activity and the callback; when the callback
     * reference is cleared, onComplete skips it but still dismisses.
     */
    private final class AliVerifyObject {
        private WeakReference<Activity> mActivityWeakReference;
        private WeakReference<Callable> mWeakCallback;

        public AliVerifyObject(Activity activity, Callable callable) {
            mActivityWeakReference = new WeakReference<Activity>(activity);
            mWeakCallback = new WeakReference<Callable>(callable);
        }

        /**
         * Called on a WebView background thread, so dismiss is posted with runOnUiThread. Empty
         * data skips the callback; otherwise the JSON object becomes a Map, for example
         * {"code":"1"} arrives as a Map with the key code.
         */
        @JavascriptInterface
        public void onComplete(String data) {
            ShushuLogHelper.getInstance().clickReport(mActivity, "确定");

            if (mWebView == null) {
                return;
            }
            try {
                Callable listener = mWeakCallback.get();
                if (listener != null && !TextUtils.isEmpty(data)) {
                    BaseUtil.d(ConstantUtil.TAG, "aliVerify :" + data);
                    listener.call((Map) new Gson().fromJson(data, Map.class));
                }

                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing from the page never calls the callback; it only records the click and dismisses.
         */
        @JavascriptInterface
        public void onClose() {
            ShushuLogHelper.getInstance().clickReport(mActivity, "关闭");

            if (mWebView == null) {
                return;
            }

            mActivityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }
}
