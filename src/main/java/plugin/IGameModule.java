/*
 * Declares the contract that a game-side module implements so that a host can drive it from one
 * Android Activity. It groups Activity lifecycle and result callbacks, account and payment entry
 * points, analytics reports, push tagging, web views and a voice-room and audio API. Nearly every
 * parameter is a String, including flags and volumes, so implementations must parse them. Only
 * five methods return a value: the two-argument Start, GetNetworkUid, GetProperties,
 * GetReportBaseInfo and the one-argument GetDeviceInfo.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IGameModule {
    
    // ==================== Lifecycle Methods ====================
    void SetActivity(Activity activity);
    void onConfigurationChanged(Configuration newConfig);
    void repairLifecycle();
    /**
     * Takes a single opaque string whose format is left to each implementation.
     */
    void onExtra(String extra);
    void Activate();
    void onLogin();
    void onLogout();
    void onPay(String extra);
    void ShowHelpPage();
    void SwitchAccount();
    void onExit();
    void onInit();
    void AccountCenter();
    
    // ==================== Authentication & Login ====================
    void CloudLogin(String params);
    void LoginReport(String params);
    void AutoLoginWeb(String gameName, String gameId, String userId, String token, String extra1, String extra2, String extra3);
    void LevelUpReport(String params);
    void CreateRoleReport(String params);
    
    // ==================== Start ====================
    String Start(String key1, String key2);
    void Start(String key1, String key2, String key3);
    
    // ==================== SDK Initialization & Configuration ====================
    void InitSDK();
    /**
     * These getters return their answer directly, unlike the void query methods further down.
     */
    String GetNetworkUid();
    String GetProperties(String key);
    String GetReportBaseInfo(String key);
    
    // ==================== Social Sharing & Interactions ====================
    void Share(String title, String desc, String link);
    void Feedback(String params);
    void LtShare(String params);
    void enterRoom(String roomId, String userId);
    void exitRoom();
    /**
     * Boolean switches such as enable arrive as strings, so an implementation decides which text
     * means on.
     */
    void enableMic(String enable);
    void enableSpeaker(String enable);
    void isRoomEntered();
    
    // ==================== Audio & Multimedia ====================
    void getClientId();
    void getMicLevel();
    void getSpeakerLevel();
    void enableLoopBack(String enable);
    void getSendStreamLevel();
    void getRecvLevel(String userId, String recvType);
    void getMicState();
    void getSpeakerState();
    void getMicVolume();
    void getSpeakerVolume();
    /**
     * Volume is passed as text, so the implementation converts it and chooses its own range.
     */
    void setMicVolume(String volume);
    void setSpeakerVolume(String volume);
    void downloadRecordAudio(String filePath);
    void getAudioDuration(String url);
    void startRecordTotext(String path);
    void playRecordAudio(String path, String url);
    void cancelRecordTotext();
    void stopPlayRecordAudio();
    void stopRecordTotext();
    void initAudio(String channelId, String extra1, String extra2);
    
    // ==================== Device & Permission ====================
    void RequestPermission(String permission);
    /**
     * Shares its name with the two-argument GetDeviceInfo further down, which returns nothing;
     * callers choose the overload by argument count.
     */
    String GetDeviceInfo(String deviceId);
    
    // ==================== User & Roles ====================
    void SwitchAccount(String userId);
    void AccountCenter(String params);
    
    // ==================== Notifications & Messaging ====================
    void bindAlias(String userId);
    void SetGlobalNotificationListener(String callback);
    void addTags(String gameName, String gameId);
    void setTags(String gameName, String gameId);
    void CheckNetWorkStatus(String callback);
    
    // ==================== UI Integration ====================
    void Helper(String params);
    void JoinQQGroup(String params);
    void OpenWebView(String inputStr, String webViewData);
    void CancelHelperPoint();
    void ShowWebView(String url);
    
    // ==================== Analytics & Reporting ====================
    void EventReport(String title, String detail, String param1);
    void EventReport(String title, String detail, String param1, String param2);
    void GetChannelExtInfo(String infoType, String key, String param);
    void TapCollections(String serviceName, String region);
    void ShushuReport(String reportType, String eventName);
    void ReportNetworkLog(String logType, String content);
    
    // ==================== Lifecycle ====================
    void onCreate();
    void onStart();
    void onPause();
    void onStop();
    void onDestroy();
    void onResume();
    /**
     * Receives the Intent delivered when the host Activity is started again while it already
     * exists.
     */
    void onNewIntent(Intent intent);
    
    // ==================== Activity Results ====================
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * The permissions and grantResults arrays line up by index, as in Android's callback of the
     * same name.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onSaveInstanceState(Bundle outState);
    
    // ==================== Miscellaneous ====================
    void GetDeviceInfo(String key, String permission);
    void onRestart();
    void onBackPressed();
    /**
     * Quit is offered with a flag and URL, with a parameter string, or with no arguments; an
     * implementation must handle all three.
     */
    void Quit(boolean extra, String url);
    void Quit(String params);
    void Quit();

    // ==================== Voice Room ====================
    void unInitAudio();

    void switchRoom(String roomId);

    void changeRoomType(String roomType);

    void getRoomType();

    void setVoiceType(String voiceType);

    void startRoomSharing(String targetRoomId, String targetUserId, String params);

    void stopRoomSharing();

    /**
     * Both blacklist methods take a parameter string plus a target user id.
     */
    void addBlackList(String params, String targetUserId);

    void removeBlackList(String params, String userId);

}
