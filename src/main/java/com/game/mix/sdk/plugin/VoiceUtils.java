/*
 * Builds one small JSON request per voice operation and passes it, with the instance's single
 * callback, to PritatixSDK.getInstance().start under the name "GME". Each public method follows
 * this shape and returns void, so results reach the game only through mVoiceCallback.
 * mVoiceCallback parses a reply and forwards its status, message and data to the Unity object
 * "XfVoiceMessageObj" with UnitySendMessage, using the reply's "method" value as the Unity method
 * name. Requests also carry a "type" field: "1" for initAudio and unInitAudio, "2" for room,
 * mic-state and speaker-state calls, and none for setCallback, recording and device-volume calls.
 */
package com.game.mix.sdk.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.unity3d.player.UnityPlayer;

public class VoiceUtils {

    /**
     * Shared instance, created on the first getInstance call and reused by every later one.
     */
    private static VoiceUtils mVoiceUtils;
    /**
     * Because the whole method is synchronized, the null check and the assignment happen together,
     * so two threads making the first call cannot each build an instance. Every later call still
     * takes the lock.
     */
    public static synchronized VoiceUtils getInstance() {
        if(mVoiceUtils == null){
            mVoiceUtils = new VoiceUtils();
        }
        return mVoiceUtils;
    }

