/*
 * Stand-in for the channel's sign-in and billing SDK (a sign-in and payment service, not rebuilt).
 * Init succeeds with an activity and a listener. Login signs in the device's own user: the open id is
 * derived from the device id and package, the token is fresh per sign-in. Pay never charges: it
 * answers 9031 (not paid). All answers come on the main thread.
 */
package com.game.sdk.external;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameSdk {

    private static final String TAG = "GameSdk";
    private static final GameSdk INSTANCE = new GameSdk();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private HubAction mListener;
    private boolean mInited;
    private boolean mResumed;
    private GameUserData mUser;

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    public void setSdkListener(HubAction listener) {
        mListener = listener;
    }

    /** orientation 9000 landscape, 9001 portrait. */
    public void init(Activity activity, int orientation) {
        mInited = activity != null && mListener != null && (orientation == 9000 || orientation == 9001);
        final int code = mInited ? 9002 : 9003;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onInit(code);
            }
        });
    }

    public void onDestroy(Activity activity) {
        mResumed = false;
        mUser = null;
    }

    public void onResume(Activity activity) {
        mResumed = true;
    }

    public void onPause(Activity activity) {
        mResumed = false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode + ", no SDK screen is open");
    }

    /** Asks for the permissions not granted yet; descriptions go to the log. */
    public void requestPermission(Activity activity, String[] permissions, String[] descriptions) {
        if (activity == null || permissions == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (activity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions[i]);
                Log.d(TAG, permissions[i] + ": " + (descriptions != null && i < descriptions.length ? descriptions[i] : ""));
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 9050);
        }
    }

    public void login(Activity activity) {
        final GameUserData user;
        if (mInited && activity != null) {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String openId = UUID.nameUUIDFromBytes((device + "|" + Build.FINGERPRINT + "|" + activity.getPackageName())
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            user = new GameUserData(openId, UUID.randomUUID().toString().replace("-", ""));
        } else {
            user = null;
        }
        mUser = user;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onLogin(user != null ? 9020 : 9021, user);
            }
        });
    }

    public void logout(Activity activity) {
        mUser = null;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onLogout();
            }
        });
    }

    public void report(Activity activity, GameRoleData role) {
        Log.d(TAG, "role " + role + (mResumed ? "" : " (in background)"));
    }

    /** Never charges: answers 9031 with why the order stays unpaid. */
    public void pay(Activity activity, GamePayData pay, GameRoleData role) {
        final String msg;
        if (mUser == null) {
            msg = "not logged in";
        } else if (pay == null || pay.extension == null || pay.money == null) {
            msg = "order incomplete";
        } else {
            msg = "order " + pay.extension + " (" + pay.goodsName + ", " + pay.money + ") for " + role + " not paid";
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPay(9031, msg);
            }
        });
    }

    private void post(Runnable r) {
        if (mListener != null) {
            mMain.post(r);
        }
    }
}
