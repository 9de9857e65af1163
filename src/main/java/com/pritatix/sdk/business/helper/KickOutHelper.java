/*
 * Schedules a one-time kick-out for accounts flagged as minors, and shows the dialog that ends the
 * game. The settings are read once from the "kickout" plug config into a lazily built singleton.
 * kickOut registers a receiver for an action specific to this package and sets an exact
 * elapsed-time alarm whose broadcast reaches that receiver. The receiver tears down the alarm and
 * its own registration through cancelTimer, then calls the caller's Callable with true; closing
 * the dialog from showKickDialog finishes the activity and exits the process. The activity,
 * receiver, alarm and PendingIntent are shared fields, so each kickOut call first cancels the
 * previous one.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.KickOutDialog;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.Map;

public class KickOutHelper {

    //默认防沉迷配置
    private static final String DEFAULT_KICK_TIP = "您的账号已被识别为未成年人，根据法规要求，未成年人仅可在周五、周六、周日和法定节假日的20时至21时体验游戏。请您合理安排时间，享受健康生活。";

    private static final String DEFAULT_CD_TIP = "自动退出游戏倒计时";

    /**
     * Length of the dialog countdown passed to KickOutDialog; a non-negative "cdtime" config value
     * replaces it.
     */
    private static final long DEFAULT_CD_TIME = 10;

    /**
     * Seconds by which the alarm fires early: 3 * 60 = 180, so a 600-second timer fires the alarm
     * after 420 seconds.
     */
    private static final long DEFAULT_MINUS_TIME = 3 * 60;

    private String mTip = DEFAULT_KICK_TIP;
    private String mCdTip = DEFAULT_CD_TIP;
    /**
     * Only the exact value "0" turns kick-out off in kickOut; any other non-blank config value
     * keeps it on.
     */
    private String mSwitch = "1"; //防沉迷功能开关  1-开启  0-关闭
    /**
     * Null unless configured; showKickDialog enables the countdown for null, blank or any value
     * other than "0".
     */
    private String mcdSwitch;           //倒计时开关 1-开启 0-关闭
    private KickOutBroadcastReceiver mReceiver;
    private Activity mActivity;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private Callable mCallable;
    private final static String KICK_OUT_ALARM_ACTION = "kick_out_action";

    private final static int KICK_OUT_ALARM_request_CODE = 1;
    private boolean hasRegister = false;

    //踢人定时器提前触发的秒数
    private long mMinusTime = DEFAULT_MINUS_TIME;
    private long mcdTime = DEFAULT_CD_TIME;

    /**
     * Each value goes through String.valueOf, so an absent key becomes the text "null" before the
     * blank check. The two numbers are parsed in separate try blocks so a bad "minustime" does not
     * stop "cdtime" from loading. Negative or unparseable numbers keep the defaults. If the config
     * map itself is missing, the outer catch leaves every default in place.
     */
    public KickOutHelper() {
        try {
            Map<String, Object> map = SdkConfigManager.getInstanse().getPlugConfig("kickout");
            String tip = String.valueOf(map.get("tip"));
            String swit = String.valueOf(map.get("switch"));
            String cdTip = String.valueOf(map.get("cdtip"));
            String minusTime = String.valueOf(map.get("minustime"));
            String cdTime = String.valueOf(map.get("cdtime"));
            String cdswitch = String.valueOf(map.get("cdswitch"));

            if (!PreCheck.isAnyBlankOrNull(tip)) {
                mTip = tip;
            }
            if (!PreCheck.isAnyBlankOrNull(cdTip)) {
                mCdTip = cdTip;
            }
            if (!PreCheck.isAnyBlankOrNull(swit)) {
                mSwitch = swit;
            }
            if (!PreCheck.isAnyBlankOrNull(cdswitch)) {
                mcdSwitch = cdswitch;
            }
            try {
                if (!PreCheck.isAnyBlankOrNull(minusTime)) {
                    long minusTimes = Long.parseLong(minusTime);
                    if (minusTimes >= 0) {
                        mMinusTime = minusTimes;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!PreCheck.isAnyBlankOrNull(cdTime)) {
                    long cdTimes = Long.parseLong(cdTime);
                    if (cdTimes >= 0) {
                        mcdTime = cdTimes;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The holder class defers construction, and with it the config read, until the first
     * getInstance call; class initialization runs it once.
     */
    private static class KickOutHolder {
        private static final KickOutHelper INSTANCE = new KickOutHelper();
    }

    public static KickOutHelper getInstance() {
        return KickOutHolder.INSTANCE;
    }

    /**
     * timerTime is in seconds, because initAlarmTime multiplies it by 1000. Calling cancelTimer
     * first removes any earlier alarm and receiver, so only one kick-out is pending. A failure
     * while registering or scheduling cancels again, so nothing is left half set up.
     */
    public void kickOut(Activity activity, final long timerTime, Callable callable) {
        if (!PreCheck.isAnyBlankOrNull(mSwitch) && "0".equals(mSwitch)) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "已关闭客户端踢人功能");
            return;
        }
        cancelTimer();
        mActivity = activity;
        mCallable = callable;

        try {
            final IntentFilter filter = new IntentFilter();
            // The package-name prefix makes the action specific to this app; it must match the
            // string built in initPendingIntent or the alarm never reaches the receiver.
            filter.addAction(activity.getPackageName() + "_" + KICK_OUT_ALARM_ACTION);
            mReceiver = new KickOutBroadcastReceiver();
            activity.registerReceiver(mReceiver, filter);
            hasRegister = true;

            long time = timerTime;
            //倒计时长于 mMinusTime 时提前 mMinusTime 秒触发
            if (time > mMinusTime) {
                time -= mMinusTime;
            }

            BaseUtil.logDebugMsg(ConstantUtil.TAG, "----------设置踢人倒计时:" + time);

            initPendingIntent(activity);
            initAlarmTime(activity, time, mPendingIntent);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "----------踢人倒计时开始");
        } catch (Exception e) {
            e.printStackTrace();
            cancelTimer();
        }
    }

    /**
     * 初始化 AlarmTime
     *
     * @param activity
     * @param timerTime
     * @param pendingIntent
     */
    private void initAlarmTime(Activity activity, long timerTime, PendingIntent pendingIntent) {
        long startTime = 0;
        try {
            //当系统预留时间到达时，计时器发出广播
            startTime = SystemClock.elapsedRealtime() + timerTime * 1000;
            mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze; older
            // releases use setExact.
            if (Build.VERSION.SDK_INT >= 23) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, pendingIntent);
            } else {
                mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initPendingIntent
     *
     * @param activity
     */
    private void initPendingIntent(Activity activity) {
        Intent intent = new Intent(activity.getPackageName() + "_" + KICK_OUT_ALARM_ACTION);
        // The fixed request code and action give the same PendingIntent identity on every call,
        // which lets cancelTimer cancel it; FLAG_ONE_SHOT lets it be sent only once.
        mPendingIntent = PendingIntent.getBroadcast(activity, KICK_OUT_ALARM_request_CODE, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * 取消踢人倒计时
     */
    public void cancelTimer() {
        try {
            // The alarm and the receiver are undone in separate checks, so either can be cleared
            // when the other was never set up; nulling mAlarmManager and mReceiver makes a
            // repeated call skip that part.
            if (mAlarmManager != null && mPendingIntent != null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "----------取消踢人定时器");
                mAlarmManager.cancel(mPendingIntent);
                mPendingIntent.cancel();
                mAlarmManager = null;
            }
            if (hasRegister && (mActivity != null) && (mReceiver != null)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "----------反注册广播");
                mActivity.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示踢人弹窗
     *
     * @param activity
     */
    public void showKickDialog(final Activity activity) {
        try {
            //1=开启；0=关闭
            boolean isCountdown = PreCheck.isAnyBlankOrNull(mcdSwitch) || !"0".equals(mcdSwitch);
            final KickOutDialog kickOutDialog = new KickOutDialog(activity, mTip,
                    mCdTip, mcdTime, isCountdown, new Callable() {
                @Override
                public void call(Object arg) {
                    finishActivity(activity);
                }
            });
            kickOutDialog.show();

            //弹窗准入
            ShushuLogHelper.getInstance().viewReport(activity, "未成年踢下线弹窗", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭游戏进程
     *
     * @param activity
     */
    private void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the 500 ms delay lets finish() proceed before System.exit ends the process.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }

    /**
     * Non-static so it can call the helper's cancelTimer and read mCallable. cancelTimer runs
     * before the callback, unregistering this receiver and clearing the alarm, so each kickOut
     * call leads to at most one callback.
     */
    public class KickOutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "----------踢人倒计时结束");
            cancelTimer();

            if (mCallable != null) {
                mCallable.call(true);
            }
        }
    }
}
