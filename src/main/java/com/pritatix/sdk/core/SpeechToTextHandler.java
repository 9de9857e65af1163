/*
 * Records push-to-talk voice messages for the game and turns them into checked text. A recording
 * is made to an .ogg file through the PTT interface of the ITMGContext. Completion events arriving
 * in OnEvent then chain upload, speech-to-text and a sensitive-word check on a server, and
 * accepted audio is posted to a voice-saving service before path, id and text go back to the game.
 * The same handler also plays, downloads and measures recorded files and reads mic and speaker
 * levels. Calls enter through dispatcherMethod, results leave through NotifyGameHandler, and each
 * step is also reported to ShushuLogManager. initVoice must run before any dispatch, and
 * setITMGContext and setUseridAndOpenid before recording, because mfilePath, mfileId and
 * lastStopRecordParams carry one recording across the asynchronous callbacks.
 */
package com.pritatix.sdk.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.ArrayMap;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;
import com.gme.av.jni.GMESDKAudioJni;
import com.google.gson.Gson;
import com.melleria.sdk.http.util.ObjectUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.GME;
import com.pritatix.sdk.plug.GMEConstants;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Process-wide singleton. Its constructor registers it with TMGCallbackDispatcher, so TMG events
 * are delivered to OnEvent until onDestroy unregisters it.
 */
public class SpeechToTextHandler implements TMGDispatcherBase {

    /**
     * Created only in initVoice; until then the two level getters throw IllegalStateException
     * instead of returning a level.
     */
    private GMESDKAudioJni mAudioJni;
    private ITMGContext mTmgContext;
    private Context mContext;

    /**
     * mUserId goes into recording file names and into both request signatures. mOpenId goes into
     * file names and is split by getRoleId.
     */
    private String mUserId;
    private String mOpenId;
    /**
     * Key mixed into the MD5 sign of the sensitive-text request; chosen per game in initVoice and
     * replaced by the configured safe key when that is non-blank.
     */
    private String mreqKey;

    /**
     * Server id and local path of the current recording. startRecordTotext sets the path and
     * clears the id, and later PTT events overwrite both.
     */
    private String mfileId;
    private String mfilePath;

    /**
     * Base URLs and the recording directory, all filled in by initVoice; requests built before it
     * runs would start with "null".
     */
    private String CHECK_URL;
    private String UPLOAD_URL;
    private String DEFAULT_PCM_FILE_PATH;
    /**
     * Recording limit in seconds applied when the game passes no duration; 55 becomes 55000 ms for
     * SetMaxMessageLength.
     */
    private static final int DEFAULT_RECORD_TIME_OUT = 55;

