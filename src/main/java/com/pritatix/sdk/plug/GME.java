/*
 * Bridges a game's string-based calls to a voice engine context. The host calls init once with an
 * Activity, then calls start with JSON such as {"method":"initAudio",...}. start routes the method
 * name to local handlers, a speech-to-text handler or a real-time voice handler. Each outcome is
 * sent to the game through NotifyGameHandler as a status string plus the method name, and is also
 * reported to ShushuLogManager. setCallback must come first, and initAudio must be accepted before
 * any speech or room method runs, since the mIsInit flag gates them; login, logout and Activity
 * lifecycle events arrive through PlugManager listeners.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.core.ActivateMicLevelHelper;
import com.pritatix.sdk.core.EnginePollHelper;
import com.pritatix.sdk.core.GMEAuthBufferHelper;
import com.pritatix.sdk.core.NotifyGameHandler;
import com.pritatix.sdk.core.RealTimeVoiceHandler;
import com.pritatix.sdk.core.ShushuLogManager;
import com.pritatix.sdk.core.SpeechToTextHandler;
import com.pritatix.sdk.core.TMGCallbackDispatcher;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in init as both a login listener and an Activity action listener, so onLogin,
 * onLogout and the lifecycle callbacks below are driven by PlugManager rather than by the game.
 */
public class GME extends ToolPlug implements PlugManager.IActivityActionListener, IOnLoginListener{
    /**
     * Method names handled directly by this class; each BaseMethod's callbackMethod equals its
     * key, so the game's reply carries the name it sent. These bypass the mIsInit check in start,
     * which is what lets initAudio run first.
     */
    private static final Map<String, BaseMethod> baseFunctions;
    /**
     * Names forwarded unchanged to the speech-to-text handler; start accepts them only after
     * initAudio was accepted.
     */
    private static final Set<String> astFunctions;
    /**
     * Names forwarded to the real-time voice handler, also gated on mIsInit. start checks
     * baseFunctions, then astFunctions, then this set, and the first match wins.
     */
    private static final Set<String> rtVoiceFunctions;

    /**
     * False only when the plug config's openSwitch is exactly "0"; while false, start rejects
     * every method except setCallback with status "30".
     */
    private Boolean enabled = true;
    private Activity mActivity;
    /**
     * Created at the end of init; stays null if init returned early on a blank appId or key, which
     * is why the lifecycle hooks null-check it.
     */
    private ITMGContext mTmgContext;

    /**
     * Set from onLogin, overridden by a non-blank userId passed to initAudio, and cleared on
     * logout.
     */
    private String mUserId;
    /**
     * Built by initAudio as zoneId||roleId and given to engine Init and both handlers; cleared by
     * unInitAudio and logout.
     */
    private String mOpenId;
    /**
     * These defaults remain only when the plug config is absent or empty; otherwise init replaces
     * them from the config keys appId and key.
     */
    private String appId = "YOUR_GME_APP_ID";
    private String key = "YOUR_GME_KEY";
    /**
     * Game callback stored by setCallback; start refuses all other methods while this is null.
     */
    private Callable<Object> mGlobalCallback;
    /**
     * True from an accepted initAudio (engine return 0 or 1003) until a successful unInitAudio;
     * gates the speech and room method groups.
     */
    private boolean mIsInit = false;

