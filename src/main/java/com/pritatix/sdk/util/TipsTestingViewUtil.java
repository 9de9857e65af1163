package com.pritatix.sdk.util;

import android.app.Activity;

import com.pritatix.sdk.view.TipTestingFloatView;

/** 测试环境标记的显示与隐藏 */
public class TipsTestingViewUtil {

    private static TipTestingFloatView sFloatView;

    public static synchronized void show(Activity activity) {
        if (activity == null) {
            return;
        }
        if (sFloatView != null && sFloatView.isShowing()) {
            return;
        }
        sFloatView = new TipTestingFloatView(activity, activity);
        sFloatView.show();
    }

    public static synchronized void dismiss() {
        if (sFloatView != null) {
            sFloatView.dismiss();
            sFloatView = null;
        }
    }
}
