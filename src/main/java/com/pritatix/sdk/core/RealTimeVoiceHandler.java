/*
 * Bridges a game's string-coded voice commands to a GME ITMGContext and turns the SDK's
 * asynchronous events back into notifications for the game. Commands come in through
 * dispatcherMethod and are sent to private handlers for rooms, mic, speaker, loopback, blacklist,
 * room sharing, voice effects and level queries. Each handler reports its start and its result to
 * ShushuLogManager and reports failures through NotifyGameHandler. For several calls only
 * synchronous errors are sent from the handler, and the success notice comes later from OnEvent.
 * The singleton shares room, open id, mic and recognition state between commands and callbacks.
 * initVoice and setITMGContext must run before commands, and when the config switch is "1",
 * opening the mic also starts streaming speech recognition into an .ogg file.
 */
package com.pritatix.sdk.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;

import com.gme.TMG.ITMGContext;
import com.gme.TMG.ITMGType;
import com.gme.av.sig.AuthBuffer;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.GME;
import com.pritatix.sdk.plug.GMEConstants;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lazily created singleton that TMGCallbackDispatcher calls back through OnEvent; all state lives
 * in instance fields read by both the command handlers and the event callback.
 */
public class RealTimeVoiceHandler implements TMGDispatcherBase {

    /**
     * Runtime permissions that hasPermission() checks before the mic is enabled; only RECORD_AUDIO
     * is listed.
     */
    String[] pers = {Manifest.permission.RECORD_AUDIO};
    /**
     * Cached mic state returned by getMicState without asking GME; only a successful enableMic or
     * an outside setMicState call changes it.
     */
    private String mMicState = GMEConstants.MIC_CLOSE_STATE; //初始状态默认关闭
    /**
     * App id from the GME plug config; switchRoom and startRoomSharing pass it to
     * Integer.parseInt, so a non-numeric value makes those calls fail with the generic 999 path.
     */
    private String mAappId;
    /**
     * Key from the GME plug config, used together with the app id to build auth buffers for
     * switchRoom and startRoomSharing.
     */
    private String mKkey;
    /**
     * Set from outside; used for the switchRoom auth buffer, the recognition file name and log
     * parameters.
     */
    private String mCurrentOpenId;
    /**
     * Written by enterRoom just before EnterRoom is called, even if that call then fails, and by
     * switchRoom only on success; OnEvent and exitRoom read it for logging.
     */
    private String mCurrentRoomId;
    /**
     * Must be injected with setITMGContext before any command; most handlers dereference it
     * without a null check and rely on their catch block to report 999.
     */
    private ITMGContext mTmgContext;
    private Context mContext;
    /**
     * Raw config text; only the exact value "1" turns streaming recognition on, and any other
     * value makes start and stop return at once.
     */
    private String mRealTimeASRSwitch;
    /**
     * Computed once by ensureRecordDir and then reused for every recording file.
     */
    private String mRecordFileDir; //流式识别文件存放地址
    /**
     * Set true by a started or already running recognition and by each partial result event;
     * cleared by initVoice and by the completion event, not by stopStreamingRecognition itself.
     */
    private boolean mIsRealTimeASRRunning; //识别状态
    /**
     * BCP 47 tag for Mandarin in simplified Chinese script, passed as the recognition language on
     * every start.
     */
    private static final String STREAMING_LANGUAGE = "cmn-Hans-CN";

    //分享id
    private String mShareTargetRoomId;
    /**
     * Target of the last startRoomSharing call, kept so the ROOM_SHARING_START event can log it;
     * the open id has the form zoneId||roleId.
     */
    private String mShareTargetOpenId;

    /**
     * Runs once, when the holder class is initialised, so the instance registers with the
     * dispatcher only once; after onDestroy unregisters it, nothing here registers it again.
     */
    private RealTimeVoiceHandler(){
        //注册全局事件监听
        TMGCallbackDispatcher.getInstance().registerSubDispatcher(this);
    }

    /**
     * Class initialisation of this holder creates INSTANCE on the first getInstanse call and the
     * JVM guarantees this happens once.
     */
    private static class RealtimeVoiceHandlerHolder {
        private static final RealTimeVoiceHandler INSTANCE = new RealTimeVoiceHandler();
    }

    public static RealTimeVoiceHandler getInstanse() {
        return RealtimeVoiceHandlerHolder.INSTANCE;
    }

    public void setCurrentOpenId(String currentOpenId) {
        mCurrentOpenId = currentOpenId;
    }

    /**
     * Overwrites the cached state only; GME's real mic is not touched, so the two can diverge.
     */
    public void setMicState(String state){
        mMicState = state;
    }

    /**
     * Stores the context, clears the recognition flag and loads credentials; must run before
     * recognition or the permission check, which both need mContext.
     */
    public void initVoice(Context context){
        mContext = context;
        mIsRealTimeASRRunning = false;
        try {
            // Config absent or empty leaves the previous app id, key and switch untouched and
            // falls through to directory setup.
            Map<String, Object> gme = SdkConfigManager.getInstanse().getPlugConfig("GME");
            if (null != gme && gme.size() > 0){
                Object appId = gme.get("appId");
                Object key = gme.get("key");
                mAappId = String.valueOf(appId);
                mKkey = String.valueOf(key);
                // The switch is read before the credential checks, so it is stored even when one
                // of the early returns below is taken.
                mRealTimeASRSwitch = String.valueOf(gme.get("realTimeASRSwitch"));
                //判断是否为空
                if(PreCheck.isAnyBlankOrNull(mAappId)){
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "gme mAappId is not null !!!");
                    return;
                }
                if(PreCheck.isAnyBlankOrNull(mKkey)){
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "gme key is not null !!!");
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions from config reading are only printed, and execution continues to
            // directory setup.
            e.printStackTrace();
        }
        // Now that mContext is set, resolves and caches the recording directory.
        ensureRecordDir();
    }

    public void setITMGContext(ITMGContext itmgContext){
        mTmgContext = itmgContext;
    }

    public boolean isRealTimeASRRunning(){
        return mIsRealTimeASRRunning;
    }

    /** Real-time voice is usable once initVoice has read an app id and key from the GME config. */
    public boolean getRealtimeVoicePlugStatus(){
        return !PreCheck.isAnyBlankOrNull(mAappId, mKkey);
    }

    public boolean isRealTimeASRSwitchOpen(){
        // Only the exact text "1" counts: a config Integer 1 gives "1" and is open, while a Double
        // 1.0 gives "1.0" and is closed.
        return "1".equals(mRealTimeASRSwitch);
    }

