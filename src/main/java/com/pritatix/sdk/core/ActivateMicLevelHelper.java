/*
 * Reads microphone volume from the voice-room context on a timer, sends each reading to the game,
 * and can switch audio sending on or off around a volume threshold. It also runs a separate
 * microphone test that records to a temporary file while streaming volume levels. All state lives
 * in one shared instance (getInstance). Both timed jobs run on a two-thread scheduler, and every
 * game notification is posted to the main thread. setITMGContext and setRecvMicLevelInterval must
 * come before startRecvMicLevel, and setActivateMicLevel supplies the threshold and duration. A
 * test runs startTestMicrophone, then startTestRecord, then stopTestMicrophone, and finishes with
 * testMicRecordCompleted, while reset clears parameters and both tasks.
 */
package com.pritatix.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gme.TMG.ITMGAudioCtrl;
import com.gme.TMG.ITMGContext;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.plug.GMEConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 获取激活麦克风音量帮助类
 */
public class ActivateMicLevelHelper {
    public static String TAG = "com.pritatix.sdk.ActivateMic";
    /**
     * Null until setITMGContext is called; startRecvMicLevel and startTestRecord return early
     * while it is null, and the scheduled tasks read it again on every tick.
     */
    private ITMGContext mTmgContext;
    /** 是否需要重新开启语音房麦克风状态 */
    private boolean mIsNeedRecoverMicOpen;
    /** 获取麦克风音量定时任务 */
    private ScheduledFuture<?> mMicLevelTask;
    /** 启动测试麦克风定时任务 */
    private ScheduledFuture<?> mTestMicrophoneTask;
    //准备需要获取麦克风音量的时间间隔
    private int mRecvInterval = 0;
    /** 麦克风音量阈值 */
    private int mMicThresholdValue = 0;
    /** 未达到音量阈值时，距离关闭采集剩余的毫秒数 */
    private int mCloseMicSendTime = 1000;
    /** 测试麦克风获取音量时间间隔 */
    private int mTestMicroInterval = 200;
    /** 测试麦克风参数 */
    private Map<String, Object> mTestMicParamMap;

    /**
     * Game notifications and the delayed recording stop run through this main-thread handler,
     * while volume polling runs on the scheduler's pool threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 定时器 */
    private final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(2);

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class ActivateMicHolder {
        private static ActivateMicLevelHelper INSTANCE = new ActivateMicLevelHelper();
    }

    /**
     * True only while a test waits because the room's real-time transcription switch was open;
     * startTestRecord and the failed-mute path set it back to false.
     */
    public boolean isDelayStartTestRecord() {
        return mIsDelayStartTestRecord;
    }

    /**
     * When true, startTestMicrophone mutes the room microphone before recording and
     * testMicRecordCompleted turns it back on; only reset or this setter clears it.
     */
    public void setNeedRecoverMicOpen(boolean needRecoverMicOpen) {
        mIsNeedRecoverMicOpen = needRecoverMicOpen;
    }

    /**
     * Set by a successful startTestRecord and cleared at the end of testMicRecordCompleted; it
     * blocks repeated starts and rejects stops when no test is running.
     */
    public boolean isTestMicroRuning() {
        return mIsTestMicroRuning;
    }

    /**
     * Milliseconds the level may stay at or below the threshold before sending is switched off;
     * setActivateMicLevel sets it, and it defaults to 1000 again after reset.
     */
    private int mMicThresholdValueDuration = 1000;

    /**
     * Path of the latest test recording; buildTestRecordFilePath and startTestRecord write it, and
     * testMicRecordCompleted deletes the file at this path.
     */
    private String mTestRecordFilePath = "";
    /**
     * Tells an explicit stopTestMicrophone apart from a recording that ends by itself;
     * testMicRecordCompleted reads it and then sets it back to false.
     */
    private boolean mIsInvokedStopTestMic = false;
    /** 是否正在进行测试麦克风 */
    private boolean mIsTestMicroRuning = false;
    /** 是否需要延迟开始测试麦克风（语音房实时语音转写开关开启时延迟开始） */
    private boolean mIsDelayStartTestRecord = false;

