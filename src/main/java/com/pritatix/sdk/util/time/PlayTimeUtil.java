/*
 * Counts in-game play time in seconds. It drives an exact alarm every five seconds and reports the
 * running total through BusinessUtil. init creates a receiver for a package-scoped action,
 * registers it, builds a broadcast PendingIntent for that action and schedules the first alarm.
 * Each firing re-arms the next alarm, adds five to the counter and sends PLAY_TIME_UPDATE with the
 * new total. The alarm manager, pending intent and counter are shared by init, the receiver and
 * destroy. destroy cancels the alarm and unregisters the receiver but leaves the counter as it is.
 */
package com.pritatix.sdk.util.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.business.BusinessUtil;

import java.lang.ref.WeakReference;

/**
 *          游戏时长计时
 */
public class PlayTimeUtil {
    //游戏计时时长
    public static final String PLAY_TIME_KEY = "PLAY_TIME_KEY";
    /**
     * The interval is in milliseconds; each tick adds 5000 / 1000 = 5 seconds to the counter.
     */
    public static final int CHECK_PER_TIME = 5000;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    /**
     * Prefixed with the package name and an underscore at every use, so the filter, the
     * PendingIntent's intent and the receiver's check all build the same string.
     */
    private static final String TIME_LIMIT_ALARM_ACTION = "TIME_LIMIT_ALARM_ACTION";
    /**
     * With FLAG_CANCEL_CURRENT, a repeated init with this request code replaces the earlier
     * PendingIntent instead of reusing it.
     */
    private static final int LIMIT_TIME_ALARM_REQUEST_CODE = 101;
    private static BroadcastReceiver mPlayTimeBroadcast;
    private WeakReference<Context> mWeakContext;
    /**
     * Total seconds for this session. It only grows, 5 per tick, so after 12 alarms it reads 60.
     */
    private int mCurrentPlayTime = 0;


    /**
     * 获取单例
     */
    public static final PlayTimeUtil getInstance() {
        // The instance is created when Holder is first loaded, which happens on the first call
        // here.
        return Holder.sInstance;
    }

    /**
     * 初始化计时频率接收定时广播
     *
     * @param activity Context
     */
    public void init(Context activity) {
        // Stored before the try blocks. A null activity makes the registration block throw, and
        // that exception is caught.
        mWeakContext = new WeakReference<>(activity);
        try {
            mPlayTimeBroadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        // Intents with any other action are ignored.
                        if ((context.getPackageName() + "_" + TIME_LIMIT_ALARM_ACTION).equals(action)) {
                            //这里重新设置时间
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // An exact alarm fires once, so each firing must schedule the next
                                // one or counting stops after the first tick. On API 23 and above,
                                // setExactAndAllowWhileIdle also lets the alarm fire while the
                                // device is idle.
                                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_PER_TIME, mPendingIntent);
                            } else {
                                mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_PER_TIME, mPendingIntent);
                            }
                            //更新单次游戏使用时间
                            mCurrentPlayTime = mCurrentPlayTime + (CHECK_PER_TIME / 1000);
                            // Sends the running total, not the 5-second increment.
                            BusinessUtil.getInstance().onBusinessCallBack(BusinessUtil.PLAY_TIME_UPDATE, mCurrentPlayTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This filter must match the action on the PendingIntent's intent below, or the alarms
            // would never reach the receiver.
            IntentFilter mFilter = new IntentFilter(activity.getPackageName() + "_" + TIME_LIMIT_ALARM_ACTION);
            activity.registerReceiver(mPlayTimeBroadcast, mFilter);
            // FLAG_IMMUTABLE is only available from API 23, which is why it is added only on those
            // versions.
            mPendingIntent = PendingIntent.getBroadcast(
                    activity, LIMIT_TIME_ALARM_REQUEST_CODE, new Intent(activity.getPackageName() + "_" + TIME_LIMIT_ALARM_ACTION),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
            // Fetched before the first alarm is set; the receiver uses this same field when it
            // re-arms.
            mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

            // The first tick comes 5000 ms from now on the elapsed-realtime clock. This clock
            // keeps running in sleep, and the WAKEUP type wakes the device to deliver the alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_PER_TIME, mPendingIntent);
            } else {
                mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CHECK_PER_TIME, mPendingIntent);
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏计时开始");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单次游戏在线时长（单位:s）
     *
     * @return 单次游戏在线时长
     */
    public int getCurrentPlayTime() {
        return mCurrentPlayTime;
    }

    /**
     * destroy的时候取消定时并移除广播接收者
     */
    public void destroy() {
        try {
            if (mAlarmManager != null && mPendingIntent != null) {
                // Cancels the pending alarm and then the PendingIntent itself. Nulling the manager
                // makes a second destroy skip this block.
                mAlarmManager.cancel(mPendingIntent);
                mPendingIntent.cancel();
                mAlarmManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mWeakContext != null && mWeakContext.get() != null) {
                // Skipped when init never ran or the context has been collected; any exception
                // from unregistering is caught and printed.
                mWeakContext.get().unregisterReceiver(mPlayTimeBroadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单例持有类
     */
    private static class Holder {
        private static final PlayTimeUtil sInstance = new PlayTimeUtil();
    }
}