    /**
     * Sends only the "method" key, with no "type". The same mVoiceCallback is also passed with
     * every other request in this class, so this request differs from the others only in its
     * method name.
     */
    public void setCallback() {
        Pritatix.PrintLog("setCallback");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "setCallback");
            // When getInstance returns null, the request is dropped with no error and no callback,
            // so the caller cannot tell that nothing was sent.
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three ids are put exactly as given. With fastjson's default serialization, a null
     * argument drops its key from the request instead of sending a JSON null.
     */
    public void initAudio(String roleId, String zoneId,String userId){
        Pritatix.PrintLog("initAudio openId ");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","initAudio");
            jsonObject.put("roleId", roleId);
            jsonObject.put("zoneId",zoneId);
            jsonObject.put("userId",userId);
            // Type "1" is shared only with unInitAudio, which keeps these two requests apart from
            // the room and mic/speaker requests tagged "2".
            jsonObject.put("type","1");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends only the method name and type "1", with no ids. It is the counterpart of initAudio,
     * but nothing here checks that initAudio was called first.
     */
    public void unInitAudio(){
        Pritatix.PrintLog("unInitAudio");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","unInitAudio");
            jsonObject.put("type","1");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //进入语音房间
    public void enterRoom(String roomId, String roomType){
        // roomId and roomType are sent as given, without checks. changeRoomType later reuses the
        // same "roomType" key.
        Pritatix.PrintLog("enterRoom");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","enterRoom");
            jsonObject.put("roomId",roomId);
            jsonObject.put("roomType",roomType);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //退出语音房间
    public void exitRoom(){
        Pritatix.PrintLog("exitRoom");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","exitRoom");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Although the name reads like a query, the method returns nothing. Any answer reaches the
     * game only if the SDK invokes mVoiceCallback, which forwards it to Unity under the reply's
     * "method" name.
     */
    public void isRoomEntered(){
        Pritatix.PrintLog("isRoomEntered");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","isRoomEntered");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //切换房间
    public void switchRoom(String roomId){
        // Unlike enterRoom, only the new roomId is sent, with no roomType alongside it.
        Pritatix.PrintLog("switchRoom");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","switchRoom");
            jsonObject.put("type","2");
            jsonObject.put("roomId",roomId);
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //切换语音类型/语音模式
    public void setVoiceType(String voiceType){
        Pritatix.PrintLog("setVoiceType");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","setVoiceType");
            jsonObject.put("voiceType",voiceType);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The target member is named by three ids sent under "target"-prefixed keys. These are
     * separate from the plain roleId/zoneId keys used by the blacklist and getRecvLevel requests.
     */
    public void startRoomSharing(String targetRoomId,String targetRoleId,String targetZoneId){
        Pritatix.PrintLog("startRoomSharing");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","startRoomSharing");
            jsonObject.put("targetRoomId",targetRoomId);
            jsonObject.put("targetRoleId",targetRoleId);
            jsonObject.put("targetZoneId",targetZoneId);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //停止房间分享
    public void stopRoomSharing(){
        Pritatix.PrintLog("stopRoomSharing");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","stopRoomSharing");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //房间屏蔽名单
    public void addBlackList(String roleId,String zoneId){
        // A member is identified by the roleId and zoneId pair. removeBlackList and getRecvLevel
        // send the same two keys, so callers should pass the same pair to refer to the same
        // member.
        Pritatix.PrintLog("addBlackList");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","addBlackList");
            jsonObject.put("roleId",roleId);
            jsonObject.put("zoneId",zoneId);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of addBlackList: identical keys and type, with only the method name differing.
     */
    public void removeBlackList(String roleId,String zoneId){
        Pritatix.PrintLog("removeBlackList");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","removeBlackList");
            jsonObject.put("roleId",roleId);
            jsonObject.put("zoneId",zoneId);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //开启或关闭麦克风推流
    public void enableMic(String enable){
        // enable is a String and goes into the JSON unchanged. Passing "true" sends the string
        // "true", not a JSON boolean, and no other values are rejected here.
        Pritatix.PrintLog("enableMic");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","enableMic");
            jsonObject.put("enable",enable);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing; the mic state can arrive only through mVoiceCallback as a Unity message
     * named by the reply's method.
     */
    public void getMicState(){
        Pritatix.PrintLog("getMicState");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getMicState");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取发送流的音量等级
    public void getSendStreamLevel(){
        // Tagged type "2", unlike getMicLevel further down, which sends no type at all.
        Pritatix.PrintLog("getSendStreamLevel");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getSendStreamLevel");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //开启或关闭扬声器
    public void enableSpeaker(String enable){
        // Same shape as enableMic, with enable kept as a string. Key order in the JSON does not
        // matter, so putting "type" before "enable" changes nothing.
        Pritatix.PrintLog("enableSpeaker");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","enableSpeaker");
            jsonObject.put("type","2");
            jsonObject.put("enable",enable);
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing; the speaker state is only delivered through mVoiceCallback.
     */
    public void getSpeakerState(){
        Pritatix.PrintLog("getSpeakerState");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getSpeakerState");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取指定成员的接收音量等级
    public void getRecvLevel(String roleId, String zoneId){
        // Uses the same roleId/zoneId pair as the blacklist calls to name the member whose level
        // is requested.
        Pritatix.PrintLog("getRecvLevel");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getRecvLevel");
            jsonObject.put("roleId",roleId);
            jsonObject.put("zoneId",zoneId);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * enable is sent as an unparsed string, like the other enable flags in this class.
     */
    public void enableLoopBack(String enable){
        Pritatix.PrintLog("enableLoopBack");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","enableLoopBack");
            jsonObject.put("enable",enable);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the "roomType" key from enterRoom but sends no roomId, so it applies to whatever room
     * the SDK side currently holds.
     */
    public void changeRoomType(String roomType){
        Pritatix.PrintLog("changeRoomType");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","changeRoomType");
            jsonObject.put("roomType",roomType);
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //房间类型
    public void getRoomType(){
        // The room type comes back only through mVoiceCallback, not as a return value.
        Pritatix.PrintLog("getRoomType");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getRoomType");
            jsonObject.put("type","2");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //启动语音识别
    public void startRecordTotext(String duration) {
        // From here on the requests carry no "type" field. duration is a string passed through
        // unchanged, with no range or number check.
        Pritatix.PrintLog("startRecordTotext");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "startRecordTotext");
            jsonObject.put("duration", duration);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消录制语音转文字
    public void cancelRecordTotext() {
        // Sends only the method name. cancelRecordTotext and stopRecordTotext differ in nothing
        // but that name.
        Pritatix.PrintLog("cancelRecordTotext");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "cancelRecordTotext");
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束录制语音转文字
    public void stopRecordTotext() {
        // The request has the same shape as cancelRecordTotext; any difference in outcome comes
        // only through the callback.
        Pritatix.PrintLog("stopRecordTotext");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "stopRecordTotext");
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载录制的音频
    public void downloadRecordAudio(String fileId) {
        // fileId is sent as given; a null id drops the key from the serialized request.
        Pritatix.PrintLog("downloadRecordAudio");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "downloadRecordAudio");
            jsonObject.put("fileId",fileId);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放录制的音频
    public void playRecordAudio(String filePath, String voiceType) {
        // Reuses the "voiceType" key that setVoiceType sends, here paired with a file path.
        Pritatix.PrintLog("playRecordAudio");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "playRecordAudio");
            jsonObject.put("filePath", filePath);
            jsonObject.put("voiceType", voiceType);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止播放录制的音频
    public void stopPlayRecordAudio() {
        // Sends only the method name, with no file path, so it does not pick which playback to
        // stop.
        Pritatix.PrintLog("stopPlayRecordAudio");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "stopPlayRecordAudio");
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is not returned; it reaches Unity only through mVoiceCallback.
     */
    public void getAudioDuration(String filePath) {
        Pritatix.PrintLog("getAudioDuration");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", "getAudioDuration");
            jsonObject.put("filePath", filePath);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("GME", jsonObject.toJSONString(), mVoiceCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 麦克风设备接口
     */
    public void getMicLevel(){
        // Device-level getters like this one send no "type", unlike getMicState and
        // getSendStreamLevel, which send "2".
        Pritatix.PrintLog("getMicLevel");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getMicLevel");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * volume is a String sent unchanged. Any numeric range is not enforced here.
     */
    public void setMicVolume(String volume){
        Pritatix.PrintLog("setMicVolume");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","setMicVolume");
            jsonObject.put("volume",volume);
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns nothing; the current volume arrives through mVoiceCallback.
     */
    public void getMicVolume(){
        Pritatix.PrintLog("getMicVolume");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getMicVolume");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 扬声器设备接口
     */
    public void getSpeakerLevel(){
        // Speaker counterpart of getMicLevel, also sent without a "type" field.
        Pritatix.PrintLog("getSpeakerLevel");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getSpeakerLevel");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same shape as setMicVolume: a string volume, no "type" and no range check.
     */
    public void setSpeakerVolume(String volume){
        Pritatix.PrintLog("setSpeakerVolume");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","setSpeakerVolume");
            jsonObject.put("volume",volume);
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取扬声器音量
    public void getSpeakerVolume(){
        // The result is delivered to Unity through mVoiceCallback, not returned.
        Pritatix.PrintLog("getSpeakerVolume");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method","getSpeakerVolume");
            if(PritatixSDK.getInstance() != null){
                PritatixSDK.getInstance().start("GME",jsonObject.toJSONString(),mVoiceCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //将语音插件的回调结果转发给Unity
    private final Callable<String> mVoiceCallback = jsonString -> {
        // Every reply is logged in full before any check, including the empty and "10" cases
        // dropped below.
        Pritatix.PrintLog("real voice callback jsonString == " + jsonString);
        // Null or empty replies are logged and dropped, so Unity receives no message for them.
        if (jsonString == null || TextUtils.isEmpty(jsonString)) {
            Pritatix.PrintLog("雷霆语音回调数据为空");
            return;
        }
        JSONObject resultObj;
        // The exact string "10" is matched before any JSON parsing and dropped with a log line, so
        // it never reaches parseObject.
        if ("10".equals(jsonString)) {
            Pritatix.PrintLog("包体中未集成雷霆语音插件");
            return;
        }
        // Any other reply must be a JSON object. parseObject throws on malformed text, and because
        // this lambda has no try/catch, that exception leaves the callback.
        resultObj = JSONObject.parseObject(jsonString);
        String method = resultObj.getString("method");
        // status must be present and numeric. getString returns null for a missing key, and
        // Integer.parseInt(null) throws NumberFormatException. For example, "status":"0" and
        // "status":0 both become the int 0.
        int status = Integer.parseInt(resultObj.getString("status"));
        // data is read with getString, so a nested JSON object in the reply is forwarded as its
        // serialized text inside a string, not as an object.
        String data = resultObj.getString("data");
        String message = resultObj.getString("message");

        // The forwarded object keeps only status, message and data. Other reply fields are
        // dropped, and "method" is used as the Unity method name instead of being sent in the
        // payload.
        JSONObject jsonObject = new JSONObject();
        jsonObject.clear();
        jsonObject.put("status", status);
        jsonObject.put("message", message);
        jsonObject.put("data", data);
        // Example: the reply {"method":"getMicVolume","status":"0","message":"ok","data":"80"}
        // calls getMicVolume on XfVoiceMessageObj with {"status":0,"message":"ok","data":"80"},
        // where status is now a number. Key order may differ.
        UnityPlayer.UnitySendMessage("XfVoiceMessageObj", method, jsonObject.toJSONString());
    };

}
