/*
 * Adds a callback to the base bridge that the feedback page calls with its submission result, and
 * passes that text to the FeedBackWebHelper singleton on the UI thread. The class declares its own
 * activity field, which hides the BaseObject one, so the constructor assigns it after the super
 * call, and feedBackResult reads this copy.
 */
package com.pritatix.sdk.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.web.FeedBackWebHelper;
import com.pritatix.sdk.util.BaseUtil;

/**
 * 反馈JS交互类
 */
public class FeedBackObject extends BaseObject {

    private static final String TAG = "com.pritatix.sdk.feedback";

    public FeedBackObject(Activity activity, WebView view, UserBean userBean) {
        super(activity, view, userBean);

        this.activity = activity;
    }

    protected Activity activity;

    /**
     * 反馈结果回调
     *
     * @param  feedbackMsg  h5返回的提交结果
     */
    @JavascriptInterface
    public void feedBackResult(String feedbackMsg) {

        BaseUtil.logDebugMsg(TAG, "h5返回提交结果》" + feedbackMsg);

        // Drops the result when the Activity is null or destroyed, so the helper is never notified
        // for a closed screen.
        if (null != activity && !activity.isDestroyed()) {
            activity.runOnUiThread(() -> {
                FeedBackWebHelper feedBackWebHelper = FeedBackWebHelper.getInstance();
                feedBackWebHelper.notifyFeedBackResult(feedbackMsg);
            });
        }
    }

}
