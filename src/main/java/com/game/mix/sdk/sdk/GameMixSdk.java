/*
 * Presents the SDK's whole interface through one shared, lazily created instance, and hands each
 * call to a GameMixOperate held by that instance. Arguments go through unchanged and in the same
 * order. Return values come straight back from the operate object. Only onCreate does extra work:
 * it records the activity in ActivityTool before forwarding. The lifecycle methods mirror Android
 * Activity callbacks by name. The rest cover login, reporting, payment, web views, push tags and
 * voice rooms.
 */
package com.game.mix.sdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixInterface;
import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.utils.platform.ActivityTool;

public class GameMixSdk implements GameMixInterface {
    /**
     * Built when the instance is constructed, so each GameMixSdk owns a separate operate object.
     * Any state the operate object keeps belongs to that instance alone.
     */
    private GameMixOperate mGameMixOperate = new GameMixOperate();

    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static GameMixSdk mGameMixSdk;

    /**
     * Result codes: Success is 0 and Failed is 1. They are static but not final, so a reassignment
     * anywhere is seen by every reader.
     */
    public static int Success = 0;
    public static int Failed = 1;

    /**
     * Report kinds 10 to 12 and orientation values 20 and 21. Nothing in this class reads them;
     * they are published for other code.
     */
    public static int CREATE_ROLE = 10; //创建角色
    public static int ENTER_GAME = 11; //进入游戏
    public static int LEVEL_UP = 12; //等级提升
    public static int LANDSCAPE = 20; //横屏
    public static int PORTRAIT = 21; //竖屏

    /**
     * Being public, this lets callers build more instances beside the shared one. Each gets its
     * own GameMixOperate and shares nothing with the object getInstance returns.
     */
    public GameMixSdk() {

    }

    /**
     * The method is synchronized on the class, so two threads arriving together cannot both see
     * null and build two objects. Every later call returns the same reference.
     */
    public static synchronized GameMixSdk getInstance() {
        if (mGameMixSdk == null) {
            mGameMixSdk = new GameMixSdk();
        }
        return mGameMixSdk;
    }

    @Override
    public void onStart() {
        mGameMixOperate.onStart();
    }

    @Override
    public void onCreate(Activity activity, int i) {
        ActivityTool.setActivity(activity);
        mGameMixOperate.onCreate(activity, i);


    }

    @Override
    public void onStop() {
        mGameMixOperate.onStop();
    }

    @Override
    public void onDestroy() {
        mGameMixOperate.onDestroy();
    }

    @Override
    public void onResume(Activity activity) {
        mGameMixOperate.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mGameMixOperate.onPause(activity);

    }

    @Override
    public void onRestart() {
        mGameMixOperate.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mGameMixOperate.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        mGameMixOperate.onConfigurationChanged(configuration);
    }

