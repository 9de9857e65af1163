/*
 * Stand-in for the one-click phone sign-in SDK (a sign-in service, not rebuilt). It needs a mobile
 * data connection to be usable, initialises locally (8000), but reaches no carrier gateway, so it
 * cannot get the phone number: pre-fetch answers 7001 and sign-in 6001, and the app falls back to
 * its other sign-in ways. Answers come on the main thread.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {

    private static final String NO_NUMBER = "no carrier gateway reachable, cannot get the phone number";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sInited;

    /** Usable only over mobile data, as the carrier identifies the number from the data connection. */
    public static boolean checkVerifyEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static void setSecureControl(Context context, boolean enable) {
        Log.d("JVerify", "secure control " + enable);
    }

    public static void setCollectControl(Context context, JVerifyCollectControl control) {
        Log.d("JVerify", "collect imei " + control.imei + " mac " + control.mac + " imsi " + control.imsi + " cell " + control.cell);
    }

    public static void init(final Context context, int timeout, final RequestCallback<String> callback) {
        sInited = context != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(sInited ? 8000 : 8004, sInited ? "init success" : "context missing");
            }
        });
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(sInited ? 7001 : 7002, sInited ? NO_NUMBER : "not initialised", null, null, null);
            }
        });
    }

    public static void loginAuth(Context context, int timeout, final VerifyListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(sInited ? 6001 : 6002, sInited ? NO_NUMBER : "not initialised", null, null);
            }
        });
    }
}