    /**
     * Runtime permissions that must all be granted before recording starts; checked by
     * hasPermission().
     */
    String pers[] = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Private so only the holder below creates the instance, and registration with the dispatcher
     * happens exactly once.
     */
    private SpeechToTextHandler() {
        TMGCallbackDispatcher.getInstance().registerSubDispatcher(this);
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on first access to this nested class, giving lazy,
     * thread-safe creation without explicit locking.
     */
    private static class SpeechToTextHandlerHolder {
        private final static SpeechToTextHandler INSTANCE = new SpeechToTextHandler();
    }

    /**
     * Each call returns the same instance; initVoice still has to be called on it before the
     * handler is usable.
     */
    public static SpeechToTextHandler getInstanse() {
        return SpeechToTextHandlerHolder.INSTANCE;
    }

    //线程池
    private ThreadPoolExecutor mExecutor = null;

    /**
     * Copy of the parameters passed to the last stopRecordTotext. OnEvent and
     * sendSuccessBystopRecord add filePath and fileId to it, and each failure report of the
     * record-to-text chain sends a fresh copy, so a later stop cannot change a report already
     * handed over.
     */
    private Map<String, Object> lastStopRecordParams = new HashMap<>();

    /**
     * Takes the role id from mOpenId when it has exactly two parts around a literal "||". For
     * "u1||r9" the split gives ["u1","r9"] and "r9" is returned. For "abc" (one part) or "a||b||c"
     * (three parts) it returns "". A null mOpenId throws, which uploadFile's catch turns into a
     * send failure.
     */
    private String getRoleId() {
        String roleId = "";
        String[] arr = mOpenId.split("\\|\\|");
        if (arr.length == 2) {
            roleId = arr[1];
        }
        return roleId;
    }

    /**
     * Must be called once before any dispatch. It prepares the recording directory, reads the two
     * base URLs, picks the check key, builds the worker pool and creates the audio JNI object.
     */
    public void initVoice(Context context) {
        mContext = context;
        // Recordings and downloads are kept under the app's private files directory, in
        // record/gme/.
        DEFAULT_PCM_FILE_PATH = mContext.getFilesDir() + "/record/gme/";
        try {
            // A failure to create the directory is only printed; recording into a missing
            // directory would then fail inside StartRecording.
            FileUtil.isExistDir(DEFAULT_PCM_FILE_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CHECK_URL = SdkConfigManager.getInstanse().getSafeUrl();
        UPLOAD_URL = SdkConfigManager.getInstanse().getSkyeyeServiceUrl();

        // Start empty, take a per-game default key, then let a non-blank configured safe key
        // override it; with neither, the sign is computed over an empty key.
        mreqKey = "";
        if ("wd".equals(SdkConfigManager.getInstanse().getGame())) {
            mreqKey = "YOUR_WD_SAFE_KEY";
        } else if ("jmzy".equals(SdkConfigManager.getInstanse().getGame())) {
            mreqKey = "YOUR_JMZY_SAFE_KEY";
        }

        if (!PreCheck.isAnyBlankOrNull(SdkConfigManager.getInstance().getSafeKey())) {
            mreqKey = SdkConfigManager.getInstance().getSafeKey();
        } else {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "未设置敏感词检测key!");
        }

        // 当前线程池数量为0时，会直接创建线程，线程数量不够则直接新建，超过60秒未执行则会回收
        mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());

        // Gives the mic and speaker level getters their backing object.
        mAudioJni = new GMESDKAudioJni(0);
    }

    /**
     * Must be set before any dispatch that touches the PTT or audio controller, otherwise those
     * branches throw.
     */
    public void setITMGContext(ITMGContext context) {
        mTmgContext = context;
    }

    /**
     * Both values feed file names and signatures, so they should be set before recording starts.
     */
    public void setUseridAndOpenid(String userid, String openid) {
        mUserId = userid;
        mOpenId = openid;
    }

    /**
     * After this, PTT events no longer reach OnEvent, so a recording still in progress will not
     * finish its upload and check chain.
     */
    public void onDestroy() {
        TMGCallbackDispatcher.getInstance().unregisterSubDispatcher(this);
    }

    /**
     * Routes a game call by method name. Calls with required string arguments are checked first: a
     * null or blank argument sends code "2" to the game, reports the failure, and returns without
     * calling the worker. A non-string value fails the cast and the exception propagates to the
     * caller. An unknown name sends "2" under "no-method" with the parameters as JSON.
     */
    public void dispatcherMethod(final String method, final Map<String, Object> eventParams) throws Exception {
        switch (method) {
            case "playRecordAudio":
                String[] playArgs = {(String) eventParams.get("filePath"), (String) eventParams.get("voiceType")};
                if (PreCheck.isAnyBlankOrNull(playArgs)) {
                    NotifyGameHandler.getInstanse().notifyGame("2", method, "filePath/voiceType 参数为空");
                    ShushuLogManager.getInstance().reportFailure("gme_play_record_fail", eventParams, "2", "filePath/voiceType 参数为空");
                    return;
                }
                playRecordAudio(playArgs[0], playArgs[1], eventParams);
                break;
            case "stopPlayRecordAudio":
                ShushuLogManager.getInstance().reportEvent("gme_stop_play_record_start", null);
                stopPlayRecordAudio();
                break;
            case "startRecordTotext":
                ShushuLogManager.getInstance().reportEvent("gme_start_recordtotext_start", eventParams);
                try {
                    // Chooses the maximum recording length in milliseconds. A String is parsed and
                    // a Number truncated; any other type keeps the 55-second default. Values 1 to
                    // 179 map to seconds × 1000 (30 → 30000). Values of 180 or more are capped at
                    // 180000. Zero or negative values skip the call, so the previously set limit
                    // stays. A missing key sets 55000. An unparseable string throws into the outer
                    // catch.
                    if (eventParams.containsKey("duration") && eventParams.get("duration") != null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "开始录音时传入的最大录音时长：" + eventParams.get("duration"));
                        Object value = eventParams.get("duration");
                        int duration = DEFAULT_RECORD_TIME_OUT;
                        if (value instanceof String) {
                            duration = Integer.parseInt((String) value);
                        } else if (value instanceof Number) {
                            duration = ((Number) value).intValue();
                        }

                        if (duration > 0 && duration < 180) {
                            mTmgContext.GetPTT().SetMaxMessageLength(duration * 1000);
                        }

                        if (duration >= 180) {
                            //最长3分钟
                            mTmgContext.GetPTT().SetMaxMessageLength(180000);
                        }

                    } else {
                        //小于等于55秒
                        mTmgContext.GetPTT().SetMaxMessageLength(55000);
                    }

                    // Without microphone permission the game gets "997" at once, a permission
                    // request is shown, and this call returns without recording whatever the user
                    // chooses. The game has to call startRecordTotext again after a grant.
                    if (!hasPermission()) {
                        NotifyGameHandler.getInstanse().notifyGame("997", method, "未授予麦克风权限");
                        JSONObject data = new JSONObject();
                        data.put("permission", "microphone");
                        data.put("message", "为保证您正常使用语音功能，需要您授予麦克风权限");
                        PermissionHelper.getInstance().requestPermission(mContext, data.toString(), new Callable() {
                            @Override
                            public void call(Object o) {
                                try {
                                    // String.valueOf turns a null result into "null", so only the
                                    // value "1" counts as granted. Anything else is reported as
                                    // failure "998".
                                    if (!"1".equals(String.valueOf(o))) {
                                        //授权失败回调,
                                        String errorCode = "998";
                                        ShushuLogManager.getInstance().reportFailure("gme_start_recordtotext_fail", eventParams, errorCode,
                                                ResUtil.getString(mContext, "lt_request_permission_msg2"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ShushuLogManager.getInstance().reportFailure("gme_start_recordtotext_fail", eventParams, "999", "授权回调异常:" + e.getMessage());
                                }
                            }
                        });
                        return;
                    }

                    startRecordTotext(eventParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("998", method, "申请麦克风权限异常，请重试");
                    ShushuLogManager.getInstance().reportFailure("gme_start_recordtotext_fail", eventParams, "998", "申请麦克风权限异常，请重试:" + e.getMessage());
                }
                break;
            case "stopRecordTotext":
                ShushuLogManager.getInstance().reportEvent("gme_stop_record_start", eventParams);
                stopRecordTotext(eventParams);
                break;
            case "cancelRecordTotext":
                ShushuLogManager.getInstance().reportEvent("gme_cancel_record_start", eventParams);
                cancelRecordTotext(eventParams);
                break;
            case "downloadRecordAudio":
                String[] downloadArgs = {(String) eventParams.get("fileId")};
                if (PreCheck.isAnyBlankOrNull(downloadArgs)) {
                    NotifyGameHandler.getInstanse().notifyGame("2", method, "fileId 参数为空");
                    ShushuLogManager.getInstance().reportFailure("gme_download_record_fail", eventParams, "2", "fileId 参数为空");
                    return;
                }
                downloadRecordAudio(downloadArgs[0], eventParams);
                break;
            case "getAudioDuration":
                String[] durationArgs = {(String) eventParams.get("filePath")};
                if (PreCheck.isAnyBlankOrNull(durationArgs)) {
                    NotifyGameHandler.getInstanse().notifyGame("2", method, "filePath 参数为空");
                    ShushuLogManager.getInstance().reportFailure("gme_get_record_duration_fail", eventParams, "2", "filePath 参数为空");
                    return;
                }
                getAudioDuration(durationArgs[0], eventParams);
                break;
            default:
                BaseUtil.logErrorMsg("com.pritatix.sdk", "调用Start失败，未找到相关方法");
                NotifyGameHandler.getInstanse().notifyGame("2", "no-method", JsonUtil.getInstance().toJson(eventParams));
        }
    }

    /**
     * Starts a PTT recording unless the microphone is already open for real-time voice, which gets
     * error "1102". Results are reported at once, and the recording's completion arrives later as
     * a PTT event in OnEvent.
     */
    private void startRecordTotext(Map<String, Object> eventParams) {
        // 麦克风已打开说明正在进行实时语音
        if (mTmgContext.GetAudioCtrl().GetMicState() == 1) {
            String errorCode = "1102";
            NotifyGameHandler.getInstanse().notifyGame(errorCode, "startRecordTotext", "当前正在进行实时语音识别，请稍后再试");
            ShushuLogManager.getInstance().reportFailure("gme_start_recordtotext_fail", eventParams, errorCode, "当前正在进行实时语音识别，请稍后再试");
            return;
        }

        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "开始录音");

            // Unique name per recording: user id, open id and the current milliseconds. For user
            // "42", open id "a||7" and time 1000 the file is DEFAULT_PCM_FILE_PATH +
            // "42_a||7_1000.ogg".
            String tempFileKey = mUserId + "_" + mOpenId + "_" + System.currentTimeMillis();
            String fileName = DEFAULT_PCM_FILE_PATH + tempFileKey + ".ogg";
            int ret = mTmgContext.GetPTT().StartRecording(fileName);
            // Only on success is the new path remembered and the previous server id cleared. This
            // keeps the later check request from carrying a stale id; on failure the old values
            // remain.
            if (ret == 0) {
                mfilePath = fileName;
                mfileId = null;
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "startRecordTotext", "success");
                ShushuLogManager.getInstance().reportSuccess("gme_start_recordtotext_success", eventParams);
            } else {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "startRecordTotext", "startRecordTotext error errorcode: " + ret);
                ShushuLogManager.getInstance().reportFailure("gme_start_recordtotext_fail", eventParams, ret, "startRecordTotext error errorcode: " + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "startRecordTotext", "startRecordTotext 异常");
            ShushuLogManager.getInstance().reportFailure("gme_start_recordtotext_fail", eventParams, "999", "startRecordTotext 异常:" + e.getMessage());
        }
    }

    /**
     * Cancels the current recording. Only the synchronous return code is reported.
     */
    private void cancelRecordTotext(Map<String, Object> eventParams) {
        try {
            int ret = mTmgContext.GetPTT().CancelRecording();
            if (ret == 0) {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "cancelRecordTotext", "success");
                ShushuLogManager.getInstance().reportSuccess("gme_cancel_record_success", eventParams);
            } else {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "cancelRecordTotext", "cancelRecordTotext error errorcode: " + ret);
                ShushuLogManager.getInstance().reportFailure("gme_cancel_record_fail", eventParams, ret, "cancelRecordTotext error errorcode: " + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "cancelRecordTotext", "cancelRecordTotext 异常");
            ShushuLogManager.getInstance().reportFailure("gme_cancel_record_fail", eventParams, "999", "cancelRecordTotext 异常:" + e.getMessage());
        }
    }