    static {
        // Built once at class load and wrapped unmodifiable, so the dispatch tables cannot change
        // at run time.
        Map<String, BaseMethod> base = new HashMap<String, BaseMethod>();
        base.put("initAudio", new BaseMethod(BaseMethodType.INIT_AUDIO, "initAudio"));
        base.put("unInitAudio", new BaseMethod(BaseMethodType.UNINIT_AUDIO, "unInitAudio"));
        base.put("getMicLevel", new BaseMethod(BaseMethodType.GET_MIC_LEVEL, "getMicLevel"));
        base.put("setMicVolume", new BaseMethod(BaseMethodType.SET_MIC_VOLUME, "setMicVolume"));

        base.put("getMicVolume", new BaseMethod(BaseMethodType.GET_MIC_VOLUME, "getMicVolume"));
        base.put("getSpeakerLevel", new BaseMethod(BaseMethodType.GET_SPEAKER_LEVEL, "getSpeakerLevel"));
        base.put("setSpeakerVolume", new BaseMethod(BaseMethodType.SET_SPEAKER_VOLUME, "setSpeakerVolume"));
        base.put("getSpeakerVolume", new BaseMethod(BaseMethodType.GET_SPEAKER_VOLUME, "getSpeakerVolume"));
        base.put("startTestMicrophone", new BaseMethod(BaseMethodType.START_TEST_MICROPHONE, "startTestMicrophone"));
        base.put("stopTestMicrophone", new BaseMethod(BaseMethodType.STOP_TEST_MICROPHONE, "stopTestMicrophone"));
        base.put("setActivateMicLevel", new BaseMethod(BaseMethodType.SET_ACTIVATE_MICLEVEL, "setActivateMicLevel"));
        base.put("pause", new BaseMethod(BaseMethodType.PAUSE_AUDIO, "pause"));
        base.put("resume", new BaseMethod(BaseMethodType.RESUME_AUDIO, "resume"));
        baseFunctions = Collections.unmodifiableMap(base);

        Set<String> astFuncts = new HashSet<String>();
        astFuncts.add("startRecordTotext");
        astFuncts.add("cancelRecordTotext");
        astFuncts.add("stopRecordTotext");
        astFuncts.add("downloadRecordAudio");
        astFuncts.add("playRecordAudio");
        astFuncts.add("stopPlayRecordAudio");
        astFuncts.add("getAudioDuration");
        astFunctions = Collections.unmodifiableSet(astFuncts);

        Set<String> rtVoiceFuncts = new HashSet<String>();
        rtVoiceFuncts.add("enterRoom");
        rtVoiceFuncts.add("exitRoom");
        rtVoiceFuncts.add("isRoomEntered");
        rtVoiceFuncts.add("switchRoom");
        rtVoiceFuncts.add("setVoiceType");
        rtVoiceFuncts.add("startRoomSharing");
        rtVoiceFuncts.add("stopRoomSharing");
        rtVoiceFuncts.add("addBlackList");
        rtVoiceFuncts.add("isInBlackList");
        rtVoiceFuncts.add("removeBlackList");
        rtVoiceFuncts.add("enableMic");
        rtVoiceFuncts.add("getMicState");
        rtVoiceFuncts.add("getSendStreamLevel");
        rtVoiceFuncts.add("enableSpeaker");
        rtVoiceFuncts.add("getSpeakerState");
        rtVoiceFuncts.add("getRecvLevel");
        rtVoiceFuncts.add("enableLoopBack");
        rtVoiceFuncts.add("changeRoomType");
        rtVoiceFuncts.add("getRoomType");
        rtVoiceFuncts.add("checkMicPermission");
        rtVoiceFunctions = Collections.unmodifiableSet(rtVoiceFuncts);
    }

    /**
     * 语音转文字
     */
    private final SpeechToTextHandler speechHandler = SpeechToTextHandler.getInstanse();
    /**
     * Handler instances from getInstanse; they receive the Context in init, ids and the engine
     * context in initAudio, and are torn down in onDestroy.
     */
    private final RealTimeVoiceHandler realTimeHandler = RealTimeVoiceHandler.getInstanse();

