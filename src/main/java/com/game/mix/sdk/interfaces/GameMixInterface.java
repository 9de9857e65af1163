package com.game.mix.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixPayData;

public interface GameMixInterface {
    /**
     * Application初始化
     */
    void InitSDK();

    /**
     * 游戏登录
     */
    void login();

    /**
     * 退出游戏
     */
    void exit(GameMixExitListener listener);

    /**
     * 支付
     */
    void pay(GameMixPayData gameMixPayData);

    /**
     * 数据上报
     */
    void report(GameMixData gameMixData);

    /**
     * 游戏注销
     */
    void logout();

    /**
     * WebView service support
     */
    void AutoLoginWeb(String uid, String channelId, String serverId, String yellowVip, String extMsg, String serverName, String accessingId);

    void Activate();

    /**
     * 加载网页
     */
    void OpenWebView(String url, String openmode);

    void ShowWebView(String json);

    /**
     * 网络状态监听
     */
    void CheckNetWorkStatus(String channel);

    /**
     * 获取当前网络标识
     */
    String GetNetworkUid();

    void ReportNetworkLog(String channel, final String strData);

    /**
     * 分享
     */
    void Share(String channel, String content, String account);

    /**
     * 云登录
     */
    void CloudLogin(String str);

    void onStart();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRestart();

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    String Start(String cmd, String param);

    void Start(String cmd, String param, String channel);

    /**
     * 请求权限
     */
    void RequestPermission(String json);

    String GetDeviceInfo(String type);

    void GetDeviceInfo(String type, String channelCode);

    void GetChannelExtInfo(String msg, String className, String methodName);

    void Quit();

    /**
     * 退出
     */
    void Quit(String channel);

    /**
     * 退出2
     */
    void Quit(boolean self, String channel);

    void AccountCenter();

    void AccountCenter(String channel);

    void SwitchAccount();

    /**
     * 切换账号
     */
    void SwitchAccount(String channel);

    /**
     * 用户反馈
     */
    void Feedback(String channel);

    void EventReport(String type, String eventId, String jsonEvent);

    void EventReport(String type, String eventId, String jsonEvent, String channel);

    void CreateRoleReport(String roleName);

    void LevelUpReport(String levelUp);

    void Helper(String describe, String level, String url);

    void ShowHelpPage();

    void CancelHelperPoint();

    String GetProperties(String channel);

    void JoinQQGroup(String channel);

    void TapCollections(String key, String value);

    void ShushuReport(String key, String value);

    void LoginReport(String keyValue);

    void LtShare(String share);

    String GetReportBaseInfo(String key);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onCreate(Activity activity, int type);

    void onExtra(String extra);

    /**
     * support voice service
     */
    //设置声音类型
    void setVoiceType(String type);

    //初始化声音
    void initAudio(String audioId, String userId, String channelId);

    //退出房间
    void exitRoom();

    //切换房间
    void switchRoom(String channelId);

    //进入房间
    void enterRoom(String channelId, String url);

    //是否进入房间
    void isRoomEntered();

    //获取房间类型
    void getRoomType();

    //修改房间类型
    void changeRoomType(String channelId);

    //是否启用麦克风
    void enableMic(String enable);

    //启用扬声器
    void enableSpeaker(String enable);

    //获取麦克风状态
    void getMicState();

    void getSpeakerState();

    //获取麦克风音量
    void getMicVolume();

    //获取喇叭音量
    void getSpeakerVolume();

    //设置麦克风音量
    void setMicVolume(String str);

    //设置扬声器音量
    void setSpeakerVolume(String str);

    //启用回声
    void enableLoopBack(String enable);

    void getMicLevel();

    //获取扬声器级别
    void getSpeakerLevel();

    //获取发送流声音级别
    void getSendStreamLevel();

    //获取接收流级别
    void getRecvLevel(String richId, String sn);

    //播放录音
    void playRecordAudio(String url, String audioType);

    //停止播放
    void stopPlayRecordAudio();

    //获取录音时长
    void getAudioDuration(String recordPath);

    //开始录制
    void startRecordTotext(String msg);

    //停止录制
    void stopRecordTotext();

    //取消录制
    void cancelRecordTotext();

    //下载录制
    void downloadRecordAudio(String msg);

    //取消初始化
    void unInitAudio();

    //启动房间共享
    void startRoomSharing(String rom, String channel, String url);

    //停止房间共享
    void stopRoomSharing();

    //增加标签
    void addTags(String msg, String str);

    //添加黑名单用户
    void addBlackList(String richId, String str);

    //绑定别名
    void bindAlias(String msg);

    //获取客户端
    void getClientId();

    //删除黑名单用户
    void removeBlackList(String richId, String str);

    void setTags(String msg, String str2);

    void repairLifecycle();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void requestPermission(String[] permissions, String[] infos);

    void setGameMixListener(GameMixListener listener);

    void SetGlobalNotificationListener(String pushData);
}