    @Override
    public  void  onActivityResult(int requestCode, int resultCode, Intent data){
        mGameMixOperate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public  void  onRequestPermissionsResult(int requestCode, String []permissions,int[] grantResults){
        mGameMixOperate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mGameMixOperate.onSaveInstanceState(bundle);
    }

    @Override
    public void onBackPressed() {
        mGameMixOperate.onBackPressed();
    }

    @Override
    public void requestPermission(String[] permissions, String[] functions) {
        mGameMixOperate.requestPermission(permissions, functions);
    }

    @Override
    public void login() {
        mGameMixOperate.login();
    }

    @Override
    public void logout() {
        mGameMixOperate.logout();
    }

    @Override
    public void report(GameMixData gameMixData) {
        mGameMixOperate.report(gameMixData);
    }

    @Override
    public void exit(GameMixExitListener gameMixExitListener) {
        mGameMixOperate.exit(gameMixExitListener);
    }

    @Override
    public void pay(GameMixPayData gameMixPayData) {
        mGameMixOperate.pay(gameMixPayData);
    }

    @Override
    public void setGameMixListener(GameMixListener gameMixListener) {
        mGameMixOperate.setGameMixListener(gameMixListener);
    }

    @Override
    public void onExtra(String content) {
        mGameMixOperate.onExtra(content);
    }

    @Override
    public void InitSDK() {
        mGameMixOperate.InitSDK();
    }

    @Override
    public void repairLifecycle() {
        mGameMixOperate.repairLifecycle();
    }

    @Override
    public void CloudLogin(String jsonData) {
        mGameMixOperate.CloudLogin(jsonData);
    }

    /**
     * AccountCenter, SwitchAccount and Quit each come in several overloads. Each overload forwards
     * to the matching overload, so the argument list decides which behaviour runs.
     */
    @Override
    public void AccountCenter() {
        mGameMixOperate.AccountCenter();
    }

    @Override
    public void AccountCenter(String jsonData) {
        mGameMixOperate.AccountCenter(jsonData);
    }

    @Override
    public void SwitchAccount() {

        mGameMixOperate.SwitchAccount();
    }

    @Override
    public void SwitchAccount(String jsonData) {
      mGameMixOperate.SwitchAccount(jsonData);
    }

    @Override
    public void Quit() {
        mGameMixOperate.Quit();
    }

    @Override
    public void Quit(boolean isChannel, String quitPageRef) {
        mGameMixOperate.Quit(isChannel,quitPageRef);
    }

    @Override
    public void Quit(String quitPageRef) {
        mGameMixOperate.Quit(quitPageRef);
    }

    @Override
    public void Helper(String urlRef, String pageRef, String gamePageRef) {
        mGameMixOperate.Helper(urlRef, pageRef, gamePageRef);
    }

    @Override
    public void Activate() {
        mGameMixOperate.Activate();
    }

    @Override
    public void ShowHelpPage() {
        mGameMixOperate.ShowHelpPage();
    }

    /**
     * One of the few methods that returns a value; the string is whatever the operate object
     * returns for dValue.
     */
    @Override
    public String GetProperties(String dValue) {
        return mGameMixOperate.GetProperties(dValue);
    }

    @Override
    public void LevelUpReport(String jsonData) {
        mGameMixOperate.LevelUpReport(jsonData);
    }

    @Override
    public void LoginReport(String jsonData) {
        mGameMixOperate.LoginReport(jsonData);
    }

    @Override
    public void CreateRoleReport(String jsonData) {
        mGameMixOperate.CreateRoleReport(jsonData);
    }

    @Override
    public void EventReport(String key, String value, String dValue) {
        mGameMixOperate.EventReport(key, value, dValue);
    }

    @Override
    public void EventReport(String key, String value, String dValue, String event) {
        mGameMixOperate.EventReport(key,value,dValue,event);
    }

    @Override
    public String GetReportBaseInfo(String dValue) {
        return mGameMixOperate.GetReportBaseInfo(dValue);
    }

    @Override
    public void ShushuReport(String key, String value) {
        mGameMixOperate.ShushuReport(key,value);
    }

    @Override
    public void ShowWebView(String jsonData) {
        mGameMixOperate.ShowWebView(jsonData);
    }

    @Override
    public void SetGlobalNotificationListener(String listener) {
        mGameMixOperate.SetGlobalNotificationListener(listener);
    }

    @Override
    public void Share(String param1,String param2,String param3) {
        mGameMixOperate.Share(param1,param2,param3);
    }

    @Override
    public String GetDeviceInfo(String key) {
        return mGameMixOperate.GetDeviceInfo(key);
    }

    @Override
    public void GetDeviceInfo(String key, String callback) {
        mGameMixOperate.GetDeviceInfo(key,callback);
    }

    @Override
    public String Start(String name, String params) {
        return mGameMixOperate.Start(name,params);
    }

    @Override
    public void Start(String name, String params, String callback) {
        mGameMixOperate.Start(name,params,callback);
        
    }

    @Override
    public void GetChannelExtInfo(String param1, String param2, String param3) {
        mGameMixOperate.GetChannelExtInfo(param1,param2,param3);
        
    }

    @Override
    public String GetNetworkUid() {
        return mGameMixOperate.GetNetworkUid();
    }

    @Override
    public void ReportNetworkLog(String tag, String log) {
        mGameMixOperate.ReportNetworkLog(tag,log);
    }

    @Override
    public void CheckNetWorkStatus(String callback) {
        mGameMixOperate.CheckNetWorkStatus(callback);
    }


    @Override
    public void RequestPermission(String permission) {
        mGameMixOperate.RequestPermission(permission);
    }

    @Override
    public void AutoLoginWeb(String param1, String param2, String param3, String param4, String param5, String param6, String param7) {
        mGameMixOperate.AutoLoginWeb( param1, param2, param3, param4, param5, param6, param7);
    }

    @Override
    public void OpenWebView(String url, String params) {
        mGameMixOperate.OpenWebView(url, params);
    }

    @Override
    public void CancelHelperPoint() {
        mGameMixOperate.CancelHelperPoint();
    }

    @Override
    public void TapCollections(String key, String value) {
        mGameMixOperate.TapCollections(key, value);
    }

    @Override
    public void JoinQQGroup(String groupKeyRef) {
        mGameMixOperate.JoinQQGroup(groupKeyRef);
    }

    @Override
    public void LtShare(String jsonData) {
        mGameMixOperate.LtShare(jsonData);
    }

    @Override
    public void Feedback(String jsonData) {
        mGameMixOperate.Feedback(jsonData);
    }

    @Override
    public void initAudio(String param1, String param2, String param3) {
        mGameMixOperate.initAudio(param1,param2,param3);
    }

    @Override
    public void unInitAudio() {
        mGameMixOperate.unInitAudio();
    }

    @Override
    public void enterRoom(String roomId, String roomType) {
        mGameMixOperate.enterRoom( roomId, roomType);
    }

    @Override
    public void exitRoom() {
        mGameMixOperate.exitRoom();
    }

    @Override
    public void isRoomEntered() {
        mGameMixOperate.isRoomEntered();
    }

    @Override
    public void switchRoom(String roomId) {
        mGameMixOperate.switchRoom(roomId);
    }

    @Override
    public void setVoiceType(String voiceType) {
        mGameMixOperate.setVoiceType(voiceType);
    }

    @Override
    public void startRoomSharing(String param1, String param2, String param3) {
        mGameMixOperate.startRoomSharing(param1, param2, param3);
    }

    @Override
    public void stopRoomSharing() {
        mGameMixOperate.stopRoomSharing();
    }

    @Override
    public void addBlackList(String param1, String param2) {
        mGameMixOperate.addBlackList( param1, param2);
    }

    @Override
    public void removeBlackList(String param1, String param2) {
        mGameMixOperate.removeBlackList( param1, param2);
    }

    @Override
    public void enableMic(String enable) {
        mGameMixOperate.enableMic(enable);
    }

    @Override
    public void getMicState() {
        mGameMixOperate.getMicState();
    }

    @Override
    public void getSendStreamLevel() {
        mGameMixOperate.getSendStreamLevel();
    }

    @Override
    public void enableSpeaker(String enable) {
        mGameMixOperate.enableSpeaker(enable);
    }

    @Override
    public void getSpeakerState() {
        mGameMixOperate.getSpeakerState();
    }


    @Override
    public void getRecvLevel(String param1, String param2) {
        mGameMixOperate.getRecvLevel(param1, param2);
    }

    @Override
    public void enableLoopBack(String enable) {
        mGameMixOperate.enableLoopBack(enable);
    }

    @Override
    public void changeRoomType(String roomType) {
        mGameMixOperate.changeRoomType(roomType);
    }

    @Override
    public void getRoomType() {
        mGameMixOperate.getRoomType();
    }

    @Override
    public void startRecordTotext(String param) {
        mGameMixOperate.startRecordTotext(param);
    }

    @Override
    public void cancelRecordTotext() {
        mGameMixOperate.cancelRecordTotext();
    }

    @Override
    public void stopRecordTotext() {
        mGameMixOperate.stopRecordTotext();
    }

    @Override
    public void downloadRecordAudio(String param) {
        mGameMixOperate.downloadRecordAudio(param);
    }

    @Override
    public void playRecordAudio(String param1, String param2) {
        mGameMixOperate.playRecordAudio( param1, param2);
    }

    @Override
    public void stopPlayRecordAudio() {
        mGameMixOperate.stopPlayRecordAudio();
    }

    @Override
    public void getAudioDuration(String param) {
        mGameMixOperate.getAudioDuration(param);
    }

    @Override
    public void getMicLevel() {
        mGameMixOperate.getMicLevel();
    }

    @Override
    public void setMicVolume(String volume) {
        mGameMixOperate.setMicVolume(volume);
    }

    @Override
    public void getMicVolume() {
        mGameMixOperate.getMicVolume();
    }

    @Override
    public void getSpeakerLevel() {
        mGameMixOperate.getSpeakerLevel();
    }


    @Override
    public void setSpeakerVolume(String volume) {
        mGameMixOperate.setSpeakerVolume(volume);
    }


    @Override
    public void getSpeakerVolume() {
        mGameMixOperate.getSpeakerVolume();
    }


    @Override
    public void getClientId() {
        mGameMixOperate.getClientId();
    }

    @Override
    public void addTags(String param1, String param2) {
        mGameMixOperate.addTags(param1, param2);
    }

    @Override
    public void setTags(String param1, String param2) {
        mGameMixOperate.setTags(param1, param2);
    }

    @Override
    public void bindAlias(String alias) {
        mGameMixOperate.bindAlias(alias);
    }
}