    public static ActivateMicLevelHelper getInstance() {
        return ActivateMicHolder.INSTANCE;
    }

    /**
     * 设置获取语音房间tmg上下文
     *
     * @param itmgContext tmg上下文
     */
    public void setITMGContext(ITMGContext itmgContext) {
        mTmgContext = itmgContext;
    }

    /**
     * 设置获取麦克风音量时间间隔
     *
     * @param recvInterval 获取麦克风音量时间间隔
     */
    public void setRecvMicLevelInterval(String recvInterval) {
        // Blank or null input keeps the previous interval.
        if (PreCheck.isAnyBlankOrNull(recvInterval)) {
            return;
        }
        try {
            // "50" is stored here and later raised to 100 by startRecvMicLevel; "0" or "-5" is
            // ignored and unparsable text is only logged.
            int interval = Integer.parseInt(recvInterval);
            //非正数无效
            if (interval > 0) {
                mRecvInterval = interval;
            }
        } catch (NumberFormatException e) {
            BaseUtil.d(TAG, "setRecvMicLevelInterval 解析recvInterval 异常》" + e.getMessage());
        }
    }

    /**
     * 启动接收麦克风音量值
     */
    public void startRecvMicLevel() {
        if (mTmgContext == null) {
            return;
        }

        try {
            // Example: mRecvInterval 0 logs and returns without polling, 80 becomes 100, and 250
            // stays 250.
            int finalQueryIntervalTime = mRecvInterval;
            if (finalQueryIntervalTime < 1) {
                BaseUtil.d(TAG, "获取麦克风音量间隔时间无效");
                return;
            } else if (finalQueryIntervalTime <= 100) {
                //最低100毫秒间隔
                finalQueryIntervalTime = 100;
            }

            // The countdown starts at the configured duration; a duration of zero or less falls
            // back to 1000, so the first countdown always starts positive.
            if (mMicThresholdValueDuration > 0) {
                mCloseMicSendTime = mMicThresholdValueDuration;
            } else {
                mCloseMicSendTime = 1000;
            }

            //清除原来定时任务
            stopRecvMicLevel();

            // The previous task was cancelled just above, so only one polling task exists; this
            // final copy lets the inner Runnable pass the clamped interval to enableAudioSend.
            final int queryIntervalTime = finalQueryIntervalTime;
            //设置定时任务
            mMicLevelTask = mScheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Runs on a scheduler thread, first at once (initial delay 0), then the
                    // interval after each run ends, so runs never overlap.
                    int micLevel = mTmgContext.GetAudioCtrl().GetMicLevel();
                    BaseUtil.d(TAG, "startRecvMicLevel 语音房实时音量>" + micLevel);
                    // Send gating is updated before the reading goes to the game.
                    enableAudioSend(micLevel, queryIntervalTime);
                    //通知游戏实时音量
                    notifyGameRecvMicLevel(micLevel);
                }
            }, 0, finalQueryIntervalTime, TimeUnit.MILLISECONDS);

            BaseUtil.d(TAG, "startRecvMicLevel 开启定时器>间隔时间》" + finalQueryIntervalTime);
        } catch (Exception e) {
            BaseUtil.d(TAG, "开启定时器获取micLevel异常》" + e.getMessage());
        }
    }

    /**
     * 停止接收麦克风音量值
     */
    public void stopRecvMicLevel() {
        BaseUtil.d(TAG, "stopRecvMicLevel 尝试关闭语音房获取音量定时任务");
        clearRecvMicScheduledTask();
    }

    /**
     * 清除定时器任务
     */
    public void clearRecvMicScheduledTask() {
        try {
            // cancel(true) may interrupt a tick that is running; the field is nulled either way,
            // so repeated calls do nothing.
            if (mMicLevelTask != null && !mMicLevelTask.isCancelled()) {
                mMicLevelTask.cancel(true);
                BaseUtil.d(TAG, "语音房定时获取麦克风音量任务取消");
            }
        } catch (Exception ignored) {
        }
        mMicLevelTask = null;
    }

    /**
     * 是否关闭采集
     *
     * @param micLevel     麦克风音量大小
     * @param intervalTime 接收返回值间隔时间
     */
    private void enableAudioSend(int micLevel, int intervalTime) {
        // Countdown gating. Example: threshold 30, duration 1000, interval 200. A tick at 40
        // enables sending and reloads 1000. Quiet ticks then leave 800, 600, 400, 200 and 0, and
        // the fifth quiet tick disables sending. Every later quiet tick goes to -200 and is
        // clamped back to 0.
        ITMGAudioCtrl audioCtrl = mTmgContext.GetAudioCtrl();
        //是否开启采集
        boolean isAudioSend = audioCtrl.IsAudioSendEnabled();
        // With no threshold (0 by default and after reset), every tick forces sending on and the
        // countdown is never used.
        if (mMicThresholdValue < 1) {
            //未设置麦克风阈值,取消之前原来的逻辑
            if (!isAudioSend) {
                //如果语音房间是关闭麦克风的，则打开
                audioCtrl.EnableAudioSend(true);
            }
            return;
        }

        //减掉间隔时间
        mCloseMicSendTime -= intervalTime;

        // The comparison is strict, so a level equal to the threshold counts as quiet.
        if (micLevel > mMicThresholdValue) {
            //大于阈值 说明麦克风有声音，需要持续开启采集
            if (!isAudioSend) {
                audioCtrl.EnableAudioSend(true);
            }
            //重新复值
            mCloseMicSendTime = mMicThresholdValueDuration;
            BaseUtil.d(TAG, "到音量阈值>" + mMicThresholdValue + ">开启采集>" + mCloseMicSendTime + ">毫秒后未达到音量阈值将关闭采集");
            return;
        } else if (mCloseMicSendTime <= 0) {
            if (isAudioSend) {
                audioCtrl.EnableAudioSend(false);
            }
            //重置剩余时间
            mCloseMicSendTime = 0;
            BaseUtil.d(TAG, "到音量阈值>" + mMicThresholdValue + ">开启采集>" + mCloseMicSendTime + ">毫秒后未达到音量阈值将关闭采集");
        }
    }

    /**
     * 开始测试麦克风
     */
    public void startTestMicrophone(Context context, Map<String, Object> paramMap) {
        // Stored before the duplicate check; startTestRecord attaches it to its success report.
        mTestMicParamMap = paramMap;
        // A second start while a test runs is answered with 999 and changes nothing else.
        if (mIsTestMicroRuning) {
            BaseUtil.d(TAG, "startTestRecord 正在测试麦克风请勿重复开启！");
            NotifyGameHandler.getInstanse()
                    .notifyGame("999", "startTestMicrophone", "正在测试麦克风请勿重复开启！");
            ShushuLogManager.getInstance().reportFailure("gme_start_test_microphone_fail", paramMap,
                    "999", "测试麦克风方法重复开启");
            return;
        }

        ShushuLogManager.getInstance().reportEvent("gme_start_test_microphone_start", paramMap);
        try {
            JSONObject permissionJson = new JSONObject();
            permissionJson.put("permission", "microphone");
            permissionJson.put("message", "为保证您正常使用语音功能，需要您授予麦克风权限");

            // The permission result arrives through this callback; only an argument whose text is
            // "1" counts as granted, and anything else, including null, takes the 998 branch.
            PermissionHelper.getInstance().requestPermission(context, permissionJson.toString(), new Callable() {
                @Override
                public void call(Object arg) {
                    if ("1".equals(String.valueOf(arg))) {
                        BaseUtil.d(TAG, "开启测试麦克风");
                        //获取音量时间，小于100毫秒，无效
                        String intevalValue = String.valueOf(paramMap.get("interval"));
                        if (!PreCheck.isAnyBlank(intevalValue)) {
                            try {
                                int interval = Integer.parseInt(intevalValue);
                                if (interval > 99) {
                                    mTestMicroInterval = interval;
                                }
                            } catch (NumberFormatException e) {
                                BaseUtil.d(TAG, "测试麦克风解析interval异常");
                            }
                        }
                        BaseUtil.d(TAG, "开启测试麦克风获取音量时间间隔>" + mTestMicroInterval);

                        BaseUtil.d(TAG, "开启测试麦克风IsNeedRecoverMicOpen>" + mIsNeedRecoverMicOpen);
                        // The room microphone is muted through the "enableMic" dispatch first. If
                        // transcription is on, recording does not start here; only the delay flag
                        // is set.
                        if (mIsNeedRecoverMicOpen) {
                            //开启需要恢复语音房麦克风开启状态，测试麦克风时需要关闭语音房麦克风
                            BaseUtil.d(TAG, "开始测试麦克风，语音房先关麦");
                            // This local map hides the outer paramMap parameter inside this block.
                            Map<String, Object> paramMap = new HashMap<>();
                            paramMap.put("enable", "0");

                            try {
                                RealTimeVoiceHandler.getInstanse().dispatcherMethod("enableMic", paramMap);
                                mIsNeedRecoverMicOpen = true;

                                //实时语音转写开关开启时，延迟开始测试录音
                                if (!RealTimeVoiceHandler.getInstanse().isRealTimeASRSwitchOpen()) {
                                    startTestRecord(context);
                                } else {
                                    mIsDelayStartTestRecord = true;
                                }
                            } catch (Exception e) {
                                // If the mute dispatch throws, no recording starts and the game
                                // gets 999.
                                mIsDelayStartTestRecord = false;
                                BaseUtil.d(TAG, "开始测试麦克风，语音房关麦调用异常");
                                NotifyGameHandler.getInstanse()
                                        .notifyGame("999", "startTestMicrophone",
                                                "测试麦克风异常,语音房关麦失败");
                            }
                        } else {
                            startTestRecord(context);
                        }
                    } else {
                        // Code 998 means the microphone permission was refused.
                        NotifyGameHandler.getInstanse()
                                .notifyGame("998", "startTestMicrophone",
                                        "测试麦克风开始失败，缺少麦克风使用权限！");
                        ShushuLogManager.getInstance().reportFailure("gme_start_test_microphone_fail", paramMap,
                                "998", "测试麦克风开始失败，缺少麦克风使用权限！");
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building the JSON or inside requestPermission itself, not
            // failures in the later callback.
            BaseUtil.d(TAG, "开始测试麦克风异常》" + e.getMessage());
            NotifyGameHandler.getInstanse()
                    .notifyGame("999", "startTestMicrophone", "测试麦克风异常");
            ShushuLogManager.getInstance().reportFailure("gme_start_test_microphone_fail", paramMap,
                    "999", "测试麦克风异常");
        }
    }

    /**
     * 开始测试录音
     *
     * @param context 上下文
     */
    public void startTestRecord(Context context) {
        try {
            // With no context the test cannot record; the failure is reported with code 999.
            if (mTmgContext == null) {
                BaseUtil.d(TAG, "startTestRecord tmg 为空");
                NotifyGameHandler.getInstanse()
                        .notifyGame("999", "startTestMicrophone", "tmg 为空");
                ShushuLogManager.getInstance().reportFailure("gme_start_test_microphone_fail", "",
                        "999", "tmg 为空");
                return;
            }

            // Recording is about to start, so any pending delayed start is cleared.
            mIsDelayStartTestRecord = false;
            // buildTestRecordFilePath also stores the path in mTestRecordFilePath; the assignment
            // inside the check below stores the same value.
            String filePath = buildTestRecordFilePath(context);
            if (PreCheck.isAnyBlankOrNull(mTestRecordFilePath = filePath)) {
                BaseUtil.d(TAG, "startTestRecord 测试文件创建失败");
                NotifyGameHandler.getInstanse()
                        .notifyGame("999", "startTestMicrophone", "创建测试音频文件错误");
                ShushuLogManager.getInstance().reportFailure("gme_start_test_microphone_fail", "",
                        "999", "创建测试音频文件错误");
                return;

            }
            // Caps the recording length before starting; a recording that ends without
            // stopTestMicrophone is handled as a timeout in testMicRecordCompleted.
            mTmgContext.GetPTT().SetMaxMessageLength(180000);
            mTmgContext.GetPTT().StartRecording(mTestRecordFilePath);
            BaseUtil.d(TAG, "startTestRecord 音量");
            //清除测试麦克风任务
            clearTestMicScheduledTask();
            //开始测试麦克风
            mIsTestMicroRuning = true;
            // Success is sent after the running flag is set, so a start that arrives now is
            // refused as a repeat.
            NotifyGameHandler.getInstanse()
                    .notifyGame("1", "startTestMicrophone", "开始测试麦克风成功");
            Map<String, Object> event = new HashMap<>();
            event.put("interval", mTestMicroInterval);
            ShushuLogManager.getInstance().reportEvent(
                    "gme_start_test_microphone_success", mTestMicParamMap, null, event);
            //设置定时任务，持续获取音量值
            mTestMicrophoneTask = mScheduler.scheduleWithFixedDelay(() -> {
                // Test ticks only report the level; unlike the room task, they never touch audio
                // sending.
                int micLevel = mTmgContext.GetAudioCtrl().GetMicLevel();
                BaseUtil.d(TAG, "startTestRecord 测试音量>" + micLevel);
                notifyGameRecvMicLevel(micLevel);
            }, 0, mTestMicroInterval, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            BaseUtil.d(TAG, "startTestRecord 异常>" + e.getMessage());
            NotifyGameHandler.getInstanse()
                    .notifyGame("999", "startTestMicrophone",
                            "测试麦克风开启异常");
            ShushuLogManager.getInstance().reportFailure("gme_start_test_microphone_fail", "",
                    "999", "测试麦克风开启异常:" + e.getMessage());
        }
    }

    /**
     * 停止测试麦克风
     */
    public void stopTestMicrophone() {
        // A stop with no test running is answered with 999 and does nothing else.
        if (!mIsTestMicroRuning) {
            BaseUtil.d(TAG, "stopTestMicrophone 测试麦克风功能未开启，无需停止！");
            NotifyGameHandler.getInstanse()
                    .notifyGame("999", "stopTestMicrophone", "测试麦克风功能未开启，无需停止！");
            ShushuLogManager.getInstance().reportFailure("gme_stop_test_microphone_fail",
                    null, "999", "测试麦克风功能未开启，无需停止！");
            return;
        }
        // Success is reported at once, but StopRecording runs one second later on the main thread,
        // after the level task has already been cancelled.
        NotifyGameHandler.getInstanse()
                .notifyGame("1", "stopTestMicrophone", "停止测试麦克风成功");
        //停止后清楚测试麦克风定时任务
        clearTestMicScheduledTask();
        //标记为主动停止，录音完成时不再按超时处理
        mIsInvokedStopTestMic = true;
        //延迟一秒调用停止录音方法
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks again because testMicRecordCompleted may have ended the test during the
                // one-second delay.
                if (!mIsTestMicroRuning) {
                    BaseUtil.d(TAG, "stopTestMicrophone 测试麦克风功能未开启，无需停止！");
                    ShushuLogManager.getInstance().reportFailure("gme_stop_test_microphone_fail",
                            null, "999", "测试麦克风功能未开启，无需停止！");
                    return;
                }

                ShushuLogManager.getInstance().reportEvent("gme_stop_test_microphone_start", null);

                if (mTmgContext == null) {
                    BaseUtil.d(TAG, "stopTestMicrophone tmg 为空");
                    return;
                }

                try {
                    // A failure here is only reported; mIsTestMicroRuning stays true until
                    // testMicRecordCompleted runs.
                    mTmgContext.GetPTT().StopRecording();
                } catch (Exception e) {
                    BaseUtil.d(TAG, "停止测试麦克风方法异常》" + e.getMessage());
                    ShushuLogManager.getInstance().reportFailure("gme_stop_test_microphone_fail",
                            null, "999",
                            "stopTestMicrophone异常》" + e.getMessage());
                }
            }
        }, 1000);
    }

    /**
     * Finishes a test. A recording that ended without stopTestMicrophone is reported to the game
     * as a timeout stop. In every case the file is deleted, the room microphone is restored if
     * needed, and the flags are cleared.
     */
    public void testMicRecordCompleted() {
        try {
            if (!mIsInvokedStopTestMic) {
                //非主动调用停止测试麦克风 为系统触发了测试回调
                BaseUtil.d(TAG, "testMicRecordCompleted 测试时间超时停止测试麦克风");
                NotifyGameHandler.getInstanse().notifyGame(
                        "1", "stopTestMicrophone", "测试超时停止测试");
                //清楚测试麦克风定时任务
                clearTestMicScheduledTask();
            }

            BaseUtil.d(TAG, "testMicRecordCompleted");
            //测试录音完成，删除测试音频
            FileUtil.deleteFile(null, mTestRecordFilePath);

            // mIsNeedRecoverMicOpen is not cleared here, so the next test mutes and restores the
            // room microphone again.
            if (mIsNeedRecoverMicOpen) {
                //恢复语音房麦克风状态
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("enable", "1");

                try {
                    RealTimeVoiceHandler.getInstanse().dispatcherMethod("enableMic", paramMap);
                    BaseUtil.d(TAG, "testMicRecordCompleted 恢复语音房麦克风开启状态");
                } catch (Exception e) {
                    BaseUtil.d(TAG, "开始测试麦克风，语音房关麦调用异常");
                }
            }

            BaseUtil.d(TAG, "testMicRecordCompleted sucess");
            // The running flag is cleared only after cleanup; an exception earlier in this block
            // leaves it true, and new starts are then refused.
            mIsTestMicroRuning = false;
            //重置主动停止标记
            mIsInvokedStopTestMic = false;
            ShushuLogManager.getInstance().reportEvent("gme_stop_test_microphone_success", null);
        } catch (Exception e) {
            BaseUtil.d(TAG, "testMicRecordCompleted 异常》" + e.getMessage());
            ShushuLogManager.getInstance().reportFailure("gme_stop_test_microphone_fail",
                    null, "999",
                    "testMicRecordCompleted异常》" + e.getMessage());
        }
    }

    /**
     * 清除测试麦克风任务
     */
    private void clearTestMicScheduledTask() {
        // Same cancel-then-null pattern as clearRecvMicScheduledTask.
        try {
            if (mTestMicrophoneTask != null && !mTestMicrophoneTask.isCancelled()) {
                mTestMicrophoneTask.cancel(true);
                BaseUtil.d(TAG, "测试麦克风定时器任务取消");
            }
        } catch (Exception ignored) {
        }

        mTestMicrophoneTask = null;
    }

    /**
     * 设置开启麦克风音量阈值
     *
     * @param paramMap 存放参数
     */
    public void setActivateMicLevel(Map<String, Object> paramMap) {
        ShushuLogManager.getInstance().reportEvent("gme_set_activate_mic_level_start", paramMap);

        // A missing key gives the text "null"; whichever check rejects it, the threshold stays
        // unchanged and the game gets code 2.
        String[] params = {String.valueOf(paramMap.get("level"))};
        //缺少level时，不设置阈值
        if (PreCheck.isAnyBlankOrNull(params)) {
            NotifyGameHandler.getInstanse()
                    .notifyGame("2", "setActivateMicLevel", "音量阈值level缺失");
            ShushuLogManager.getInstance().reportFailure("gme_set_activate_mic_level_fail",
                    paramMap, "2", "音量阈值level缺失");
            return;
        }

        try {
            // Stored before the duration is read; a value below 1 turns gating off in
            // enableAudioSend.
            mMicThresholdValue = Integer.parseInt(params[0]);
        } catch (NumberFormatException e) {
            BaseUtil.d(TAG, "setActivateMicLevel 解析level异常");
            ShushuLogManager.getInstance().reportFailure("gme_set_activate_mic_level_fail",
                    paramMap, "999",
                    "level解析异常》" + e.getMessage());
            NotifyGameHandler.getInstanse()
                    .notifyGame("2", "setActivateMicLevel", "音量阈值level解析失败");
            return;
        }

        //持续时间
        params = new String[]{String.valueOf(paramMap.get("duration"))};
        if (!PreCheck.isAnyBlankOrNull(params)) {
            try {
                // Unparsable text keeps the old duration. Zero or less is accepted;
                // startRecvMicLevel uses 1000 only for the first countdown, while a loud tick
                // reloads the raw value, so with 0 the next quiet tick disables sending.
                mMicThresholdValueDuration = Integer.parseInt(params[0]);
            } catch (NumberFormatException e) {
                BaseUtil.d(TAG, "setActivateMicLevel 解析duration异常");
            }
        }

        // Success is reported even when duration parsing failed.
        NotifyGameHandler.getInstanse()
                .notifyGame("1", "setActivateMicLevel", "设置成功");
        Map<String, Object> event = new HashMap<>();
        event.put("duration", mMicThresholdValueDuration);
        ShushuLogManager.getInstance().reportEvent("gme_set_activate_mic_level_success",
                paramMap, null, event);
    }

    /**
     * 通知监听器回调麦克风音量
     *
     * @param micLevelValue 获取到的音量值
     */
    private void notifyGameRecvMicLevel(final int micLevelValue) {
        // Called from scheduler threads; the level is sent on the main thread as a string under
        // "micLevel".
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("micLevel", "" + micLevelValue);
                NotifyGameHandler.getInstanse().notifyGame("1", "recvMicLevel", resultMap);
            }
        });
    }

    /**
     * 重置所有参数
     */
    public void reset() {
        // Clears the threshold settings and both tasks and closes the mic state.
        // mTestMicroInterval, mIsTestMicroRuning, mIsDelayStartTestRecord, the context and the
        // test file are left as they are.
        BaseUtil.d(TAG, "调用reset重置参数");
        try {
            mRecvInterval = 0;
            mIsNeedRecoverMicOpen = false;
            mMicThresholdValue = 0;
            mMicThresholdValueDuration = 1000;
            mCloseMicSendTime = 1000;
            clearRecvMicScheduledTask();
            clearTestMicScheduledTask();
            mIsInvokedStopTestMic = false;
            //恢复原始状态
            RealTimeVoiceHandler.getInstanse().setMicState(GMEConstants.MIC_CLOSE_STATE);
        } catch (Exception e) {
            BaseUtil.d(TAG, "调用reset异常》" + e.getMessage());
        }
    }

    /**
     * 生成测试完成音频文件路径地址
     *
     * @return 测试音频文件路径
     */
    private String buildTestRecordFilePath(Context context) {
        //构造保存录音的路径
        String filepath = context.getFilesDir() + "/record/gme/";
        // A failure while preparing the directory is only printed; the path is still returned.
        try {
            FileUtil.isExistDir(filepath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PreCheck.isAnyBlankOrNull(filepath)) {
            return "";
        }
        // The name is "microphonetest" plus the current time in milliseconds plus ".ogg", so each
        // test gets a fresh file.
        String oggPath = filepath + "microphonetest";
        oggPath += System.currentTimeMillis();
        // Also stores the path in mTestRecordFilePath before returning it.
        return (mTestRecordFilePath = (oggPath + ".ogg"));
    }
}