    /**
     * Stops recognition while still registered, then detaches from the dispatcher; the singleton
     * itself stays and later getInstanse calls return this unregistered object.
     */
    public void onDestroy(){
        stopStreamingRecognition();
        TMGCallbackDispatcher.getInstance().unregisterSubDispatcher(this);
    }

    /**
     * Looks up each command by its code and reads arguments from pdata by casting to String; a
     * non-String value or a null pdata throws out of this method, except inside the enableMic
     * branch, which has its own catch.
     */
    public void dispatcherMethod(String code, Map<String, Object> pdata) throws Exception {
        switch (code){
            case "exitRoom":
                exitRoom();
                break;
            case "getSpeakerState":
                getSpeakerState();
                break;
            case "enableLoopBack":
                enableLoopBack((String) pdata.get("enable"));
                break;
            case "getSendStreamLevel":
                getSendStreamLevel();
                break;
            case "checkMicPermission":
                checkMicPermission();
                break;
            case "enableSpeaker":
                enableSpeaker((String) pdata.get("enable"));
                break;
            case "enterRoom":
                // String.valueOf lets a numeric interval through, and a missing one becomes the
                // text "null".
                enterRoom((String) pdata.get("roomId"), (String) pdata.get("roomType"), String.valueOf(pdata.get("recvMicLevelInterval")));
                break;
            case "removeBlackList":
                removeBlackList((String) pdata.get("zoneId"), (String) pdata.get("roleId"));
                break;
            case "enableMic":
                //上报使用GME语音方法
                Map<String, Object> eventParams = GME.paramsOf("enable", pdata.get("enable"));
                ShushuLogManager.getInstance().reportEvent("gme_enable_mic_start", eventParams);

                //语音开启麦克风需要动态申请权限
                try{
                    // Below API 23 hasPermission always returns true, so the mic is enabled
                    // directly.
                    if (!hasPermission()) {
                        JSONObject permissionJson = new JSONObject();
                        permissionJson.put("permission", "microphone");
                        permissionJson.put("message", "为保证您正常使用语音功能，需要您授予麦克风权限");
                        //申请麦克风权限
                        PermissionHelper.getInstance().requestPermission(mContext, permissionJson.toString(), new Callable() {
                            @Override
                            public void call(Object data) {
                                try {
                                    // String.valueOf accepts both an Integer 1 and the text "1" as
                                    // a grant; anything else, including null, is treated as a
                                    // refusal.
                                    if ("1".equals(String.valueOf(data))) {
                                        //同意
                                        enableMic((String) pdata.get("enable"), eventParams);
                                    } else {
                                        String errMsg = ResUtil.getString(mContext, "lt_request_permission_msg2");
                                        // Refusal is reported to the game under the original
                                        // command code with status 998 and a localised message.
                                        NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("998", code, errMsg);
                                        //上报日志
                                        ShushuLogManager.getInstance().reportFailure("gme_enable_mic_fail", eventParams, "998", errMsg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("998", code, "授权回调异常，请重试");
                                    //上报日志
                                    ShushuLogManager.getInstance().reportFailure("gme_enable_mic_fail", eventParams, "999", "授权回调异常:" + e.getMessage());
                                }
                            }
                        });
                    } else {
                        //已经开启权限，直接开启麦克风
                        enableMic((String) pdata.get("enable"), eventParams);
                    }
                }catch (Exception ex){
                    // Reached when building the JSON or issuing the request throws; the mic is not
                    // enabled.
                    ex.printStackTrace();
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("998", code, "申请麦克风权限异常，请重试");
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_enable_mic_fail", eventParams, "998", "申请麦克风权限异常，请重试:" + ex.getMessage());
                }
                break;
            case "changeRoomType":
                changeRoomType((String) pdata.get("roomType"));
                break;
            case "switchRoom":
                switchRoom((String) pdata.get("roomId"));
                break;
            case "getMicState":
                getMicState();
                break;
            case "setVoiceType":
                setVoiceType((String) pdata.get("voiceType"));
                break;
            case "getRecvLevel":
                getRecvLevel((String) pdata.get("zoneId"), (String) pdata.get("roleId"));
                break;
            case "addBlackList":
                addBlackList((String) pdata.get("zoneId"), (String) pdata.get("roleId"));
                break;
            case "startRoomSharing":
                startRoomSharing((String) pdata.get("targetRoomId"), (String) pdata.get("targetZoneId"), (String) pdata.get("targetRoleId"));
                break;
            case "isRoomEntered":
                isRoomEntered();
                break;
            case "getRoomType":
                getRoomType();
                break;
            case "isInBlackList":
                isInBlackList((String) pdata.get("zoneId"), (String) pdata.get("roleId"));
                break;
            case "stopRoomSharing":
                stopRoomSharing();
                break;
            default:
                // Unknown codes are logged and returned to the game with status 2, action
                // no-method and the raw parameters as JSON.
                BaseUtil.logErrorMsg("com.pritatix.sdk", "调用Start失败，未找到相关方法");
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "no-method", JsonUtil.getInstance().toJson(pdata));
        }
    }

    @Override
    public void OnEvent(ITMGType.ITMG_MAIN_EVENT_TYPE event_type, Intent data) {
        try{
            //处理各种事件
            int result = data.getIntExtra("result", 999);
            // May be null; each failure branch swaps in its own text when it is blank.
            String errorInfo = data.getStringExtra("error_info");
            //加入房间
            if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM == event_type){
                // Reports the room id that enterRoom stored, not one taken from the event.
                Map<String, Object> eventParams = GME.paramsOf("roomId", mCurrentRoomId, "openId", mCurrentOpenId);
                if(result == 0){
                    // For enterRoom this event, not the synchronous call, is what tells the game
                    // that entry succeeded.
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enterRoom", "success");
                }else{
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enterRoom", "enterRoom error errorCode:" + result);
                    //上报日志
                    errorInfo = PreCheck.isAnyBlankOrNull(errorInfo) ? "enterRoom error errorCode:" + result : errorInfo;
                    ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, result, errorInfo);
                }
            }else if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT == event_type){
                // A lost connection ends recognition first, then reports status 999 under the
                // enterRoom action.
                stopStreamingRecognition();
                //房间断开连接
                String errInfo = data.getStringExtra("error_info");
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "enterRoom", "enterRoom error: "+errInfo);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", GME.paramsOf("roomId", mCurrentRoomId, "openId", mCurrentOpenId), "999", PreCheck.isAnyBlankOrNull(errInfo) ? "Room disconnect" : errInfo);
            }else if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM ==event_type){
                // Recognition is stopped again here even though exitRoom already stopped it before
                // leaving.
                stopStreamingRecognition();
                //退出房间
                if(result == 0){
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "exitRoom", "success");
                    //上报日志
                    ShushuLogManager.getInstance().reportSuccess("gme_exit_room_success", GME.paramsOf("roomId", mCurrentRoomId));
                }else{
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "exitRoom", "exitRoom error errorCode:" + result);
                    //上报日志
                    errorInfo = PreCheck.isAnyBlankOrNull(errorInfo) ? "exitRoom error errorCode:" + result : errorInfo;
                    ShushuLogManager.getInstance().reportFailure("gme_exit_room_fail", GME.paramsOf("roomId", mCurrentRoomId), result, errorInfo);
                }
            }else if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM ==event_type){
                //切换房间
                if(result == 0){
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "switchRoom", "success");
                    //上报日志
                    ShushuLogManager.getInstance().reportSuccess("gme_switch_room_success", GME.paramsOf("roomId", mCurrentRoomId));
                }else{
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "switchRoom", "switchRoom error errorCode:" + result);
                    //上报日志
                    errorInfo = PreCheck.isAnyBlankOrNull(errorInfo) ? "switchRoom error errorCode:" + result : errorInfo;
                    ShushuLogManager.getInstance().reportFailure("gme_switch_room_fail", GME.paramsOf("roomId", mCurrentRoomId), result, errorInfo);
                }
            }else if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_UPDATE ==event_type){
                //房间内人员变更
                int eventId = data.getIntExtra("event_id", 0);
                String[] userList = data.getStringArrayExtra("user_list");

                if (userList == null){
                    userList = new String[0];
                }
                // Maps native update ids to the game's codes 1 to 6; an unmatched id stays 0 but
                // is still forwarded.
                int tempEventId = 0;
                if (ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_ENTER.getNativeValue() == eventId){
                    tempEventId = 1;
                }else if(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_EXIT.getNativeValue() == eventId){
                    tempEventId = 2;
                }else if(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_HAS_AUDIO.getNativeValue() == eventId){
                    tempEventId = 3;
                }else if(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_NO_AUDIO.getNativeValue() == eventId){
                    tempEventId = 4;
                }else if(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_MIC_OPENED.getNativeValue() == eventId){
                    tempEventId = 5;
                }else if(ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_MIC_CLOSED.getNativeValue() == eventId){
                    tempEventId = 6;
                }

                Map<String,Object> rt = new ArrayMap<String,Object>();
                rt.put("eventId", tempEventId+"");
                List<Object> updateUserList = new ArrayList();
                // Each entry must be zoneId||roleId; for example "12||abc" gives zone 12 and role
                // abc, while "abc", "1||2||3" or "12||" (split drops the trailing empty part) do
                // not yield two parts and are dropped.
                for (String userStr:userList) {
                    String[] arr=userStr.split("\\|\\|");
                    if (arr != null && arr.length == 2){
                        Map<String,Object> user = new ArrayMap<String,Object>();
                        user.put("zoneId", arr[0]);
                        user.put("roleId", arr[1]);
                        updateUserList.add(user);
                    }
                }
                rt.put("userList", updateUserList);
                // Uses the four-argument notify form with a Map payload and an empty trailing
                // message.
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "userUpdate", rt, "");

                BaseUtil.logDebugMsg(ConstantUtil.TAG, "userUpdate eventId:"+tempEventId+" userList:"+JsonUtil.getInstance().toJson(updateUserList));
                //上报日志(有声/无声事件太频繁不上报)
                if(tempEventId!=3 && tempEventId !=4){
                    // Logged through the map's toString, not as JSON.
                    String logParams = String.valueOf(rt);
                    ShushuLogManager.getInstance().reportEvent("gme_user_update_callback", null, logParams, null);
                }
            }else if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_NETWORK_QUALITY ==event_type){
                //网络状态更新
                Bundle quality=data.getExtras();
                Map<String,String> rt = new ArrayMap<String,String>();
                if(quality!=null){
                    // Local quality arrives as a nested Intent stored under the key local; missing
                    // fields default to 0.
                    Intent qualityIntent=(Intent)quality.get("local");
                    if(qualityIntent!=null){
                        int upLoss = qualityIntent.getIntExtra("up_loss", 0);
                        int rtt = qualityIntent.getIntExtra("rtt", 0);
                        int quality_ = qualityIntent.getIntExtra("quality", 0);
                        int downLoss = qualityIntent.getIntExtra("down_loss", 0);
                        Map<String,Object> net = new ArrayMap<String,Object>();
                        net.put("up_loss", upLoss);
                        net.put("rtt", rtt);
                        net.put("quality", quality_);
                        net.put("down_loss", downLoss);
                        // Stored as a JSON string, so the game receives local as text inside the
                        // result map.
                        rt.put("local", JsonUtil.getInstance().toJson(net));
                    }
                    // Remote quality is an array of Intents, one per remote user, read from the
                    // same extras bundle.
                    Intent[] qualityarray=(Intent[])data.getExtras().get("remote");
                    if(qualityarray!=null){
                        List<Object> netList = new ArrayList();
                        for (Intent  intent: qualityarray) {
                            int upLoss = intent.getIntExtra("up_loss", 0);
                            int rtt = intent.getIntExtra("rtt", 0);
                            int quality_ = intent.getIntExtra("quality", 0);
                            int downLoss = intent.getIntExtra("down_loss", 0);
                            String userId = intent.getStringExtra("user_id");
                            // Splits the user id like the user list; a missing or malformed id
                            // leaves zoneId and roleId empty, but unlike the user list the entry
                            // is still kept.
                            String[] arr=userId==null?new String[0]:userId.split("\\|\\|");
                            String zoneId = "";
                            String roleId = "";
                            if (arr != null && arr.length == 2){
                                zoneId = arr[0];
                                roleId = arr[1];
                            }
                            Map<String,Object> net = new ArrayMap<String,Object>();
                            net.put("up_loss", upLoss);
                            net.put("rtt", rtt);
                            net.put("quality", quality_);
                            net.put("down_loss", downLoss);
                            net.put("user_id", userId);
                            net.put("zoneId", zoneId);
                            net.put("roleId", roleId);
                            netList.add(net);
                        }
                        rt.put("remote", JsonUtil.getInstance().toJson(netList));
                    }
                    // Sent only when the event has extras; local or remote is left out when its
                    // data is absent.
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "roomQuality", rt);
                }
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING == event_type) {
                // 流式识别中间态回调
                mIsRealTimeASRRunning = true;
                int sliceType = data.getIntExtra("slice_type", 0);
                int index = data.getIntExtra("index", 0);
                String text = data.getStringExtra("text");
                // Blank partial text is only logged, not sent to the game.
                if (!PreCheck.isAnyBlankOrNull(text)) {
                    Map<String, String> rt = new ArrayMap<>();
                    rt.put("text", text);
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getRealTimeText", rt);
                }
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "Streaming recognition is running, sliceType: " + sliceType + ", index: " + index + ", text: " + text);
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE == event_type) {
                // 流式识别完成回调
                if (result != 0) {
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "Streaming recognition complete with error: " + result);
                    String errorMsg = PreCheck.isAnyBlankOrNull(errorInfo) ? "Streaming recognition complete with error: " + result : errorInfo;
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_stop_realtime_asr_fail", null, result, errorMsg);
                } else {
                    String text = data.getStringExtra("text");
                    String fileId = data.getStringExtra("file_id");
                    String filePath = data.getStringExtra("file_path");
                    Map<String, String> rt1 = new ArrayMap<>();
                    rt1.put("text", text);
                    // The final text goes to the game under the same getRealTimeText action as the
                    // partial results and may be null.
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getRealTimeText", rt1);

                    //上报日志
                    Map<String, Object> eventParams = GME.paramsOf("filePath", filePath, "fileId", fileId);
                    ShushuLogManager.getInstance().reportSuccess("gme_stop_realtime_asr_success", null, eventParams);
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "Streaming recognition complete " + text + " " + filePath + " " + fileId);
                }
                // Whether or not recognition succeeded, a test recording that
                // ActivateMicLevelHelper marked as delayed is started now, after the PTT recording
                // has ended.
                if(ActivateMicLevelHelper.getInstance().isDelayStartTestRecord()){
                    ActivateMicLevelHelper.getInstance().startTestRecord(mContext);
                }
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "Streaming recognition complete");
                // Cleared last so a new start is allowed only after the completion work above has
                // run.
                mIsRealTimeASRRunning = false;
            } else if(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_SHARING_START == event_type){
                //开始房间共享
                Map<String, Object> eventParams = GME.paramsOf("targetRoomId", mShareTargetRoomId, "targetOpenId", mShareTargetOpenId);
                if(result == 0){
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "startRoomSharing", "success");
                    ShushuLogManager.getInstance().reportSuccess("gme_start_room_share_success", eventParams, null);
                }else{
                    // On failure the raw errorInfo is passed through without any substitute text,
                    // so it may be null.
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "startRoomSharing", errorInfo);
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_start_room_share_fail", eventParams, result, errorInfo);
                }
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "Start room sharing callback");
            } else if (ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_SHARING_STOP == event_type){
                if(result == 0){
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "stopRoomSharing", "success");
                    ShushuLogManager.getInstance().reportSuccess("gme_stop_room_share_success", null, null);
                }else{
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "stopRoomSharing", errorInfo);
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_stop_room_share_fail", null, result, errorInfo);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            // Covers casts and missing extras in every branch; the game sees status 999 with
            // action no-method.
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "no-method", "回调数据未知错误");
        }
    }
    //进入房间
    private void enterRoom(String roomId, String roomType, String recvMicLevelInterval) {

        // Built before validation so every outcome, including bad arguments, is logged with the
        // same parameters.
        Map<String, Object> eventParams = GME.paramsOf("roomId", roomId, "roomType", roomType, "recvMicLevelInterval", recvMicLevelInterval);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_enter_room_start", eventParams);
        try {
            // roomId is checked before roomType; each check reports status 2 and skips the rest
            // through the if-else chain.
            if(PreCheck.isAnyBlankOrNull(roomId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enterRoom", "Param roomId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, "2", "Param roomId is null");
            }else if(PreCheck.isAnyBlankOrNull(roomType)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enterRoom", "Param roomType is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, "2", "Param roomType is null");
            }else{
                // Auth buffer for entry comes from GMEAuthBufferHelper keyed by room id, unlike
                // switchRoom, which builds its buffer itself.
                byte[] authBuffer = GMEAuthBufferHelper.getInstance().createAuthBuffer(roomId);
                int typeInt = -1;
                try{
                    // Must be a plain integer: "2" parses, while "2.0" or " 2" throw and are
                    // reported as a roomType error.
                    typeInt = Integer.parseInt(roomType);
                }catch(NumberFormatException e){
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enterRoom", "Param roomType is error");
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, "2", "Param roomType is error");
                    return;
                }
                ITMGType.ITMG_ROOM_TYPE itmg_room_type = null;
                // Only the three native room type values are accepted; any other integer is
                // rejected with status 2.
                if (ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY.getNativeValue() == typeInt){
                    itmg_room_type = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY;
                }else if(ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_STANDARD.getNativeValue() == typeInt){
                    itmg_room_type = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_STANDARD;
                }else if(ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_HIGHQUALITY.getNativeValue() == typeInt){
                    itmg_room_type = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_HIGHQUALITY;
                }else{
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enterRoom", "Param roomType is error");
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, "2", "Param roomType is error");
                    return;
                }
                // Stored before the call so the ENTER_ROOM event can log this room; it stays set
                // even if EnterRoom returns an error.
                mCurrentRoomId = roomId;
                // A zero result only means the request was accepted; the game is told of success
                // later by the ENTER_ROOM event, and only non-zero results are sent from here.
                int result = mTmgContext.EnterRoom(roomId,itmg_room_type,authBuffer);
                if(result == 0){
                    //上报日志
                    ShushuLogManager.getInstance().reportSuccess("gme_enter_room_success", eventParams);
                    // The mic level interval is handed to ActivateMicLevelHelper only when the
                    // entry request was accepted.
                    ActivateMicLevelHelper.getInstance().setRecvMicLevelInterval(recvMicLevelInterval);
                } else {
                    String errorInfo = "enterRoom error errorcode: "+result;
                    NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enterRoom", errorInfo);
                    //上报日志
                    ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, result, errorInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "enterRoom", "enterRoom 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_enter_room_fail", eventParams, "999", "enterRoom 异常:" + e.getMessage());
        }
    }
    //退出房间
    private void exitRoom() {

        // Logs the room stored by enterRoom or switchRoom; it is not cleared after exit.
        Map<String, Object> eventParams = GME.paramsOf("roomId", mCurrentRoomId);

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_exit_room_start", eventParams);
        try {
            // 停止流式识别
            stopStreamingRecognition();
            // On success the game hears back through the EXIT_ROOM event, and only the mic level
            // helper is reset here.
            int result = mTmgContext.ExitRoom();
            if(result == 0){
                ActivateMicLevelHelper.getInstance().reset();
            } else {
                String errorInfo = "exitRoom error errorcode: "+result;
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "exitRoom", errorInfo);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_exit_room_fail", eventParams, result, errorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "exitRoom", "exitRoom 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_exit_room_fail", eventParams, "999", "exitRoom 异常:" + e.getMessage());
        }
    }

    //获取当前是否进入房间
    private void isRoomEntered() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_is_room_entered_start", null);
        try {

            // Answers synchronously: entered becomes "1" when in a room and "2" when not.
            boolean isEnter = mTmgContext.IsRoomEntered();
            Map<String,String> rt = new ArrayMap<>();
            rt.put("entered", isEnter ? "1" : "2");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "isRoomEntered", rt);
            //上报日志
            Map<String, Object> params = GME.paramsOf("entered", isEnter ? "1" : "2");
            ShushuLogManager.getInstance().reportSuccess("gme_is_room_entered_success", null, params);
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "isRoomEntered", "isRoomEntered 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_is_room_entered_fail", null, "999", "isRoomEntered 异常:" + e.getMessage());
        }
    }

    //切换房间
    private void switchRoom(String roomId) {

        Map<String, Object> eventParams = GME.paramsOf("roomId", roomId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_switch_room_start", eventParams);
        try {
            // Unlike enterRoom, a blank room id returns early from inside the try.
            if(PreCheck.isAnyBlankOrNull(roomId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "switchRoom", "Param roomId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_switch_room_fail", eventParams, "2", "Param roomId is null");
                return;
            }
            // Builds the auth buffer from the parsed app id, the new room, the current open id and
            // the key; a non-numeric app id throws and ends in the 999 path.
            byte[] authBuffer = AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(mAappId), roomId, mCurrentOpenId, mKkey);
            // A zero result is not sent to the game here; the SWITCH_ROOM event reports it.
            int result = mTmgContext.GetRoom().SwitchRoom(roomId, authBuffer);
            if(result != 0){
                String errorInfo = "switchRoom error errorcode: "+result;
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "switchRoom", errorInfo);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_switch_room_fail", eventParams, result, errorInfo);
            }else{
                // The current room changes only after the switch request is accepted, so later
                // logs and recording file names use the new room.
                mCurrentRoomId = roomId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "switchRoom", "switchRoom 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_switch_room_fail", eventParams, "999", "switchRoom 异常:" + e.getMessage());
        }
    }

    //语音特效设置
    private void setVoiceType(String voiceType) {

        Map<String, Object> eventParams = GME.paramsOf("voiceType", voiceType);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_set_voice_type_start", eventParams);
        try {

            if(PreCheck.isAnyBlankOrNull(voiceType)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "setVoiceType", "Param voiceType is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_set_voice_type_fail", eventParams, "2", "Param voiceType is null");
                return;
            }

            // Chooses the effect by enum position, not by native value: "0" selects the first
            // constant, while a negative or too large index throws and is reported as 999.
            ITMGType.ITMG_VOICE_TYPE type = ITMGType.ITMG_VOICE_TYPE.values()[Integer.parseInt(voiceType)];
            // Unlike most setters here, success is sent to the game directly because no event
            // follows.
            int result = mTmgContext.GetAudioEffectCtrl().SetVoiceType(type);
            if(result == 0){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "setVoiceType", "success");
                //上报日志
                ShushuLogManager.getInstance().reportSuccess("gme_set_voice_type_success", eventParams);
            }else{
                String errorInfo = "setVoiceType error errorcode: "+result;
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "setVoiceType", errorInfo);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_set_voice_type_fail", eventParams, result, errorInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "setVoiceType", "setVoiceType 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_set_voice_type_fail", eventParams, "999", "setVoiceType 异常:" + e.getMessage());
        }
    }

    //开启房间共享
    private void startRoomSharing(String targetRoomId, String targetZoneId, String targetRoleId) {

        Map<String, Object> eventParams = GME.paramsOf("targetRoomId", targetRoomId, "targetZoneId", targetZoneId, "targetRoleId", targetRoleId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_start_room_share_start", eventParams);
        try {

            // All three target fields are required and are checked in order; the first blank one
            // is reported with status 2.
            if(PreCheck.isAnyBlankOrNull(targetRoomId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "startRoomSharing", "Param targetRoomId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_start_room_share_fail", eventParams, "2", "Param targetRoomId is null");
                return;
            }
            if(PreCheck.isAnyBlankOrNull(targetZoneId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "startRoomSharing", "Param targetZoneId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_start_room_share_fail", eventParams, "2", "Param targetZoneId is null");
                return;
            }
            if(PreCheck.isAnyBlankOrNull(targetRoleId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "startRoomSharing", "Param targetRoleId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_start_room_share_fail", eventParams, "2", "Param targetRoleId is null");
                return;
            }

            mShareTargetRoomId = targetRoomId;
            // Target open id uses the same zoneId||roleId form that the user list and blacklist
            // calls use.
            mShareTargetOpenId = targetZoneId + "||" + targetRoleId;

            // Auth is generated for the target room and target user rather than the current ones.
            byte[] authBuffer = AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(mAappId), mShareTargetRoomId, mShareTargetOpenId, mKkey);
            // The return value is not checked; success or failure reaches the game only through
            // the ROOM_SHARING_START event.
            mTmgContext.GetRoom().StartRoomSharing(mShareTargetRoomId, mShareTargetOpenId, authBuffer);

        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "startRoomSharing", "startRoomSharing 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_start_room_share_fail", eventParams, "999", "startRoomSharing 异常:" + e.getMessage());
        }
    }

    //停止房间共享
    private void stopRoomSharing() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_stop_room_share_start", null);
        try {

            // The result reaches the game through the ROOM_SHARING_STOP event; only an exception
            // is reported from here.
            mTmgContext.GetRoom().StopRoomSharing();

        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "stopRoomSharing", "stopRoomSharing 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_stop_room_share_fail", null, "999", "stopRoomSharing 异常:" + e.getMessage());
        }
    }

    //将用户加入音频黑名单
    private void addBlackList(String zoneId, String roleId) {

        Map<String, Object> eventParams = GME.paramsOf("zoneId", zoneId, "roleId", roleId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_add_blacklist_start", eventParams);
        try {

            if(PreCheck.isAnyBlankOrNull(zoneId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "addBlackList", "Param zoneId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_add_blacklist_fail", eventParams, "2", "Param zoneId is null");
                return;
            }
            if(PreCheck.isAnyBlankOrNull(roleId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "addBlackList", "Param roleId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_add_blacklist_fail", eventParams, "2", "Param roleId is null");
                return;
            }

            // GME identifies users by zoneId||roleId, for example "3||99" for zone 3 and role 99.
            String userStr = zoneId + "||" + roleId;
            int result = mTmgContext.GetAudioCtrl().AddAudioBlackList(userStr);
            if(result == 0){
                // Blacklist calls report success at once because no event follows.
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "addBlackList", "success");
                //上报日志
                ShushuLogManager.getInstance().reportSuccess("gme_add_blacklist_success", eventParams);
            }else{
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "addBlackList", "addBlackList error errorcode: "+result);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_add_blacklist_fail", eventParams, result, "addBlackList error errorcode: "+result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "addBlackList", "addBlackList 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_add_blacklist_fail", eventParams, "999", "addBlackList 异常:" + e.getMessage());
        }
    }

    //查询用户是否在黑名单
    private void isInBlackList(String zoneId, String roleId) {

        Map<String, Object> eventParams = GME.paramsOf("zoneId", zoneId, "roleId", roleId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_isin_blacklist_start", eventParams);
        // Validation runs outside the try, so these checks cannot reach the exception path.
        if(PreCheck.isAnyBlankOrNull(zoneId)){
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "isInBlackList", "Param zoneId is null");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_isin_blacklist_fail", eventParams, "2", "Param zoneId is null");
            return;
        }
        if(PreCheck.isAnyBlankOrNull(roleId)){
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "isInBlackList", "Param roleId is null");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_isin_blacklist_fail", eventParams, "2", "Param roleId is null");
            return;
        }
        String userStr = zoneId + "||" + roleId;
        try {

            boolean result = mTmgContext.GetAudioCtrl().IsUserIDInAudioBlackList(userStr);
            HashMap<String,String> rt = new HashMap<>();
            // Answers "1" when listed and "0" when not, which differs from the "1"/"2" encoding
            // used by isRoomEntered.
            rt.put("inBlackList", result ? "1" : "0");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "isInBlackList", rt);
            //上报日志
            Map<String, Object> params = new HashMap<>();
            params.put("status", "1");
            // Uses the four-argument reportEvent form, passing the result map and a status map of
            // "1" on success.
            ShushuLogManager.getInstance().reportEvent("gme_isin_blacklist_success", eventParams, rt, params);
        } catch (Exception e) {
            // The exception is not printed here; only the notification and the failure report
            // carry it.
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "isInBlackList", "获取用户是否被禁言异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_isin_blacklist_fail", eventParams, "999", "获取用户是否被禁言异常");
        }
    }

    //将用户移出音频黑名单
    private void removeBlackList(String zoneId, String roleId) {

        Map<String, Object> eventParams = GME.paramsOf("zoneId", zoneId, "roleId", roleId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_remove_blacklist_start", eventParams);
        try {

            if(PreCheck.isAnyBlankOrNull(zoneId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "removeBlackList", "Param zoneId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_remove_blacklist_fail", eventParams, "2", "Param zoneId is null");
                return;
            }
            if(PreCheck.isAnyBlankOrNull(roleId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "removeBlackList", "Param roleId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_remove_blacklist_fail", eventParams, "2", "Param roleId is null");
                return;
            }

            // Must match the exact zoneId||roleId text used when the user was added.
            String userStr = zoneId + "||" + roleId;
            int result = mTmgContext.GetAudioCtrl().RemoveAudioBlackList(userStr);
            if(result == 0) {
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "removeBlackList", "success");
                //上报日志
                ShushuLogManager.getInstance().reportSuccess("gme_remove_blacklist_success", eventParams);
            }else{
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "removeBlackList", "removeBlackList error errorcode: "+result);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_remove_blacklist_fail", eventParams, result, "removeBlackList error errorcode: "+result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "removeBlackList", "removeBlackList 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_remove_blacklist_fail", eventParams, "999", "removeBlackList 异常:" + e.getMessage());
        }
    }

    // 开启实时语音识别，已运行时直接跳过
    private void startStreamingRecognition() {
        // With the switch closed nothing happens, not even a log entry.
        if(!isRealTimeASRSwitchOpen()){
            return;
        }
        Map<String, Object> eventParams = GME.paramsOf("roomId", mCurrentRoomId, "openId", mCurrentOpenId);
        ShushuLogManager.getInstance().reportEvent("gme_realtime_asr_start", eventParams);
        // An already running recognition is reported as success without opening a new file, so
        // each session writes to a single file.
        if (mIsRealTimeASRRunning) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "Streaming recognition already running, skip");
            ShushuLogManager.getInstance().reportSuccess("gme_realtime_asr_success", eventParams);
            return;
        }
        // This is the only handler that checks mTmgContext for null before using it.
        if (mTmgContext == null || mTmgContext.GetPTT() == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "ITMGContext/PTT not initialised, cannot start streaming recognition");
            ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", eventParams, "2", "PTT not initialised");
            return;
        }
        // Null when no context is available yet; each start then gets a new timestamped file name.
        String recordFilePath = buildStreamingRecordFilePath();
        if (PreCheck.isAnyBlankOrNull(recordFilePath)) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "Record file path is empty, cannot start streaming recognition");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", eventParams, "2", "Record file path is empty");
            return;
        }
        // Called with -1 before every start, ahead of the recording call.
        mTmgContext.GetPTT().SetMaxMessageLength(-1);
        // Records into the given file and streams recognition in the fixed language; partial and
        // final text come back through OnEvent.
        int result = mTmgContext.GetPTT().StartRecordingWithStreamingRecognition(recordFilePath, STREAMING_LANGUAGE);
        if (result == 0) {
            mIsRealTimeASRRunning = true;
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "StartStreamingRecognition success, filePath: " + recordFilePath);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_realtime_asr_success", eventParams);
        } else if (result == 1003) {
            mIsRealTimeASRRunning = true;
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "Streaming recognition already running");
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_realtime_asr_success", eventParams);
        } else {
            // On any other code the flag stays false, so the next enableMic will try again.
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "StartStreamingRecognition failed, ret: " + result);
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_realtime_asr_fail", eventParams, result, "StartStreamingRecognition failed, ret: " + result);
        }
    }

    //停止实时语音识别
    private void stopStreamingRecognition() {
        // With the switch closed it returns at once; otherwise StopRecording is called whether or
        // not recognition is running.
        if(!isRealTimeASRSwitchOpen()){
            return;
        }
        Map<String, Object> eventParams = GME.paramsOf("roomId", mCurrentRoomId, "openId", mCurrentOpenId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_stop_realtime_asr_start", eventParams);
        try {
            // A null mTmgContext or PTT throws here and is reported as 999; the running flag is
            // left for the completion event to clear.
            int result = mTmgContext.GetPTT().StopRecording();
            if (result != 0) {
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_stop_realtime_asr_fail", eventParams, result, "StopRecording streaming recognition failed");
            }
        } catch (Exception e) {
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_stop_realtime_asr_fail", eventParams, "999", "StopRecording 异常:" + e.getMessage());
        }
    }

    //构建实时语音识别文件地址
    private String buildStreamingRecordFilePath() {
        // Null only when no context was set before the first call.
        String baseDir = ensureRecordDir();
        if (PreCheck.isAnyBlankOrNull(baseDir)) {
            return null;
        }
        // Blank ids are replaced by fixed names; for example room r1 with no open id gives
        // <filesDir>/record/gme/r1_user_<millis>.ogg.
        String roomPart = PreCheck.isAnyBlankOrNull(mCurrentRoomId) ? "room" : mCurrentRoomId;
        String openPart = PreCheck.isAnyBlankOrNull(mCurrentOpenId) ? "user" : mCurrentOpenId;
        return baseDir + roomPart + "_" + openPart + "_" + System.currentTimeMillis() + ".ogg";
    }

    //准备实时语音识别文件目录
    private String ensureRecordDir() {
        // Resolved only once; after the first success the cached path is returned even if the
        // directory later disappears.
        if (mRecordFileDir == null) {
            if (mContext == null) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "Context is null, cannot resolve record directory");
                return null;
            }
            // The path ends with a separator so callers can append a file name directly.
            mRecordFileDir = mContext.getFilesDir() + "/record" + "/gme" + "/";
            try {
                // A failure here is only logged, and the path stays cached and is returned anyway.
                FileUtil.isExistDir(mRecordFileDir);
            } catch (Exception e) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "ensure record dir failed: " + e.getMessage());
            }
        }
        return mRecordFileDir;
    }

    //开启/关闭麦克风
    private void enableMic(String enableStr, Map<String, Object> eventParams) {
        try {
            if(PreCheck.isAnyBlankOrNull(enableStr)){
                // This status-2 notice uses the action name enable rather than enableMic.
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enable", "Param enableStr is null");
                //失败日志上报
                ShushuLogManager.getInstance().reportFailure("gme_enable_mic_fail", "enableMic", eventParams, "2", "Param enableStr is null");
                return;
            }
            // Only "1" enables; "0", "true" or any other text disables the mic.
            boolean enable = "1".equals(enableStr);
            // Recognition and the helper flags are changed only after GME accepts the mic change.
            int result = mTmgContext.GetAudioCtrl().EnableMic(enable);
            if(result == 0){
                if(enable){
                    //开启麦克风时，顺带开启实时语音识别
                    startStreamingRecognition();
                    //开启麦克风时，标记需要恢复麦克风开启状态
                    ActivateMicLevelHelper.getInstance().setNeedRecoverMicOpen(true);
                    // Mic level polling starts once the mic is open and stops when it is closed.
                    ActivateMicLevelHelper.getInstance().startRecvMicLevel();
                    // The cached state follows only successful changes, so a failed call leaves
                    // the old value.
                    mMicState = GMEConstants.MIC_OPEN_STATE;
                }else{
                    //关闭麦克风时，顺带关闭实时语音识别
                    stopStreamingRecognition();
                    //关闭麦克风时，标记无需恢复麦克风开启状态
                    ActivateMicLevelHelper.getInstance().setNeedRecoverMicOpen(false);
                    ActivateMicLevelHelper.getInstance().stopRecvMicLevel();
                    mMicState = GMEConstants.MIC_CLOSE_STATE;
                }
                // Sent for both enable and disable, after the side effects above have run.
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enableMic", "success");
                //上报日志
                ShushuLogManager.getInstance().reportSuccess("gme_enable_mic_success", eventParams);
            }else{
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enableMic", "enableMic error errorcode: "+result);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enable_mic_fail", eventParams, result, "enableMic error errorcode: "+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "enableMic", "enableMic 异常");
            //异常日志上报
            ShushuLogManager.getInstance().reportFailure("gme_enable_mic_fail", eventParams, "999", "enableMic 异常:" + e.getMessage());
        }
    }

    //获取麦克风状态
    private void getMicState() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_get_mic_state_start", null);
        try {
            Map<String,String> rt = new ArrayMap<>();
            // Returns the cached state, which may differ from GME if setMicState was used.
            rt.put("state", mMicState);
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getMicState", rt);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_get_mic_state_success", null, GME.paramsOf("state", mMicState));
        }catch(Exception e){
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "getMicState", "getMicState 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_get_mic_state_fail", null, "999", "getMicState 异常:" + e.getMessage());
        }
    }

    // 获取本地麦克风音量等级
    public int getMicLevel() {
        // Unlike the command handlers, this public getter throws instead of notifying the game, so
        // callers must handle IllegalStateException.
        if (mTmgContext == null) {
            throw new IllegalStateException("ITMGContext not initialised");
        }
        return mTmgContext.GetAudioCtrl().GetMicLevel();
    }

    //获取自己音量
    private void getSendStreamLevel() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_get_sendstream_level_start", null);
        try {
            //本人等级
            int level = mTmgContext.GetAudioCtrl().GetSendStreamLevel();
            Map<String,String> rt = new ArrayMap<>();
            rt.put("level", level+"");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getSendStreamLevel", rt);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_get_sendstream_level_success", null, GME.paramsOf("level", level));
        }catch(Exception e){
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "getSendStreamLevel", "getSendStreamLevel 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_get_sendstream_level_fail", null, "999", "getSendStreamLevel 异常:" + e.getMessage());
        }
    }

    //开启/关闭扬声器
    private void enableSpeaker(String enableStr) {

        Map<String, Object> eventParams = GME.paramsOf("enable", enableStr);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_enable_speaker_start", eventParams);
        try {

            if(PreCheck.isAnyBlankOrNull(enableStr)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enableSpeaker", "Param enable is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enable_speaker_fail", eventParams, "2", "Param enable is null");
                return;
            }

            // Same encoding as enableMic: only "1" turns the speaker on.
            boolean enable = "1".equals(enableStr);
            int result = mTmgContext.GetAudioCtrl().EnableSpeaker(enable);
            if(result == 0){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enableSpeaker", "success");
                //上报日志
                ShushuLogManager.getInstance().reportSuccess("gme_enable_speaker_success", eventParams);
            }else{
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enableSpeaker", "enableSpeaker error errorcode: "+result);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enable_speaker_fail", eventParams, result, "enableSpeaker error errorcode: "+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "enableSpeaker", "enableSpeaker 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_enable_speaker_fail", eventParams, "999", "enableSpeaker 异常:" + e.getMessage());
        }
    }

    //查询扬声器状态
    private void getSpeakerState() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_get_speaker_state_start", null);
        try {
            // The raw integer from GME is sent to the game as text without any mapping.
            int state = mTmgContext.GetAudioCtrl().GetSpeakerState();
            Map<String,String> rt = new ArrayMap<>();
            rt.put("state", state+"");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getSpeakerState", rt);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_get_speaker_state_success", null, GME.paramsOf("state", state));
        }catch(Exception e){
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "getSpeakerState", "getSpeakerState 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_get_speaker_state_fail", null, "999", "getSpeakerState 异常:" + e.getMessage());
        }
    }

    //查询对方说话音量
    private void getRecvLevel(String zoneId, String roleId) {

        Map<String, Object> eventParams = GME.paramsOf("zoneId", zoneId, "roleId", roleId);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_get_recv_level_start", eventParams);
        try {
            if(PreCheck.isAnyBlankOrNull(zoneId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "getRecvLevel", "Param zoneId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_get_recv_level_fail", eventParams, "2", "Param zoneId is null");
                return;
            }
            if(PreCheck.isAnyBlankOrNull(roleId)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "getRecvLevel", "Param roleId is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_get_recv_level_fail", eventParams, "2", "Param roleId is null");
                return;
            }
            // The remote user is addressed by zoneId||roleId, the same form the user update events
            // carry.
            String userId = zoneId + "||" + roleId;
            int level = mTmgContext.GetAudioCtrl().GetRecvStreamLevel(userId);
            Map<String,String> rt = new ArrayMap<>();
            rt.put("level", level+"");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getRecvLevel", rt);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_get_recv_level_success", eventParams, GME.paramsOf("level", level));
        }catch(Exception e){
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "getRecvLevel", "getRecvLevel 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_get_recv_level_fail", eventParams, "999", "getRecvLevel 异常:" + e.getMessage());
        }
    }

    //开启/关闭自己耳返
    private void enableLoopBack(String enableStr) {

        Map<String, Object> eventParams = GME.paramsOf("enable", enableStr);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_enable_loopback_start", eventParams);
        try {
            if(PreCheck.isAnyBlankOrNull(enableStr)){
                // Notices from this method use the action name enableLookBack, so the game must
                // match that spelling.
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "enableLookBack", "Param enable is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enable_loopback_fail", eventParams, "2", "Param enable is null");
                return;
            }
            // Only "1" enables loopback; any other non-blank value disables it.
            boolean enable = "1".equals(enableStr);

            int result = mTmgContext.GetAudioCtrl().EnableLoopBack(enable);
            if(result == 0){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enableLookBack", "success");
                //上报日志
                ShushuLogManager.getInstance().reportSuccess("gme_enable_loopback_success", eventParams);
            }else{
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "enableLookBack", "enableLookBack error errorcode: "+result);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_enable_loopback_fail", eventParams, result, "enableLookBack error errorcode: "+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "enableLookBack", "enableLookBack 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_enable_loopback_fail", eventParams, "999", "enableLookBack 异常:" + e.getMessage());
        }
    }

    //切换房间模式
    private void changeRoomType(String roomType) {

        Map<String, Object> eventParams = GME.paramsOf("roomType", roomType);
        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_change_roomtype_start", eventParams);
        try {

            if(PreCheck.isAnyBlankOrNull(roomType)){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "changeRoomType", "Param roomType is null");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_change_roomtype_fail", eventParams, "2", "Param roomType is null");
                return;
            }

            ITMGType.ITMG_ROOM_TYPE type = null;
            // Parses roomType in each comparison; non-numeric text throws and is reported as 999,
            // not as the status-2 type error that enterRoom gives.
            if (ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY.getNativeValue() == Integer.parseInt(roomType)){
                type = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_FLUENCY;
            }else if(ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_STANDARD.getNativeValue() == Integer.parseInt(roomType)){
                type = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_STANDARD;
            }else if(ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_HIGHQUALITY.getNativeValue() == Integer.parseInt(roomType)){
                type = ITMGType.ITMG_ROOM_TYPE.ITMG_ROOM_TYPE_HIGHQUALITY;
            }else{
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("2", "changeRoomType", "Param roomType is error");
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_change_roomtype_fail", eventParams, "2", "Param roomType is error");
                return;
            }
            // Success is only logged here and not sent to the game.
            int result = mTmgContext.GetRoom().ChangeRoomType(type);
            if(result != 0){
                NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice(GMEConstants.getCallbackStatus(result), "changeRoomType", "changeRoomType error errorcode: " + result);
                //上报日志
                ShushuLogManager.getInstance().reportFailure("gme_change_roomtype_fail", eventParams, result, "changeRoomType error errorcode: " + result);
            }else{
                ShushuLogManager.getInstance().reportSuccess("gme_change_roomtype_success", eventParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "changeRoomType", "changeRoomType 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_change_roomtype_fail", eventParams, "999", "changeRoomType 异常:" + e.getMessage());
        }
    }

    //获取房间模式
    private void getRoomType() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_get_roomtype_start", null);
        try {
            // The native room type integer is returned as text without mapping it back to an enum.
            int result = mTmgContext.GetRoom().GetRoomType();
            Map<String,String> rt = new ArrayMap<>();
            rt.put("roomType", result+"");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "getRoomType", rt);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_get_roomtype_success", null, GME.paramsOf("roomType", result));
        }catch(Exception e){
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "getRoomType", "getRoomType 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_get_roomtype_fail", null, "999", "getRoomType 异常:" + e.getMessage());
        }
    }

    //检测麦克风权限
    private void checkMicPermission() {

        //上报日志
        ShushuLogManager.getInstance().reportEvent("gme_check_mic_permission_start", null);
        try {
            ITMGType.ITMG_MIC_PERMISSION result = mTmgContext.CheckMicPermission();
            Map<String,String> rt = new ArrayMap<>();
            // Sends the enum position plus one, so the first constant is reported as "1".
            rt.put("permission", (result.ordinal()+1)+"");
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("1", "checkMicPermission", rt);
            //上报日志
            ShushuLogManager.getInstance().reportSuccess("gme_check_mic_permission_success", null, GME.paramsOf("permission", result.ordinal()+1));
        }catch(Exception e){
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("999", "checkMicPermission", "checkMicPermission 异常");
            //上报日志
            ShushuLogManager.getInstance().reportFailure("gme_check_mic_permission_fail", null, "999", "checkMicPermission 异常:" + e.getMessage());
        }
    }

    //是否拥有权限
    private boolean hasPermission() {
        return hasPermission(pers);
    }

    //是否拥有权限
    private boolean hasPermission(String[] permissions) {
        // Runtime permission checks apply only from API 23 onward; older versions grant at install
        // time and this method returns true.
        if (isLollipop()) {
            for (String permission : permissions) {
                // Stops at the first permission not granted; a null mContext throws here, which
                // the enableMic branch catches.
                if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //api版本判断
    private boolean isLollipop() {
        // True for API levels above 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