    /**
     * Snapshots the game's parameters so the asynchronous record-complete, upload and text events
     * can attach them to their reports. A null map is stored as an empty one so those copies never
     * fail.
     */
    private void stopRecordTotext(Map<String, Object> eventParams) {
        if (eventParams != null) {
            lastStopRecordParams = new HashMap<>(eventParams);
        } else {
            lastStopRecordParams = new HashMap<>();
        }

        try {
            // A zero return sends nothing to the game here; success is reported later, when the
            // RECORD_COMPLETE to SPEECH2TEXT_COMPLETE chain in OnEvent finishes.
            int ret = mTmgContext.GetPTT().StopRecording();
            if (ret != 0) {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "stopRecordTotext", "stopRecordTotext error errorcode: " + ret);
                ShushuLogManager.getInstance().reportFailure("gme_stop_record_fail", eventParams, ret, "stopRecordTotext error errorcode: " + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "stopRecordTotext", "stopRecordTotext 异常");
            ShushuLogManager.getInstance().reportFailure("gme_stop_record_fail", eventParams, "999", "stopRecordTotext 异常:" + e.getMessage());
        }
    }

    /**
     * Stops file playback and reports the synchronous return code. PLAY_COMPLETE may also report
     * under the same method name.
     */
    private void stopPlayRecordAudio() {
        try {
            int ret = mTmgContext.GetPTT().StopPlayFile();
            if (ret == 0) {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "stopPlayRecordAudio", "success");
                ShushuLogManager.getInstance().reportSuccess("gme_stop_play_record_success", null);
            } else {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "stopPlayRecordAudio", "stopPlayRecordAudio error errorcode: " + ret);
                ShushuLogManager.getInstance().reportFailure("gme_stop_play_record_fail", null, ret, "stopPlayRecordAudio error errorcode: " + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "stopPlayRecordAudio", "stopPlayRecordAudio 异常");
            ShushuLogManager.getInstance().reportFailure("gme_stop_play_record_fail", null, "999", "stopPlayRecordAudio 异常:" + e.getMessage());
        }
    }

    /**
     * The first argument is the file path from the game's "filePath" parameter. When called
     * without event parameters, a minimal map is built so the reports still carry path and voice
     * type.
     */
    private void playRecordAudio(String fileId, String voiceType, Map<String, Object> eventParams) {
        if (eventParams == null) {
            eventParams = GME.paramsOf("filePath", fileId, "voiceType", voiceType);
        }
        ShushuLogManager.getInstance().reportEvent("gme_play_record_start", eventParams);
        try {
            // voiceType is an index into the enum's declared order. "0" selects the first
            // constant; a non-numeric value or an index past the last constant throws and is
            // reported as "999".
            ITMGType.ITMG_VOICE_TYPE voice_type = ITMGType.ITMG_VOICE_TYPE.values()[Integer.parseInt(voiceType)];
            // Success is sent as soon as this call returns without throwing. The end of playback
            // arrives later as PTT_PLAY_COMPLETE in OnEvent.
            mTmgContext.GetPTT().PlayRecordedFile(fileId, voice_type);
            NotifyGameHandler.getInstanse().notifyGame("1", "playRecordAudio", "success");
            ShushuLogManager.getInstance().reportSuccess("gme_play_record_success", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "playRecordAudio", "playRecordAudio 异常");
            ShushuLogManager.getInstance().reportFailure("gme_play_record_fail", eventParams, "999", "playRecordAudio 异常:" + e.getMessage());
        }
    }

    /**
     * Receives all TMG events routed by the dispatcher; only the PTT types below are handled,
     * others are ignored. Synchronized on the handler, the same lock sendSuccessBystopRecord uses
     * for lastStopRecordParams. A missing "result" extra reads as 999.
     */
    @Override
    public synchronized void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        try {
            int result = data.getIntExtra("result", 999);
            String errorInfo = data.getStringExtra("error_info");

            if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING == eventType) {
                //实时语音和语音转文字需要互斥 实时语音录音时，不启用语音转文字功能
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "PTT streaming recognition is running, disable record-to-text.");
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE == eventType) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "PTT streaming recognition completed, code: " + result);
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_RECORD_FIRST_FRAME == eventType) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "PTT record first frame received.");
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE == eventType) {
                //录音完成事件
                BaseUtil.d("ActivateMic", "ppt_record_complete");
                // A running microphone test claims the finished recording. The test helper is told
                // it completed, and no upload or recognition follows.
                if (ActivateMicLevelHelper.getInstance().isTestMicroRuning()) {
                    //如果microHelper测试正在进行中，则直接将此录音结果转交给microHelper，不再进行下面的语音转文字操作
                    BaseUtil.d("ActivateMic", "ppt_record_complete 测试麦克风正在运行 通知完成mic测试");
                    ActivateMicLevelHelper.getInstance().testMicRecordCompleted();
                    return;
                }
                // Result 0 continues the chain, 4097 is reported to the game as code "2", and any
                // other code is forwarded with the event's error_info, or a generated message when
                // that is blank.
                if (result == 0) {
                    String fileID = data.getStringExtra("file_path");//录音文件文件名

                    // The event's file path replaces the one chosen in startRecordTotext, so later
                    // steps use the path the PTT layer reports.
                    mfilePath = fileID;
                    if (mfilePath != null) {
                        lastStopRecordParams.put("filePath", mfilePath);
                    }
                    //调用上传录音文件接口
                    int ret = mTmgContext.GetPTT().UploadRecordedFile(fileID);
                    if (ret != 0) {
                        NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret), "stopRecordTotext", "UploadRecordedFile error errorcode: " + ret);
                        //上报数据
                        ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                                ret, "UploadRecordedFile error errorcode: " + ret);
                    }
                } else if (result == 4097) {
                    NotifyGameHandler.getInstanse().notifyGame("2", "stopRecordTotext", "stopRecordTotext 参数为空");

                    //上报数据
                    ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                            "2", "stopRecordTotext 参数为空");

                } else {
                    NotifyGameHandler.getInstanse().notifyGame(result + "", "stopRecordTotext", "stopRecordTotext error errorCode:" + result);

                    String description = errorInfo;
                    if (PreCheck.isAnyBlankOrNull(description)) {
                        description = "stopRecordTotext error errorCode:" + result;
                    }

                    //上报数据
                    ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                            result, description);
                }
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_UPLOAD_COMPLETE == eventType) {
                //上传录音文件完成事件
                if (result != 0) {
                    NotifyGameHandler.getInstanse().notifyGame(result + "", "stopRecordTotext", "stopRecordTotext-UploadRecordedFile error errorCode:" + result);
                    ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                            result, "stopRecordTotext-UploadRecordedFile error errorCode:" + result);
                } else {
                    // The server's file id is stored even when blank, but is only copied into
                    // lastStopRecordParams when non-blank. SpeechToText is then called with it in
                    // either case.
                    String fileID = data.getStringExtra("file_id");
                    mfileId = fileID;
                    String[] fileIds = {fileID};
                    if (!PreCheck.isAnyBlankOrNull(fileIds)) {
                        lastStopRecordParams.put("fileId", mfileId);
                    }
                    //调用语音识别接口
                    int speechToText = mTmgContext.GetPTT().SpeechToText(fileID);
                    if (speechToText != 0) {
                        NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(speechToText), "stopRecordTotext", "stopRecordTotext-SpeechToText error errorcode: " + speechToText);
                        ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                                speechToText, "stopRecordTotext-SpeechToText error errorcode: " + speechToText);
                    }
                }
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_SPEECH2TEXT_COMPLETE == eventType) {
                //语音识别完成事件
                if (result != 0) {
                    NotifyGameHandler.getInstanse().notifyGame(result + "", "stopRecordTotext", "stopRecordTotext-SpeechToText error errorCode:" + result);
                    ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                            result, "stopRecordTotext-SpeechToText error errorCode:" + result);
                } else {
                    String mtext = data.getStringExtra("text");

                    String[] texts = {mtext};
                    // Null or blank recognised text ends the chain with code "20"; no check
                    // request is sent.
                    if (PreCheck.isAnyBlankOrNull(texts)) {
                        NotifyGameHandler.getInstanse().notifyGame("20", "stopRecordTotext", "语音内容为空");
                        ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", new HashMap<>(lastStopRecordParams),
                                "20", "语音内容为空");
                        return;
                    }

                    ShushuLogManager.getInstance().reportEvent("gme_check_sensitive_start", new HashMap<>(lastStopRecordParams));
                    // Hands the text to the worker pool and returns at once, so the network check
                    // does not run inside the event callback.
                    reqServer(mfilePath, mfileId, mtext);
                }
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_DOWNLOAD_COMPLETE == eventType) {
                // 下载录音文件完成事件
                if (result == 0) {
                    String filepath = data.getStringExtra("file_path");

                    Map<String, String> downloadRecordAudioMap = new ArrayMap<>();
                    downloadRecordAudioMap.put("filePath", filepath);
                    NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(result), "downloadRecordAudio", downloadRecordAudioMap);
                } else {
                    NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(result), "downloadRecordAudio", "downloadRecordAudio error errorCode:" + result);
                }
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE == eventType) {
                //播放录音完成事件
                if (result == 0) {
                    NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(result), "stopPlayRecordAudio", "success");

                    ShushuLogManager.getInstance().reportSuccess("gme_stop_play_record_success", null);
                } else {
                    NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(result), "stopPlayRecordAudio", "playRecordAudio error errorCode:" + result);

                    ShushuLogManager.getInstance().reportFailure("gme_stop_play_record_fail", null, result,
                            "playRecordAudio error errorCode:" + result);
                }
            }
        } catch (Exception e) {
            // Any exception while reading or handling an event is sent under "no-method" with
            // "999". It is reported as a stop-record failure whatever the event type was.
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "no-method", "回调数据未知错误");

            ShushuLogManager.getInstance().reportFailure("gme_stop_record_fail", new HashMap<>(lastStopRecordParams),
                    "999", "回调数据未知错误:" + e.getMessage());
        }
    }

    //录音成功，文本检测，
    private void reqServer(final String filePath,
                           final String fileId, final String content) {
        // Runs on the worker pool. It posts the recognised text as JSON to the sensitive-text
        // check and branches on the answer. Only code 1 goes on to upload the audio. Failures
        // reach the game under "stopRecordTotext": 1001 for an empty response, 1002 for non-zero
        // status, 1003 for an unknown code, 70028 for rejected text, 999 for exceptions.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = CHECK_URL + "/limit/sensitive/detection/text";
                    String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
                    Map<String, Object> params = new HashMap<>();
                    params.put("game", game);
                    params.put("sid", mUserId);
                    params.put("os", 1);
                    params.put("content", content);
                    params.put("channelId", PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
                    params.put("isYd", "2");
                    params.put("filePath", filePath);
                    params.put("fileId", fileId);
                    // Signature is the MD5 of game + user id + "%" + key. For game "g", user "42"
                    // and key K it hashes "g42%K", so the server can recompute it from the same
                    // fields and its own key.
                    params.put("sign", MD5Util.getMD5(game + mUserId + "%" + mreqKey));

                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/json");

                    HashMap<String, Object> monitorParams = new HashMap<>(params);
                    ShushuLogManager.getInstance().reportEvent("gme_check_sensitive_request_start", monitorParams, null, GME.paramsOf(
                            "url", url
                    ));

                    // Both numeric arguments are 2000; a null or empty map from the helper is
                    // treated below as failure 1001.
                    Map<String, Object> responeMap = HttpUtils.httpPostJson(Map.class, url, JsonUtil.getInstance().toJson(params), header,
                            2000, 2000);
                    if (responeMap == null || responeMap.size() < 1) {
                        NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "文本审核失败 1001");

                        ShushuLogManager.getInstance().reportEvent("gme_check_sensitive_request_fail", monitorParams, null, GME.paramsOf(
                                "url", url,
                                "status", 1001,
                                "fail_reason", "文本审核失败 1001"
                        ));

                        ShushuLogManager.getInstance().reportFailure("gme_check_sensitive_fail", monitorParams, "1001", "文本审核失败 1001");
                        return;
                    }

                    // The cast expects status as a Double, which is how Gson represents JSON
                    // numbers in an untyped map. A missing status, a missing data map or a
                    // non-Double value throws into the catch and is reported as "999".
                    int status = ((Double) responeMap.get("status")).intValue();
                    ShushuLogManager.getInstance().reportEvent("gme_check_sensitive_request_success", monitorParams, responeMap, GME.paramsOf(
                            "url", url,
                            "status", status
                    ));

                    if (status != 0) {
                        NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "文本审核失败 1002");

                        ShushuLogManager.getInstance().reportFailure("gme_check_sensitive_fail", monitorParams, status, "文本审核失败 1002");
                        return;
                    }

                    Map<String, Object> data = (Map<String, Object>) responeMap.get("data");
                    int code = ((Double) data.get("code")).intValue();
                    switch (code) {
                        // Text passed: the audio is uploaded on this same worker thread, and the
                        // game hears from uploadFile rather than from here.
                        case 1:
                            ShushuLogManager.getInstance().reportSuccess("gme_check_sensitive_success", monitorParams, data);

                            uploadFile(content, filePath);

                            break;
                        // Text allowed with flagged content: the game gets "70020" with the
                        // server's "text" as the sensitive part. The audio is not uploaded, so the
                        // returned fileId is the PTT server id.
                        case 2:
                            String sensitiveContent = (String) data.get("text");
                            if (sensitiveContent == null || sensitiveContent.length() < 1) {
                                sensitiveContent = "";
                            }

                            ShushuLogManager.getInstance().reportSuccess("gme_check_sensitive_success", monitorParams, data);

                            sendSuccessBystopRecord("70020", filePath, fileId, content, sensitiveContent);
                            break;
                        // Text rejected: the game gets "70028" and the local recording is deleted.
                        // A failed delete is not reported.
                        case 3:
                            NotifyGameHandler.getInstanse().notifyGame("70028", "stopRecordTotext", "文本审核不通过");

                            ShushuLogManager.getInstance().reportFailure("gme_check_sensitive_fail", monitorParams, "70028", "文本审核不通过");

                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            break;
                        default:
                            NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "文本审核失败 1003");

                            ShushuLogManager.getInstance().reportFailure("gme_check_sensitive_fail", monitorParams, "1003", "文本审核失败 1003");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NotifyGameHandler.getInstanse().notifyGame("999", "stopRecordTotext", "内容审核异常");

                    ShushuLogManager.getInstance().reportEvent("gme_check_sensitive_request_fail", GME.paramsOf(
                            "filePath", filePath,
                            "fileId", fileId,
                            "content", content
                    ), null, GME.paramsOf(
                            "url", CHECK_URL + "/limit/sensitive/detection/text",
                            "status", 999,
                            "fail_reason", "内容审核异常"
                    ));
                }

            }
        });
    }

    /**
     * Called only from reqServer's worker thread after the text passed. It posts the whole audio
     * file with form fields to the voice-saving service. On status 0 it returns code "1" to the
     * game, using the service's "oss" value as fileId. A non-zero status sends the server message
     * (or "upload fail") with code "3", and any exception sends "3" with a retry message.
     */
    private void uploadFile(final String content, String filePath) {
        String url = UPLOAD_URL + "/voice/saveVoice";
        Map<String, Object> monitorParams = new HashMap<>();
        // status and monitorParams start with defaults so the catch can report even when a step
        // before the request throws; the map is still empty then.
        int status = 999;
        Map<String, Object> resultmap = null;
        try {
            Gson gson = new Gson();
            // The file is read fully into memory. A read failure gives null, the upload then
            // fails, and the empty result is thrown below.
            byte[] fileData = getBytesByFile(filePath);
            // File name is the text after the last '/': ".../gme/42_a||7_1000.ogg" gives
            // "42_a||7_1000.ogg"; a path without '/' is used whole.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);

            String roleId = getRoleId();

            Map<String, Object> myParams = new ArrayMap<>();
            myParams.put("roleId", roleId);
            myParams.put("sid", mUserId);
            myParams.put("game", game);
            myParams.put("channelNo", channelNo);
            myParams.put("content", content);
            // Signature is the MD5 of channel + user id + game + role id + a fixed suffix, in that
            // order. Changing the order or any field changes the hash the service checks.
            myParams.put("sign", MD5Util.getMD5(channelNo + mUserId + game + roleId + "YOUR_UPLOAD_SIGN_SALT"));

            monitorParams = new HashMap<>(myParams);
            monitorParams.put("fileName", fileName);

            ShushuLogManager.getInstance().reportEvent("gme_upload_record_request_start", monitorParams, null, GME.paramsOf(
                    "url", url
            ));

            String result = httpPostUpload(url, fileName, myParams, fileData);
            if (result == null || result.length() < 1) {
                throw new Exception("发送语音异常，无数据");
            }

            // Gson parses JSON numbers in an untyped Map as Double, hence the Double cast. A
            // missing status throws into the catch.
            resultmap = gson.fromJson(result, Map.class);
            status = ((Double) resultmap.get("status")).intValue();

            if (status != 0) {
                String message = (String) resultmap.get("message");
                if (message == null || "".equals(message)) {
                    message = "upload fail";
                }

                NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", message);

                ShushuLogManager.getInstance().reportEvent("gme_upload_record_request_fail", monitorParams, null, GME.paramsOf(
                        "url", url,
                        "status", status,
                        "fail_reason", message
                ));

                return;
            }

            ShushuLogManager.getInstance().reportEvent("gme_upload_record_request_success", monitorParams, resultmap, GME.paramsOf(
                    "url", url,
                    "status", status
            ));

            String fileId = "";
            Object data = resultmap.get("data");

            Map<String, Object> dataMap;
            // The service's data may arrive either as a JSON string or as an object, so both are
            // normalised into a map before "oss" is read.
            if (data instanceof String) {
                dataMap = gson.fromJson((String) data, Map.class);
            } else {
                dataMap = (Map<String, Object>) data;
            }

            if (dataMap != null && dataMap.size() > 0) {
                fileId = (String) dataMap.get("oss");
            }

            // Code "1" with an empty sensitive part, so the game's result map carries no
            // "sensitive" key.
            sendSuccessBystopRecord("1", filePath, fileId, content, "");
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "发送语音失败，请重试");

            ShushuLogManager.getInstance().reportEvent("gme_upload_record_request_fail", monitorParams, null, GME.paramsOf(
                    "url", url,
                    "status", 999,
                    "fail_reason", "发送语音失败，请重试"
            ));

        }
    }


    /**
     * Sends the final record-to-text result to the game under "stopRecordTotext" with filePath,
     * fileId and content. "sensitive" is added only when non-blank. Also records path and id for
     * later reports. Called from worker threads, so the shared map is updated under the same lock
     * OnEvent holds.
     */
    private void sendSuccessBystopRecord(String code, String filePath, String fileId, String content, String sensitiveContent) {
        Map<String, String> stopRecordMap = new ArrayMap<>();
        stopRecordMap.put("filePath", filePath);
        stopRecordMap.put("fileId", fileId);
        stopRecordMap.put("content", content);
        if (!PreCheck.isAnyBlankOrNull(sensitiveContent)) {
            stopRecordMap.put("sensitive", sensitiveContent);
        }
        synchronized (this) {
            lastStopRecordParams.put("filePath", filePath);
            lastStopRecordParams.put("fileId", fileId);
        }
        Map<String, Object> monitorParams = GME.paramsOf("filePath", filePath, "fileId", fileId);

        NotifyGameHandler.getInstanse().notifyGame(code, "stopRecordTotext", stopRecordMap);

        ShushuLogManager.getInstance().reportSuccess("gme_stop_record_success", null, monitorParams);
    }


    /**
     * Treats fileID as a download address and fetches it over HTTP on the worker pool, not through
     * the PTT download. It reports "1" with local path and id, or "12293" on any failure.
     */
    private void downloadRecordAudio(final String fileID, Map<String, Object> eventParams) {
        if (eventParams == null) {
            eventParams = GME.paramsOf("fileId", fileID);
        }
        ShushuLogManager.getInstance().reportEvent("gme_download_record_start", eventParams);

        // Local name is the last path segment of the address. For "x/y/b.ogg" the file is
        // DEFAULT_PCM_FILE_PATH + "b.ogg"; with no '/', lastIndexOf gives -1 and the whole id is
        // used. Two addresses ending in the same name share one local file.
        final String localPath = DEFAULT_PCM_FILE_PATH + fileID.substring(fileID.lastIndexOf("/") + 1);
        final Map<String, Object> myEventParams = eventParams;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ShushuLogManager.getInstance().reportEvent("gme_download_record_request_start", null, null, GME.paramsOf(
                        "url", fileID
                ));

                try {
                    // The last argument is 5000. A null file is turned into an exception, so every
                    // failure goes through the single catch below.
                    File file = HttpUtils.httpGetFile(localPath, fileID, 5000);
                    if (file == null) {
                        throw new Exception("downloadRecordAudio error");
                    }

                    // The success report always uses status 200, since the helper returns only a
                    // file and no HTTP code.
                    ShushuLogManager.getInstance().reportEvent("gme_download_record_request_success", null, null, GME.paramsOf(
                            "url", fileID,
                            "status", 200
                    ));

                    String filePath = file.getAbsolutePath();
                    Map<String, String> downloadRecordAudioMap = new ArrayMap<>();
                    downloadRecordAudioMap.put("filePath", filePath);
                    downloadRecordAudioMap.put("fileId", fileID);
                    NotifyGameHandler.getInstanse().notifyGame("1", "downloadRecordAudio", downloadRecordAudioMap);

                    ShushuLogManager.getInstance().reportSuccess("gme_download_record_success", myEventParams, GME.paramsOf("filePath", filePath));
                } catch (Exception e) {
                    e.printStackTrace();
                    NotifyGameHandler.getInstanse().notifyGame("12293", "downloadRecordAudio", "downloadRecordAudio error");

                    ShushuLogManager.getInstance().reportEvent("gme_download_record_request_fail", myEventParams, null, GME.paramsOf(
                            "url", fileID,
                            "status", 12293,
                            "fail_reason", "downloadRecordAudio error"
                    ));
                }

            }
        });

    }

    /**
     * Runs synchronously on the caller's thread. The duration from the PTT layer is returned to
     * the game as a decimal string in a map under "duration".
     */
    private void getAudioDuration(final String filePath, Map<String, Object> eventParams) {
        if (eventParams == null) {
            eventParams = GME.paramsOf("filePath", filePath);
        }
        ShushuLogManager.getInstance().reportEvent("gme_get_record_duration_start", eventParams);

        try {
            int duration = mTmgContext.GetPTT().GetVoiceFileDuration(filePath);
            Map<String, String> getAudioDurationMap = new ArrayMap<>();
            getAudioDurationMap.put("duration", duration + "");
            NotifyGameHandler.getInstanse().notifyGame("1", "getAudioDuration", getAudioDurationMap);

            ShushuLogManager.getInstance().reportSuccess("gme_get_record_duration_success", eventParams, GME.paramsOf("duration", duration));
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", "getAudioDuration", "getAudioDuration 异常");

            ShushuLogManager.getInstance().reportFailure("gme_get_record_duration_fail", eventParams, "999", "getAudioDuration 异常:" + e.getMessage());
        }
    }

    /**
     * Reads the current microphone level from the audio JNI object; throws until initVoice has
     * created it.
     */
    public int getRecordMicLevel() {
        if (null != mAudioJni)
            return mAudioJni.GetMicLevel();
        else
            throw new IllegalStateException("Audio JNI not initialised");
    }

    /**
     * Same contract as getRecordMicLevel, for the speaker level.
     */
    public int getRecordSpeakerLevel() {
        if (null != mAudioJni)
            return mAudioJni.GetSpeakerLevel();
        else
            throw new IllegalStateException("Audio JNI not initialised");
    }

    /**
     * Reads a whole file into a byte array in 1 KB chunks. Any exception, such as a missing file,
     * is printed and null is returned instead of propagating.
     */
    public static byte[] getBytesByFile(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream bops = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];

            int len = -1;
            while ((len = fis.read(b)) != -1) {
                bops.write(b, 0, len);
            }
            fis.close();

            byte[] data = bops.toByteArray();
            bops.close();

            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends one multipart/form-data POST and returns the response body with line breaks removed,
     * or null on any exception. Each form field becomes its own part, followed by one binary part
     * named "file" and the closing boundary. Text is converted with the platform default charset,
     * UTF-8 on Android.
     */
    private String httpPostUpload(final String urlPath,
                                  final String fileName, final Map<String, Object> myParams, byte[] fileData) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        BufferedReader br = null;
        try {
            // The boundary includes the current milliseconds, so it changes between requests; it
            // must match the Content-Type header and every part delimiter below.
            String BOUNDARY = String.format("=========%s", System.currentTimeMillis());
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");

            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            dos = new DataOutputStream(conn.getOutputStream());

            byte[] boundaryBytes = ("--" + BOUNDARY + "\r\n").getBytes();

            // Values are written through %s, so non-string values such as numbers appear as their
            // toString() text.
            if (myParams != null && myParams.size() > 0) {
                for (Map.Entry<String, Object> item : myParams.entrySet()) {
                    String entryBoundaryStr = String.format(
                            "Content-Disposition: form-data; "
                                    + "name=\"%s\"\r\n\r\n"
                                    + "%s\r\n",
                            item.getKey(), item.getValue());
                    byte[] entryBoundaryBytes2 = entryBoundaryStr.getBytes();
                    dos.write(boundaryBytes);
                    dos.write(entryBoundaryBytes2);
                }
            }

            String fileEntryBoundaryStr = "Content-Disposition: form-data;" +
                    "name=\"file\";" + "filename=\"" + fileName + "\"\r\n";
            byte[] fileEntryBoundaryBytes = ("--" + BOUNDARY + "\r\n" + fileEntryBoundaryStr + "Content-Type:application/octet-stream\r\n\r\n").getBytes();

            dos.write(fileEntryBoundaryBytes);
            dos.write(fileData);

            // The CRLF ends the file bytes; the closing delimiter needs the extra "--" suffix for
            // the server to see the body as finished.
            byte[] fileEnderBoundaryBytes = "\r\n".getBytes();
            dos.write(fileEnderBoundaryBytes);
            String endBoundary = "--" + BOUNDARY + "--\r\n";

            dos.write(endBoundary.getBytes());
            dos.flush(); // 输出缓存

            dos.close(); // 关闭数据输出流

            StringBuffer buffer = new StringBuffer();
            // getInputStream throws for HTTP error statuses, which lands in the catch and yields
            // null.
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = "";
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }

            BaseUtil.logErrorMsg("com.pritatix.sdk", buffer.toString());
            return buffer.toString();
        } catch (Exception e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            // Closing again after the explicit close is harmless for the output stream. The
            // finally block also covers the paths where an exception skipped those closes.
            ObjectUtils.closeQuietly(dos);
            ObjectUtils.closeQuietly(br);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    private boolean hasPermission() {
        return hasPermission(pers);
    }

    /**
     * Returns false as soon as any listed permission is not granted. Below API 23 nothing is
     * checked and true is returned, since permissions there are granted at install.
     */
    private boolean hasPermission(String permissions[]) {
        boolean result = true;
        if (isLollipop()) {
            for (String permission : permissions) {
                if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * True on API 23 and above, the level where Context.checkSelfPermission and runtime permission
     * grants exist.
     */
    private boolean isLollipop() {
        return Build.VERSION.SDK_INT > 22;
    }

}
