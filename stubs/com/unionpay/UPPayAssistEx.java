/*
 * Stand-in for the UnionPay payment control (a billing SDK, not rebuilt). startPay answers as a user
 * who closes the control without paying: the calling activity gets onActivityResult with the
 * "pay_result" extra "cancel", as the control returns it. Nothing is paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    /** Request code of the payment control's result. */
    private static final int REQUEST_CODE = 10;

    /** Returns 0 when the control was started, -1 without an activity or trade number. */
    public static int startPay(Context context, String spId, String sysProvider, final String tn, String mode) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(tn)) {
            return -1;
        }
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent().putExtra("pay_result", "cancel");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }
}