    /**
    * 插件初始化
    */
    @Override
    public void init(Context context) {
        // The Context must be an Activity or this cast throws out of init; the Activity is later
        // passed to startTestMicrophone.
        mActivity = (Activity)context;
        // After these registrations PlugManager delivers login, logout and lifecycle events to
        // this instance.
        PlugManager.getInstance().registerLoginListener(this);

        PlugManager.getInstance().registerActivityActionListener(this);
        NotifyGameHandler.getInstanse().setContext(context);

        //语音转文字
        speechHandler.initVoice(context);

        // The real-time handler gets the Context now, but start forwards calls to it only after
        // initAudio has also given it the engine context.
        realTimeHandler.initVoice(context);

        try{
            Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("GME"); // 配置文件插件Key

            // With no config the placeholder appId and key stay in place and the engine is still
            // created below.
            if(config != null && config.size() > 0){
                // The cast expects a string; any other type throws into the catch below, which
                // prints the trace and falls through to engine creation.
                String openSwitch = (String) config.get("openSwitch");
                // A missing openSwitch, "1" or "yes" all give true; only the exact text "0" gives
                // false.
                enabled = 	openSwitch == null || !openSwitch.equals("0") ? true : false;
                appId = String.valueOf(config.get("appId"));
                key = String.valueOf(config.get("key"));

                // Returning here skips engine creation entirely, so mTmgContext remains null.
                if(PreCheck.isAnyBlankOrNull(appId)) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "gme appId is not null !!!");
                    return;
                }

                if(PreCheck.isAnyBlankOrNull(key)) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "gme key is not null !!!");
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Engine setup: INFO log level for both arguments, all engine callbacks routed to
        // TMGCallbackDispatcher, and the mic-level helper given the same context for its tests.
        mTmgContext = ITMGContext.GetInstance(context);
        mTmgContext.SetLogLevel(ITMGType.ITMG_LOG_LEVEL.ITMG_LOG_LEVEL_INFO,
                ITMGType.ITMG_LOG_LEVEL.ITMG_LOG_LEVEL_INFO);
        mTmgContext.SetTMGDelegate(TMGCallbackDispatcher.getInstance());
        ActivateMicLevelHelper.getInstance().setITMGContext(mTmgContext);
    }



    /**
    * 插件启动，根据param中的"method"字段分发调用
    * @param param json字符串，示例：{"method":"methodName", "a":"1","b":"2"}
    */
    @Override
    public void start(Context context, Callable<Object> callback, String param){
        try {
            // A null param gets status "2" under the name "no-method", the same reply used for
            // parse failures and unknown names.
            if(param == null) {
                BaseUtil.logErrorMsg("com.pritatix.sdk", "param 参数不能为空！");
                ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail" ,param, "2","param 参数不能为空" );

                NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
                return;
            }

            BaseUtil.logErrorMsg("com.pritatix.sdk", "=================param: " + param);

            // 将param转换为Map
            Map<String, Object> paramMap = getParams(param);
            // getParams returns null on malformed JSON and an empty map for "{}"; both end here.
            if(paramMap == null || paramMap.size() < 1) {
                BaseUtil.logErrorMsg("com.pritatix.sdk", "参数解析异常，请检查！");
                ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail" ,param, "2","参数解析异常" );
                NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);

                return;
            }

            // After jsonToHashMap every value is a string, so this cast holds for any JSON type;
            // {"method":5} yields "5".
            String method = (String) paramMap.get("method");

            if(PreCheck.isAnyBlankOrNull(method)) {
                BaseUtil.logErrorMsg("com.pritatix.sdk", "method 不能为空！");
                ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail" , param,"2","method 不能为空" );
                NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
                return;
            }



            ShushuLogManager.getInstance().reportEvent("gme_deal_method_start" , param);

            //设置回调函数
            if("setCallback".equals(method)){
                // Runs ahead of the enabled and callback checks, so a callback can be registered
                // even while the plug is disabled and then receive the status "30" replies.
                mGlobalCallback = callback;
                NotifyGameHandler.getInstanse().setGlobalCallback(mGlobalCallback);

                // Sent right after the callback is handed to NotifyGameHandler, as the
                // "1"/"setCallback" confirmation.
                NotifyGameHandler.getInstanse().notifyGame("1", "setCallback", "success");

                ShushuLogManager.getInstance().reportSuccess("gme_set_callback_success" , param );
                return;
            }

            // 配置文件控制提前返回
            if (enabled == false) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "GME 插件未启用");
                ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail" , param,"30","功能不可用" );
                // Status "30" goes back under the requested method name, not "no-method".
                NotifyGameHandler.getInstanse().notifyGame("30", method, "功能不可用");
                return;
            }

            // This branch only logs and reports; unlike the other rejections it makes no
            // notifyGame call.
            if(mGlobalCallback == null){
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "============请先设置回调函数setCallback ！！！！！！==============");
                ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail",param , "2","未设置回调函数" );
                return;
            }

            // Base methods skip the mIsInit check below; initAudio needs that, and the getters and
            // setters in this group also run before init, reaching the engine context directly.
            BaseMethod baseMethod = baseFunctions.get(method);
            if(baseMethod != null){
                executeBaseMethod(baseMethod, method, paramMap);

                // Success here only means a handler was reached; each handler reports its own
                // result, and the game may still receive a failure status.
                ShushuLogManager.getInstance().reportSuccess("gme_deal_method_success" , param);
                return;
            }

            // Status "1101" covers every speech and room name before init, and also any unknown
            // name, because this check comes before the not-found reply.
            if(!mIsInit){
                NotifyGameHandler.getInstanse().notifyGame("1101",method, "未初始化（请检查是否已经调用initAudio）");
                return ;
            }


            //语音转文字
            if(astFunctions.contains(method)){
                // Forwarded with the full string map, including the method key itself.
                speechHandler.dispatcherMethod(method , paramMap);

                ShushuLogManager.getInstance().reportSuccess("gme_deal_method_success" , param);
                return ;
            }

            if(rtVoiceFunctions.contains(method)){
                realTimeHandler.dispatcherMethod(method , paramMap);

                ShushuLogManager.getInstance().reportSuccess("gme_deal_method_success" , param);
                return;
            }

            // Reached only when init was accepted and the name is in none of the three tables.
            ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail" , param,"2","未找到相关方法" );
            NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg("com.pritatix.sdk", "调用Start 未知错误");
            ShushuLogManager.getInstance().reportFailure("gme_deal_method_fail" , param,"999","调用Start 未知错误:"+e.getMessage() );
            NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);

        }
    }

    private void executeBaseMethod(BaseMethod method, String currentMethod, Map<String, Object> paramMap) {
        // The switch has a case for every BaseMethodType constant, so default runs only if a
        // constant is added without one.
        switch (method.type) {
            case INIT_AUDIO:
                handleInitAudio(paramMap, method.callbackMethod);
                return;
            case UNINIT_AUDIO:
                handleUnInitAudio(method.callbackMethod);
                return;
            case GET_MIC_LEVEL:
                handleGetMicLevel(method.callbackMethod);
                return;
            case SET_MIC_VOLUME:
                handleSetMicVolume(paramMap, method.callbackMethod);
                return;
            case GET_MIC_VOLUME:
                handleGetMicVolume(method.callbackMethod);
                return;
            case GET_SPEAKER_LEVEL:
                handleGetSpeakerLevel(method.callbackMethod);
                return;
            case SET_SPEAKER_VOLUME:
                handleSetSpeakerVolume(paramMap, method.callbackMethod);
                return;
            case GET_SPEAKER_VOLUME:
                handleGetSpeakerVolume(method.callbackMethod);
                return;
            case START_TEST_MICROPHONE:
                // Mic test and activation level calls go wholly to ActivateMicLevelHelper; no
                // notifyGame call is made from these cases.
                ActivateMicLevelHelper.getInstance().startTestMicrophone(mActivity, paramMap);
                return;
            case STOP_TEST_MICROPHONE:
                ActivateMicLevelHelper.getInstance().stopTestMicrophone();
                return;
            case SET_ACTIVATE_MICLEVEL:
                ActivateMicLevelHelper.getInstance().setActivateMicLevel(paramMap);
                return;
            case PAUSE_AUDIO:
                gmePause(method.callbackMethod);
                return;
            case RESUME_AUDIO:
                gmeResume(method.callbackMethod);
                return;
            default:
                NotifyGameHandler.getInstanse().notifyGame("2", currentMethod, "未找到相关方法");
        }
    }

    /**
     * Engine return 0 is success; any other code is mapped through GMEConstants.getCallbackStatus
     * and included in the message text. There is no try block, so an exception propagates to
     * start's catch.
     */
    private void gmePause(String callbackMethod){
        int ret = mTmgContext.Pause();
        if (ret == 0)
        {
            NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "gme Pause success");

            ShushuLogManager.getInstance().reportSuccess("gme_pause_audio_success" , "");
        }
        else {

            NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "gme Pause error errorcode:" + ret);

            ShushuLogManager.getInstance().reportFailure("gme_pause_audio_fail" , "", ret + "", "");
        }
    }

    /**
     * Same flow as gmePause but for Resume, with the same status mapping and message pattern.
     */
    private void gmeResume(String callbackMethod){
        int ret = mTmgContext.Resume();
        if (ret == 0)
        {

            NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "gme Resume success");

            ShushuLogManager.getInstance().reportSuccess("gme_resume_audio_success" , "");

        }
        else {
            NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "gme Resume error errorcode:" + ret);

            ShushuLogManager.getInstance().reportFailure("gme_resume_audio_fail" , "", ret + "", "");

        }
    }

    /**
     * 初始化语音工具,必须调用
     */
    private void handleInitAudio(Map<String, Object> paramMap, String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_init_start" , paramMap);
        try{
            // Missing keys stay null so the blank checks below catch them; present values are
            // turned into strings.
            Object o1 = paramMap.get("roleId");
            Object o2 = paramMap.get("zoneId");
            Object o3 = paramMap.get("userId");

            String roleId = o1 != null ? String.valueOf(o1) : null;
            String zoneId = o2 != null ? String.valueOf(o2) : null;
            String userId = o3 != null ? String.valueOf(o3) : null;

            // zoneId is checked before roleId, so when both are missing the game is told only
            // about zoneId.
            if (PreCheck.isAnyBlankOrNull(zoneId)) {
                NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "zoneId 参数为空");

                ShushuLogManager.getInstance().reportFailure("gme_init_fail" , paramMap,"2","zoneId 参数为空" );
                return;
            }

            if (PreCheck.isAnyBlankOrNull(roleId)) {
                NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "roleId 参数为空");

                ShushuLogManager.getInstance().reportFailure("gme_init_fail" , paramMap,"2","roleId 参数为空" );
                return;
            }


            // userId 为空时沿用登录时的 userId
            mUserId = !PreCheck.isAnyBlankOrNull(userId) ? userId : mUserId;

            // Example: zoneId "3" and roleId "1001" give openId "3||1001", the identity passed to
            // engine Init.
            mOpenId = zoneId + "||" + roleId;

            // Both handlers receive the ids before Init runs, so they hold the new openId even if
            // Init then fails.
            speechHandler.setUseridAndOpenid(mUserId,mOpenId);

            realTimeHandler.setCurrentOpenId(mOpenId);

            // Return 0 and 1003 both continue; any other code is a failure reported with the
            // mapped status and the raw code in the text.
            int ret = mTmgContext.Init(appId, mOpenId);

            if(ret != 0 && ret != 1003){
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "Init error errorCode:" + ret);

                ShushuLogManager.getInstance().reportFailure("gme_init_fail" , paramMap,ret,"Init error errorCode:" + ret );
                return;
            }

            // Auth parameters and the poll helper are set only on 0; on 1003 the steps below use
            // whatever GMEAuthBufferHelper already holds.
            if(ret == 0){
                GMEAuthBufferHelper.getInstance().setGEMParams(appId, key, mOpenId);

                EnginePollHelper.createEnginePollHelper();

                BaseUtil.logDebugMsg(ConstantUtil.TAG, "Init success");
            }

            // Mic-level helper state is reset on each accepted init, as on a successful uninit.
            ActivateMicLevelHelper.getInstance().reset();

            // From this point start accepts speech and room methods.
            mIsInit = true;

            // Built by GMEAuthBufferHelper from the parameters it holds and applied to the
            // engine's PTT component.
            byte[] authBuffer = GMEAuthBufferHelper.getInstance().createAuthBuffer("");

            mTmgContext.GetPTT().ApplyPTTAuthbuffer(authBuffer);

            mTmgContext.GetPTT().SetMaxMessageLength(55000);//设置转文字最大语音时长

            // Handlers get the engine context only here, after Init was accepted.
            speechHandler.setITMGContext(mTmgContext);
            realTimeHandler.setITMGContext(mTmgContext);

            NotifyGameHandler.getInstanse().notifyGame("1", callbackMethod, "Init success");

            ShushuLogManager.getInstance().reportSuccess("gme_init_success" , paramMap);

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "initAudio 异常");

            ShushuLogManager.getInstance().reportFailure("gme_init_fail" , paramMap,"999","initAudio 异常:" + e.getMessage() );
        }
    }

    /**
     * 释放语音内存
     */
    private void handleUnInitAudio(String callbackMethod){
        // openId is cleared before Uninit runs, whatever its result; mIsInit is cleared only when
        // Uninit returns 0, so after a failed uninit start still accepts speech and room methods.
        mOpenId = "";

        ShushuLogManager.getInstance().reportEvent("gme_uninit_start", null);
        try{
            int ret = mTmgContext.Uninit();
            if (ret != 0)
            {
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "unInitAudio error errorCode:" + ret);

                ShushuLogManager.getInstance().reportFailure("gme_uninit_fail" , null,ret,"unInitAudio error errorCode:" + ret );
            }
            else{
                mIsInit = false;
                ActivateMicLevelHelper.getInstance().reset();

                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "unInitAudio success");

                ShushuLogManager.getInstance().reportSuccess("gme_uninit_success" , null);
            }

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "unInitAudio 异常");

            ShushuLogManager.getInstance().reportFailure("gme_uninit_fail" , null,"999","unInitAudio 异常:" + e.getMessage() );
        }
    }

    /**
     * 获取麦克风大小
     */
    private void handleGetMicLevel(String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_get_mic_level_start" , null);
        try{
            // The reply carries the value as a string in a map, e.g. {"level":"12"}, while the
            // analytics report gets the int through paramsOf.
            int micLevel = mTmgContext.GetAudioCtrl().GetMicLevel();

            Map<String,String> result = new HashMap<String,String>();
            result.put("level", String.valueOf(micLevel));

            NotifyGameHandler.getInstanse().notifyGame("1", callbackMethod, result);

            ShushuLogManager.getInstance().reportSuccess("gme_get_mic_level_success" , null, paramsOf("level" , micLevel));

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "getMicLevel 异常");

            ShushuLogManager.getInstance().reportFailure("gme_get_mic_level_fail" , null,"999","getMicLevel 异常:" + e.getMessage() );
        }
    }

    /**
     * 设置麦克风的音量
     */
    private void handleSetMicVolume(Map<String, Object> mParamMap, String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_set_mic_volume_start" , mParamMap);
        // Validation order is missing key, blank text, then non-numeric text, each replying status
        // "2"; "50" passes as 50, while "5.5" or "abc" fails parseInt.
        Object obj = mParamMap.get("volume");

        if(obj == null){
            NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "volume 参数为空");

            ShushuLogManager.getInstance().reportFailure("gme_set_mic_volume_fail" , mParamMap,"2","volume 参数为空" );

            return;
        }

        String volume = String.valueOf(obj);

        if (PreCheck.isAnyBlankOrNull(volume)) {
            NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "volume 参数为空");

            ShushuLogManager.getInstance().reportFailure("gme_set_mic_volume_fail" , mParamMap,"2","volume 参数为空" );

            return;
        }

        int volumeInt = 0;

        try{
            // parseInt accepts a sign, so "-10" passes this step and reaches the engine unchanged.
            volumeInt = Integer.parseInt(volume);
        }catch (NumberFormatException e){
            NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "volume 参数必须为数字");

            ShushuLogManager.getInstance().reportFailure("gme_set_mic_volume_fail" , mParamMap,"2","volume 参数必须为数字" );

            return;
        }

        try{
            // A non-zero engine return is mapped through GMEConstants.getCallbackStatus; 0
            // produces the "success" reply.
            int ret = mTmgContext.GetAudioCtrl().SetMicVolume(volumeInt);

            if(ret != 0){
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "setMicVolume error errorCode:" + ret);

                ShushuLogManager.getInstance().reportFailure("gme_set_mic_volume_fail" , mParamMap,ret,"setMicVolume error errorCode:" + ret );
            }else{
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "success");

                ShushuLogManager.getInstance().reportSuccess("gme_set_mic_volume_success" , mParamMap);

            }
        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "setMicVolume 异常");

            ShushuLogManager.getInstance().reportFailure("gme_set_mic_volume_fail" , mParamMap,"999","setMicVolume 异常:" + e.getMessage() );
        }

    }

    /**
     * 获取麦克风的音量
     */
    private void handleGetMicVolume(String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_get_mic_volume_start" , null);
        try{
            // Same reply shape as handleGetMicLevel, keyed "volume".
            int micVolume = mTmgContext.GetAudioCtrl().GetMicVolume();


            Map<String,String> result = new HashMap<String,String>();
            result.put("volume", String.valueOf(micVolume));

            NotifyGameHandler.getInstanse().notifyGame("1", callbackMethod, result);

            ShushuLogManager.getInstance().reportSuccess("gme_get_mic_volume_success" , null, paramsOf("volume" , micVolume));

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "getMicVolume 异常");

            ShushuLogManager.getInstance().reportFailure("gme_get_mic_volume_fail" , null,"999","getMicVolume 异常:" + e.getMessage() );

        }
    }

    /**
     * 获取扬声器级别
     */
    private void handleGetSpeakerLevel(String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_get_speaker_level_start" , null);
        try{
            // Reply shape {"level":"n"}, as in handleGetMicLevel.
            int speakerLevel = mTmgContext.GetAudioCtrl().GetSpeakerLevel();

            Map<String,String> result = new HashMap<String,String>();
            result.put("level", String.valueOf(speakerLevel));

            NotifyGameHandler.getInstanse().notifyGame("1", callbackMethod, result);

            ShushuLogManager.getInstance().reportSuccess("gme_get_speaker_level_success" , null, paramsOf("level" , speakerLevel));

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "getSpeakerLevel 异常");

            ShushuLogManager.getInstance().reportFailure("gme_get_speaker_level_fail" , null,"999","getSpeakerLevel 异常:" + e.getMessage() );
        }
    }

    /**
     * 设置扬声器音量
     */
    private void handleSetSpeakerVolume(Map<String, Object> mParamMap, String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_set_speaker_volume_start" , mParamMap);
        // Same three-step validation and error replies as handleSetMicVolume, under the speaker
        // event names.
        Object obj = mParamMap.get("volume");

        if(obj == null){
            NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "volume 参数为空");

            ShushuLogManager.getInstance().reportFailure("gme_set_speaker_volume_fail" , mParamMap,"2","volume 参数为空" );
            return;
        }

        String volume = String.valueOf(obj);

        if (PreCheck.isAnyBlankOrNull(volume)) {
            NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "volume 参数为空");

            ShushuLogManager.getInstance().reportFailure("gme_set_speaker_volume_fail" , mParamMap,"2","volume 参数为空" );

            return;
        }

        int volumeInt = 0;

        try{
            volumeInt = Integer.parseInt(volume);
        }catch (NumberFormatException e){
            NotifyGameHandler.getInstanse().notifyGame("2", callbackMethod, "volume 参数必须为数字");

            ShushuLogManager.getInstance().reportFailure("gme_set_speaker_volume_fail" , mParamMap,"2","volume 参数必须为数字");
            return;
        }

        try{
            int ret =  mTmgContext.GetAudioCtrl().SetSpeakerVolume(volumeInt);

            if(ret != 0){

                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "setSpeakerVolume error errorCode:" + ret);

                ShushuLogManager.getInstance().reportFailure("gme_set_speaker_volume_fail" , mParamMap,ret,"setSpeakerVolume error errorCode:" + ret );

            }else{
                NotifyGameHandler.getInstanse().notifyGame(GMEConstants.getCallbackStatus(ret),callbackMethod, "success");

                ShushuLogManager.getInstance().reportSuccess("gme_set_speaker_volume_success" , mParamMap);
            }

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "setSpeakerVolume 异常");

            ShushuLogManager.getInstance().reportFailure("gme_set_speaker_volume_fail" , mParamMap,"999","setSpeakerVolume 异常:" + e.getMessage() );

        }
    }

    /**
     * 获取扬声器音量
     */
    private void handleGetSpeakerVolume(String callbackMethod){
        ShushuLogManager.getInstance().reportEvent("gme_get_speaker_volume_start" , null);
        try{
            // Here ret holds the volume itself, not a status code; it is sent as {"volume":"n"}.
            int ret = mTmgContext.GetAudioCtrl().GetSpeakerVolume();

            Map<String,String> result = new HashMap<String,String>();
            result.put("volume", String.valueOf(ret));

            NotifyGameHandler.getInstanse().notifyGame("1", callbackMethod, result);

            ShushuLogManager.getInstance().reportSuccess("gme_get_speaker_volume_success" , null, paramsOf("volume" , ret));

        }catch (Exception e){
            e.printStackTrace();

            NotifyGameHandler.getInstanse().notifyGame("999", callbackMethod, "getSpeakerVolume 异常");

            ShushuLogManager.getInstance().reportFailure("gme_get_speaker_volume_fail" , null,"999","getSpeakerVolume 异常:" + e.getMessage() );

        }
    }

    /**
     * 登录时候回调
     * @param user  json格式：{"userId":"xxxx"}
     */
    @Override
    public void onLogin(String user) {
        // A null or blank string leaves the previous userId untouched.
        if(PreCheck.isAnyBlankOrNull(user)){
            return;
        }

        try{
            // optString yields "" when userId is absent, so valid JSON without that key clears
            // mUserId; malformed JSON leaves it unchanged and only logs a warning.
            JSONObject jTemp = new JSONObject(user);
            // 用户Id
            mUserId = jTemp.optString("userId");
        }catch (JSONException e){
            BaseUtil.w(ConstantUtil.TAG, e.toString());
        }
    }

    /**
     * 登出回调
     */
    @Override
    public void onLogout(String user) {
        // Ids are cleared first, then the engine is torn down under the reply name "unInitAudio",
        // so the game gets the same reply as for an explicit unInitAudio call.
        mUserId = "";
        mOpenId = "";

        handleUnInitAudio("unInitAudio");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Lifecycle resume and pause discard the engine return code and send nothing to the game;
        // the null check covers an init that stopped before creating the context.
        if (mTmgContext != null) {
            mTmgContext.Resume();
        }
    }

    @Override
    public void onPause() {
        if (mTmgContext != null) {
            mTmgContext.Pause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Override
    public void onDestroy() {
        // Only the two handlers are torn down here; the engine itself is uninitialised only
        // through unInitAudio or logout.
        speechHandler.onDestroy();

        realTimeHandler.onDestroy();
    }

    /**
     * Builds a map from alternating key/value arguments: paramsOf("level", 7) gives {level=7}. A
     * trailing unpaired argument is dropped, null keys are skipped, and a later duplicate key
     * overwrites an earlier one.
     */
    public static Map<String, Object> paramsOf(Object... args) {
        Map<String, Object> map = new HashMap<>();
        if (args == null) {
            return map;
        }

        int i = 0;
        // The i + 1 < length test ensures both elements of a pair exist; with three arguments the
        // loop runs once.
        while (i + 1 < args.length) {
            Object k = args[i++];
            Object v = args[i++];
            if (k != null) {
                map.put(String.valueOf(k), v);
            }
        }

        return map;
    }


    /**
     * Accepts a JSON string or a ready Map; null, any other type or a JSON parse error yields
     * null, which start treats as a parse failure.
     */
    private Map<String, Object> getParams(Object obj) {
        Map<String, Object> res = null;
        try {
            if (obj == null) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "data 不能为空！");
                return null;
            }

            if (obj instanceof String) {
                res = jsonToHashMap(new JSONObject((String) obj));
            } else if(obj instanceof Map) {
                // Map input is used as is, with no copy and no check on its value types.
                res = (Map<String, Object>) obj;
            } else {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "data 必须为map对象或者json字符串！");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Flattens only the top level: optString turns every value into text, so
     * {"volume":50,"opt":{"a":1}} gives volume "50" and opt as its JSON text.
     */
    private Map<String, Object> jsonToHashMap(JSONObject jsonObj) throws Exception{
        Map<String, Object> res = new HashMap<String, Object>();
        Iterator<String> it = jsonObj.keys();

        while(it.hasNext()) {
            String key = String.valueOf(it.next());
            res.put(key, jsonObj.optString(key));
        }

        return res;
    }

    /**
     * Pairs a dispatch type with the method name echoed in the game reply.
     */
    private static final class BaseMethod {
        private final BaseMethodType type;
        private final String callbackMethod;

        private BaseMethod(BaseMethodType type, String callbackMethod) {
            this.type = type;
            this.callbackMethod = callbackMethod;
        }
    }

    /**
     * One constant per baseFunctions entry; executeBaseMethod switches on it.
     */
    private enum BaseMethodType {
        INIT_AUDIO,
        UNINIT_AUDIO,
        GET_MIC_LEVEL,
        SET_MIC_VOLUME,
        GET_MIC_VOLUME,
        GET_SPEAKER_LEVEL,
        SET_SPEAKER_VOLUME,
        GET_SPEAKER_VOLUME,
        START_TEST_MICROPHONE,
        STOP_TEST_MICROPHONE,
        SET_ACTIVATE_MICLEVEL,
        PAUSE_AUDIO,
        RESUME_AUDIO,
    }
}
