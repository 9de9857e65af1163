/*
 * Bridges a Unity game to the GameMix SDK: apart from SetActivity, each method forwards its call
 * to the GameMixSdk singleton, and results travel back to Unity as UnitySendMessage calls on the
 * XfMessageObj object. Most void methods post the SDK call with activity.runOnUiThread, so they
 * return before the SDK has run. Methods that return a value, the lifecycle hooks and onInit call
 * the SDK directly on the caller's thread. The only state is the activity, which SetActivity has
 * to fill before any method that posts to the UI thread or passes the activity on, or those calls
 * throw NullPointerException. onInit registers the listener that carries login, logout and pay
 * outcomes to Unity, and onExit ends the process once the SDK reports exit.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.define.bean.GameMixUserData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.game.mix.sdk.utils.platform.ActivityTool;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class GameModule implements IGameModule {

    /**
     * Host activity, used both to reach the UI thread and as the argument for onCreate, onResume
     * and onPause. It stays null until SetActivity runs, and it is protected so subclasses can
     * read or replace it.
     */
    protected Activity activity;

    @Override
    public void SetActivity(Activity act) {
        // Only stores the reference; calling SetActivity alone starts nothing in the SDK.
        activity = act;
    }

    @Override
    public void InitSDK() {
        // runOnUiThread runs the Runnable at once when called on the UI thread and otherwise
        // queues it, so InitSDK can return before the SDK has initialised; the posting wrappers
        // below share this behaviour.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().InitSDK();
            }
        });
    }

    @Override
    public void repairLifecycle() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().repairLifecycle();
            }
        });
    }

    @Override
    public void CloudLogin(String token) {
        // The Runnable captures the token and reads it when it runs on the UI thread, so the SDK
        // receives the string that was passed in.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().CloudLogin(token);
            }
        });
    }

    @Override
    public void AccountCenter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().AccountCenter();
            }
        });
    }

    /**
     * The type argument is forwarded untouched; this overload and the no-argument one differ only
     * in which SDK overload they reach.
     */
    @Override
    public void AccountCenter(String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().AccountCenter(type);
            }
        });
    }

    @Override
    public void SwitchAccount() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().SwitchAccount();
            }
        });
    }

    @Override
    public void SwitchAccount(String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().SwitchAccount(type);
            }
        });
    }

    @Override
    public void Quit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().Quit();
            }
        });
    }

    /**
     * The three Quit overloads map one-to-one onto the SDK's own overloads; this class supplies no
     * default for isGameHaveQuitDialog or type.
     */
    @Override
    public void Quit(boolean isGameHaveQuitDialog, String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().Quit(isGameHaveQuitDialog, type);
            }
        });
    }

    @Override
    public void Quit(String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().Quit(type);
            }
        });
    }

    @Override
    public void Helper(String roleInfo) {
        // Parsing runs on the caller's thread before anything is posted. If parsing or reading a
        // field throws, the exception is logged below and no Helper call is made.
        try {
            // A key missing from the JSON comes back from getString as null, and that null is
            // passed on rather than causing a failure.
            JSONObject jobj = JSONObject.parseObject(roleInfo);

            String roleId = jobj.getString("roleId");
            String roleName = jobj.getString("roleName");
            String roleLevel = jobj.getString("roleLevel");
            String serverId = jobj.getString("serverId");
            String serverName = jobj.getString("serverName");

            // Only roleLevel, roleName and serverId reach the SDK, and the SDK receives them in
            // that order rather than the order in which the keys are read.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameMixSdk.getInstance().Helper(roleLevel, roleName, serverId);
                }
            });

        } catch (Exception e) {
            // This catch also covers the SDK call only when Helper itself runs on the UI thread,
            // because runOnUiThread then executes the Runnable inline. When Helper is called from
            // another thread, an SDK exception surfaces later on the UI thread instead.
            Log.e("GameMixSdk", "Helper roleInfo parse failed", e);
        }
    }

    @Override
    public void Activate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().Activate();
            }
        });
    }

    @Override
    public void ShowHelpPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().ShowHelpPage();
            }
        });
    }

    //#region 通用上报
    @Override
    public String GetProperties(String key) {
        // Because this method returns a value, it calls the SDK on whatever thread the caller uses
        // rather than posting.
        return GameMixSdk.getInstance().GetProperties(key);
    }

    @Override
    public void LevelUpReport(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The json string is passed through unparsed, as in the other report wrappers in
                // this region.
                GameMixSdk.getInstance().LevelUpReport(json);
            }
        });
    }

    @Override
    public void LoginReport(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().LoginReport(json);
            }
        });
    }

    @Override
    public void CreateRoleReport(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().CreateRoleReport(json);
            }
        });
    }

    @Override
    public void EventReport(String plugName, String eventKey, String eventValue) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().EventReport(plugName, eventKey, eventValue);
            }
        });
    }

    @Override
    public void EventReport(String plugName, String eventKey, String eventValue, String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This overload adds a callback string that is handed to the SDK as is; the
                // three-argument overload passes none.
                GameMixSdk.getInstance().EventReport(plugName, eventKey, eventValue, callback);
            }
        });
    }

    @Override
    public void ShushuReport(String eventKey, String eventValue) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().ShushuReport(eventKey, eventValue);
            }
        });
    }
    //#endregion

    @Override
    public void ShowWebView(final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().ShowWebView(params);
            }
        });
    }

    @Override
    public void SetGlobalNotificationListener(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().SetGlobalNotificationListener(callback);
            }
        });
    }

    @Override
    public void Share(String manner, String params, String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // manner, params and callback are passed through unchanged and in the order they
                // arrive.
                GameMixSdk.getInstance().Share(manner, params, callback);
            }
        });
    }

    //#region 设备信息
    @Override
    public String GetDeviceInfo(String key) {
        // This overload answers synchronously on the caller's thread. The two-argument overload
        // below posts to the UI thread, returns nothing and hands its callback string to the SDK
        // instead.
        return GameMixSdk.getInstance().GetDeviceInfo(key);
    }

    @Override
    public void GetDeviceInfo(String param, String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().GetDeviceInfo(param, callback);
            }
        });
    }
    //#endregion

    @Override
    public String GetReportBaseInfo(String key) {
        return GameMixSdk.getInstance().GetReportBaseInfo(key);
    }

    @Override
    public String Start(String plugName, String param) {
        // Like GetDeviceInfo, Start has a synchronous overload that returns the SDK's string
        // directly and a void overload that posts and passes a callback.
        return GameMixSdk.getInstance().Start(plugName, param);
    }

    @Override
    public void Start(String plugName, String param, String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().Start(plugName, param, callback);
            }
        });
    }

    @Override
    public void GetChannelExtInfo(String channelName, String params, String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().GetChannelExtInfo(channelName, params, callback);
            }
        });
    }

    @Override
    public String GetNetworkUid() {
        return GameMixSdk.getInstance().GetNetworkUid();
    }

    @Override
    public void ReportNetworkLog(final String urlJson, final String log) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().ReportNetworkLog(urlJson, log);
            }
        });
    }


    //#region 网络状态
    @Override
    public void CheckNetWorkStatus(String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().CheckNetWorkStatus(callback);
            }
        });
    }
    //#endregion

    //#region  请求权限
    @Override
    public void RequestPermission(String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().RequestPermission(param);
            }
        });
    }
    //#endregion

    @Override
    public void AutoLoginWeb(String url, String userId, String token, String roleName, String roleId, String zoneId, String zoneName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All seven strings go to the SDK in the order they arrive, and none are checked
                // here.
                GameMixSdk.getInstance().AutoLoginWeb(url, userId, token, roleName, roleId, zoneId, zoneName);
            }
        });
    }

    @Override
    public void OpenWebView(String url, String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().OpenWebView(url, type);
            }
        });
    }

    @Override
    public void CancelHelperPoint() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().CancelHelperPoint();
            }
        });
    }

    @Override
    public void TapCollections(String type, String tapId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().TapCollections(type, tapId);
            }
        });
    }

    @Override
    public void JoinQQGroup(String qqKey) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().JoinQQGroup(qqKey);
            }
        });
    }

    @Override
    public void LtShare(String params){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().LtShare(params);
            }
        });
    }

    @Override
    public void Feedback(String params){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().Feedback(params);
            }
        });
    }


    //#region 语音接口
    @Override
    public void initAudio(String roleId, String zoneId, String userId) {
        // When initAudio and a later voice call such as enterRoom are both called from the same
        // non-UI thread, they are queued on the UI thread in call order, so room calls still run
        // after initialisation.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().initAudio(roleId, zoneId, userId);
            }
        });
    }

    @Override
    public void unInitAudio() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().unInitAudio();
            }
        });
    }

    @Override
    public void enterRoom(String roomId, String roomType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().enterRoom(roomId, roomType);
            }
        });
    }

    @Override
    public void exitRoom() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().exitRoom();
            }
        });
    }

    /**
     * Although named like a query, this wrapper returns void and posts the call, so whatever the
     * SDK call yields is discarded here. The same holds for getMicState, getSendStreamLevel,
     * getSpeakerState, getRoomType and the other get wrappers in this region.
     */
    @Override
    public void isRoomEntered() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().isRoomEntered();
            }
        });
    }

    @Override
    public void switchRoom(String roomId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().switchRoom(roomId);
            }
        });
    }

    @Override
    public void setVoiceType(String voiceType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().setVoiceType(voiceType);
            }
        });
    }

    @Override
    public void startRoomSharing(String targetRoomId, String targetRoleId, String targetZoneId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().startRoomSharing(targetRoomId, targetRoleId, targetZoneId);
            }
        });
    }

    @Override
    public void stopRoomSharing() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().stopRoomSharing();
            }
        });
    }

    @Override
    public void addBlackList(String roleId, String zoneId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().addBlackList(roleId, zoneId);
            }
        });
    }

    @Override
    public void removeBlackList(String roleId, String zoneId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().removeBlackList(roleId, zoneId);
            }
        });
    }

    @Override
    public void enableMic(String enable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // enable is a String, not a boolean, and its text is forwarded unchanged for the
                // SDK to interpret.
                GameMixSdk.getInstance().enableMic(enable);
            }
        });
    }

    @Override
    public void getMicState() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getMicState();
            }
        });
    }

    @Override
    public void getSendStreamLevel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getSendStreamLevel();
            }
        });
    }

    @Override
    public void enableSpeaker(String enable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().enableSpeaker(enable);
            }
        });
    }

    @Override
    public void getSpeakerState(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getSpeakerState();
            }
        });
    }

    @Override
    public void getRecvLevel(String roleId, String zoneId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getRecvLevel(roleId, zoneId);
            }
        });
    }

    @Override
    public void enableLoopBack(String enable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().enableLoopBack(enable);
            }
        });
    }

    @Override
    public void changeRoomType(String roomType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().changeRoomType(roomType);
            }
        });
    }

    @Override
    public void getRoomType() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getRoomType();
            }
        });
    }

    @Override
    public void startRecordTotext(String duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().startRecordTotext(duration);
            }
        });
    }

    @Override
    public void cancelRecordTotext() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().cancelRecordTotext();
            }
        });
    }

    @Override
    public void stopRecordTotext() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().stopRecordTotext();
            }
        });
    }

    @Override
    public void downloadRecordAudio(String fileId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().downloadRecordAudio(fileId);
            }
        });
    }

    @Override
    public void playRecordAudio(String filePath, String voiceType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().playRecordAudio(filePath, voiceType);
            }
        });
    }

    @Override
    public void stopPlayRecordAudio() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().stopPlayRecordAudio();
            }
        });
    }

    @Override
    public void getAudioDuration(String filePath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getAudioDuration(filePath);
            }
        });
    }

    @Override
    public void getMicLevel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getMicLevel();
            }
        });
    }

    @Override
    public void setMicVolume(String volume) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().setMicVolume(volume);
            }
        });
    }

    @Override
    public void getMicVolume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getMicVolume();
            }
        });
    }

    @Override
    public void getSpeakerLevel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getSpeakerLevel();
            }
        });
    }

    @Override
    public void setSpeakerVolume(String volume) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().setSpeakerVolume(volume);
            }
        });
    }

    @Override
    public void getSpeakerVolume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getSpeakerVolume();
            }
        });
    }

    @Override
    public void getClientId() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().getClientId();
            }
        });
    }

    @Override
    public void addTags(String tagsJson, String sn) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // tagsJson and sn are passed on together unchanged; addTags and setTags differ
                // only in which SDK method receives them.
                GameMixSdk.getInstance().addTags(tagsJson, sn);
            }
        });
    }

    @Override
    public void setTags(String tagsJson, String sn) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().setTags(tagsJson, sn);
            }
        });
    }

    @Override
    public void bindAlias(String alias) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().bindAlias(alias);
            }
        });
    }

    //#endregion

    //region 生命周期
    @Override
    public void onStart() {
        // The lifecycle hooks call the SDK synchronously, with no runOnUiThread hop, so the SDK
        // sees each event in the order the host delivers it.
        GameMixSdk.getInstance().onStart();
    }

    @Override
    public void onCreate() {
        // This needs the activity already set by SetActivity, because it is passed to the SDK
        // here. The orientation argument is fixed to GameMixSdk.LANDSCAPE for every caller.
        GameMixSdk.getInstance().onCreate(activity, GameMixSdk.LANDSCAPE);
    }

    @Override
    public void onRestart() {
        GameMixSdk.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        // onResume and onPause pass the stored activity field rather than an argument, so the
        // field has to refer to the activity that is actually resuming or pausing.
        GameMixSdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        GameMixSdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop() {
        GameMixSdk.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        GameMixSdk.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GameMixSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes and data pass through without filtering, so results for requests made by other
        // code reach the SDK as well.
        GameMixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        GameMixSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameMixSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GameMixSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        GameMixSdk.getInstance().onBackPressed();
    }
    //#endregion

    @Override
    public void onInit() {
        // This is the only listener the class registers. Login, logout and pay results reach Unity
        // only through it, so onInit needs to run before onLogin and onPay for their outcomes to
        // arrive.
        GameMixSdk.getInstance().setGameMixListener(new GameMixListener() {
            @Override
            public void onInit(int result) {
                // An init result sends nothing to Unity, whether it is Success or not.
                if (result == GameMixSdk.Success) {
                }
            }

            @Override
            public void onLogin(int result, GameMixUserData data) {
                // A result equal to neither Success nor Failed sends no message at all.
                if (result == GameMixSdk.Success) {
                    // The four user fields are packed into one JSON string because
                    // UnitySendMessage carries a single string argument. Unity receives one object
                    // with the keys uid, token, ltChannelNo and ltToken, in no guaranteed order.
                    JSONObject object = new JSONObject();
                    object.put("uid", data.getAccount());
                    object.put("token", data.getToken());
                    object.put("ltChannelNo", data.getLtChannelNo());
                    object.put("ltToken", data.getLtToken());
                    // XfMessageObj names the Unity GameObject and OnLoginSuccess the method
                    // invoked on it, so renaming either on the Unity side stops delivery.
                    UnityPlayer.UnitySendMessage("XfMessageObj", "OnLoginSuccess", object.toString());
                } else if (result == GameMixSdk.Failed) {
                    Log.i("GameMixSdk", "登录失败");
                    UnityPlayer.UnitySendMessage("XfMessageObj", "OnLoginFailed", "");
                }
            }

            @Override
            public void onLogout() {
                //sdk 调用logout回到游戏
                Log.i("GameMixSdk", "SDK登出");
                // This message carries an empty payload, so Unity learns only that a logout
                // happened.
                UnityPlayer.UnitySendMessage("XfMessageObj", "OnSdkCallLogout", "");
            }

            @Override
            public void onPay(int result, String orderId) {
                // orderId is written to the log only. Unity receives an empty string on both
                // success and failure, so this message alone cannot be matched to an order.
                if (result == GameMixSdk.Success) {
                    Log.i("GameMixSdk", "支付成功：" + orderId);
                    UnityPlayer.UnitySendMessage("XfMessageObj", "OnPaySuccess", "");
                } else if (result == GameMixSdk.Failed) {
                    Log.i("GameMixSdk", "支付失败");
                    UnityPlayer.UnitySendMessage("XfMessageObj", "OnPayFailed", "");
                }
            }
        });
    }

    @Override
    public void onLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // login starts the flow whose result returns through the listener registered in
                // onInit.
                GameMixSdk.getInstance().login();
            }
        });
    }

    @Override
    public void onLogout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().logout();
            }
        });
    }

    @Override
    public void onPay(final String payjson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the Runnable, so a malformed payjson throws on the UI
                // thread rather than back to the caller, unless onPay itself was called on the UI
                // thread.
                JSONObject jobj = JSONObject.parseObject(payjson);
                GameMixPayData data = new GameMixPayData();
                data.setServerName(jobj.getString("serverName"));
                data.setServerId(jobj.getString("serverId"));
                data.setRoleName(jobj.getString("roleName"));
                data.setRoleId(jobj.getString("roleId"));
                data.setRoleLevel(jobj.getString("roleLevel"));
                // getString returns the text form of whatever value is stored, so money given as a
                // JSON number still arrives as a string.
                data.setMoney(jobj.getString("money"));
                data.setGoodsName(jobj.getString("goodsName"));
                data.setExtension(jobj.getString("extension"));
                // The order id is the current epoch time in milliseconds as decimal text, and
                // substring(0, 13) keeps a 13-digit value whole. Two onPay calls within the same
                // millisecond produce the same id.
                data.setOrderId(String.valueOf(new Date().getTime()).substring(0, 13));
                GameMixSdk.getInstance().pay(data);
            }
        });
    }

    @Override
    public void onExtra(final String jsonParams) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMixSdk.getInstance().onExtra(jsonParams);
            }
        });
    }

    @Override
    public void onExit() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The game closes only after the SDK calls onSdkExit on this listener.
                GameMixSdk.getInstance().exit(new GameMixExitListener() {
                    @Override
                    public void onSdkExit(boolean mark) {
                        // This finishes the activity returned by ActivityTool, which need not be
                        // the stored activity field. System.exit(0) then ends the whole process
                        // for either value of mark.
                        ActivityTool.getActivity().finish();
                        System.exit(0);
                    }
                });
            }
        });
    }
}
