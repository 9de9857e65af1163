/*
 * Bridges the game-mix layer to the external GameSdk. onCreate registers a HubAction callback
 * object and then initializes the SDK for the requested orientation. The game-mix calls login,
 * logout, report and pay are forwarded to GameSdk along with an activity. Results come back
 * through HubAction, where numeric status codes become GameMixSdk.Success or Failed and are passed
 * to the GameMixListener stored by setGameMixListener. That listener is the one piece of shared
 * state: init results wait for it, while login, logout and pay results use it directly. The
 * interface methods from AccountCenter onward have empty bodies or return null.
 */
package com.game.mix.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.define.bean.GameMixUserData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.interfaces.GameMixLoginInterface;
import com.game.mix.sdk.module.IModule;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.game.mix.sdk.utils.platform.ActivityTool;
import com.game.sdk.external.GamePayData;
import com.game.sdk.external.GameRoleData;
import com.game.sdk.external.GameSdk;
import com.game.sdk.external.GameUserData;
import com.game.sdk.external.HubAction;

import java.util.Timer;
import java.util.TimerTask;

public class XianFeng extends IModule {
    /**
     * Game-side listener that receives every translated result. It stays null until
     * setGameMixListener runs. The login, logout and pay callbacks dereference it without a check,
     * so it has to be set before those flows can produce results.
     */
    private GameMixListener mGameMixListener;

    /**
     * The module name is passed to IModule unchanged.
     */
    public XianFeng(String XianFeng) {
        super(XianFeng);
    }

    @Override
    public void onCreate(final Activity activity, int type) {
        // The listener is registered before init is called below, so any callback that init
        // triggers already has a receiver.
        GameSdk.getInstance().setSdkListener(new HubAction() {
            @Override
            public void onInit(final int i) {
                // init may report before the game has called setGameMixListener, so the status
                // code is kept in this closure and retried. The task first runs immediately (delay
                // 0) and then every 3000 ms on the Timer's own thread.
                final Timer timer = new Timer();

                // 每3秒检查一次，直到监听器已设置后再回调初始化结果
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Posting to the activity's UI thread means the game's onInit runs there,
                        // not on the Timer thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mGameMixListener != null) {
                                    // Only codes 9002 and 9003 are forwarded, both with the raw
                                    // value. For any other code nothing is delivered, but the
                                    // timer is still cancelled once a listener exists. While the
                                    // listener is null, the task keeps firing every 3000 ms.
                                    if (i == 9002) {
                                        mGameMixListener.onInit(i);
                                    } else if (i == 9003) {
                                        mGameMixListener.onInit(i);
                                    }
                                    // Cancelling here ends the polling after the first run that
                                    // found a listener.
                                    timer.cancel();
                                }
                            }
                        });
                    }
                }, 0, 3000);
            }

            @Override
            public void onLogin(int i, GameUserData gameUserData) {
                // Code 9020 takes the success path and 9021 reports Failed with an empty
                // GameMixUserData. Any other code produces no callback.
                if (i == 9020) {
                    // The SDK's openId and token are packed into a JSON string, for example
                    // {"openId":"a","token":"b"}. That string is handed to the inherited
                    // GameMixLoginSuccess together with the callback below.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("openId", gameUserData.getOpenId());
                    jsonObject.put("token", gameUserData.getToken());

                    GameMixLoginSuccess(jsonObject.toJSONString(), new GameMixLoginInterface() {
                        // The two strings delivered here become the account and token of the user
                        // data passed on with Success.
                        @Override
                        public void loginSuccess(String s, String s1) {
                            GameMixUserData gameMixUserData = new GameMixUserData();
                            gameMixUserData.setAccount(s);
                            gameMixUserData.setToken(s1);
                            mGameMixListener.onLogin(GameMixSdk.Success, gameMixUserData);
                        }

                        // This failure still yields Failed with an empty user object, the same
                        // shape as code 9021.
                        @Override
                        public void loginFail(String s) {
                            mGameMixListener.onLogin(GameMixSdk.Failed, new GameMixUserData());
                        }
                    });
                } else if (i == 9021) {
                    mGameMixListener.onLogin(GameMixSdk.Failed, new GameMixUserData());
                }
            }

            // Logout from the SDK is passed on with no translation.
            @Override
            public void onLogout() {
                mGameMixListener.onLogout();
            }

            // 9030 maps to Success and 9031 to Failed, with the SDK's string passed through
            // unchanged. Other codes produce no callback.
            @Override
            public void onPay(int i, String s) {
                if (i == 9030) {
                    mGameMixListener.onPay(GameMixSdk.Success, s);
                } else if (i == 9031) {
                    mGameMixListener.onPay(GameMixSdk.Failed, s);
                }
            }
        });

        // PORTRAIT initializes with 9001 and LANDSCAPE with 9000. For any other type, init is
        // never called, so GameSdk has a listener but is not initialized.
        if (type == GameMixSdk.PORTRAIT)
            GameSdk.getInstance().init(activity, 9001);
        else if (type == GameMixSdk.LANDSCAPE)
            GameSdk.getInstance().init(activity, 9000);
    }

    /**
     * Takes the activity from ActivityTool because this hook receives none. onActivityResult,
     * requestPermission, login, logout, report and pay do the same.
     */
    @Override
    public void onDestroy() {
        GameSdk.getInstance().onDestroy(ActivityTool.getActivity());
    }

    /**
     * Resume and pause forward the activity they are given.
     */
    @Override
    public void onResume(Activity activity) {
        GameSdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GameSdk.getInstance().onPause(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdk.getInstance().onActivityResult(ActivityTool.getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void requestPermission(String[] permissions, String[] descriptions) {
        GameSdk.getInstance().requestPermission(ActivityTool.getActivity(), permissions, descriptions);
    }

    @Override
    public void login() {
        GameSdk.getInstance().login(ActivityTool.getActivity());
    }

    @Override
    public void logout() {
        GameSdk.getInstance().logout(ActivityTool.getActivity());
    }

    /**
     * Builds a role record from the game data and sends it to GameSdk.report.
     */
    @Override
    public void report(GameMixData gameMixData) {
        GameRoleData gameRoleData = new GameRoleData();

        // CREATE_ROLE, ENTER_GAME and LEVEL_UP map to 9040, 9041 and 9042. Any other type leaves
        // the role type unset, while the server and role fields are still copied and sent.
        if (gameMixData.getType() == GameMixSdk.CREATE_ROLE) {
            gameRoleData.setType(9040);
        } else if (gameMixData.getType() == GameMixSdk.ENTER_GAME) {
            gameRoleData.setType(9041);
        } else if (gameMixData.getType() == GameMixSdk.LEVEL_UP) {
            gameRoleData.setType(9042);
        }

        gameRoleData.setServerName(gameMixData.getServerName());
        gameRoleData.setServerId(gameMixData.getServerId());
        gameRoleData.setRoleName(gameMixData.getRoleName());
        gameRoleData.setRoleId(gameMixData.getRoleId());
        gameRoleData.setRoleLv(gameMixData.getRoleLevel());

        GameSdk.getInstance().report(ActivityTool.getActivity(), gameRoleData);
    }

    @Override
    public void exit(GameMixExitListener gameMixExitListener) {
        //直接告知母包退出
        gameMixExitListener.onSdkExit(true);
    }

    /**
     * Payment sends two objects to GameSdk. The first is role data copied from the pay request,
     * with its type fixed at 9040. The second is pay data holding the money, app name, goods name
     * and mix order id.
     */
    @Override
    public void pay(GameMixPayData gameMixPayData) {
        GameRoleData gameRoleData = new GameRoleData();

        gameRoleData.setType(9040);
        gameRoleData.setServerName(gameMixPayData.getServerName());
        gameRoleData.setServerId(gameMixPayData.getServerId());
        gameRoleData.setRoleName(gameMixPayData.getRoleName());
        gameRoleData.setRoleId(gameMixPayData.getRoleId());
        gameRoleData.setRoleLv(gameMixPayData.getRoleLevel());

        GamePayData gamePayData = new GamePayData();
        gamePayData.setMoney(gameMixPayData.getMoney());
        gamePayData.setAppName(gameMixPayData.getAppName());
        // The game-mix order id is carried in the SDK's extension field.
        gamePayData.setExtension(gameMixPayData.getGame_mix_orderId());
        gamePayData.setGoodsName(gameMixPayData.getGoodsName());

        GameSdk.getInstance().pay(ActivityTool.getActivity(), gamePayData, gameRoleData);
    }

    /**
     * Stores the listener read by every HubAction callback set up in onCreate. Pending init
     * results are delivered on the next timer run after this call.
     */
    @Override
    public void setGameMixListener(GameMixListener gameMixListener) {
        this.mGameMixListener = gameMixListener;
    }

    /**
     * Like this one, every interface method from here to the end of the class has an empty body or
     * returns null, so these calls have no effect for this channel.
     */
    @Override
    public void AccountCenter() {
    }

    @Override
    public void AccountCenter(String s) {
    }

    @Override
    public void Activate() {
    }

    @Override
    public void AutoLoginWeb(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
    }

    @Override
    public void CancelHelperPoint() {
    }

    @Override
    public void CheckNetWorkStatus(String s) {
    }

    @Override
    public void CloudLogin(String s) {
    }

    @Override
    public void CreateRoleReport(String s) {
    }

    @Override
    public void EventReport(String s, String s1, String s2) {
    }

    @Override
    public void EventReport(String s, String s1, String s2, String s3) {
    }

    @Override
    public void Feedback(String s) {
    }

    @Override
    public void GetChannelExtInfo(String s, String s1, String s2) {
    }

    /**
     * Value-returning methods in this group return null, so callers of GetDeviceInfo,
     * GetNetworkUid, GetProperties, GetReportBaseInfo and Start always receive null.
     */
    @Override
    public String GetDeviceInfo(String s) {
        return null;
    }

    @Override
    public void GetDeviceInfo(String s, String s1) {
    }

    @Override
    public String GetNetworkUid() {
        return null;
    }

    @Override
    public String GetProperties(String s) {
        return null;
    }

    @Override
    public String GetReportBaseInfo(String s) {
        return null;
    }

    @Override
    public void Helper(String s, String s1, String s2) {
    }

    @Override
    public void InitSDK() {
    }

    @Override
    public void JoinQQGroup(String s) {
    }

    @Override
    public void LevelUpReport(String s) {
    }

    @Override
    public void LoginReport(String s) {
    }

    @Override
    public void LtShare(String s) {
    }

    @Override
    public void OpenWebView(String s, String s1) {
    }

    @Override
    public void Quit() {
    }

    @Override
    public void Quit(String s) {
    }

    @Override
    public void Quit(boolean b, String s) {
    }

    @Override
    public void ReportNetworkLog(String s, String s1) {
    }

    @Override
    public void RequestPermission(String s) {
    }

    @Override
    public void SetGlobalNotificationListener(String s) {
    }

    @Override
    public void Share(String s, String s1, String s2) {
    }

    @Override
    public void ShowHelpPage() {
    }

    @Override
    public void ShowWebView(String s) {
    }

    @Override
    public void ShushuReport(String s, String s1) {
    }

    @Override
    public String Start(String s, String s1) {
        return null;
    }

    @Override
    public void Start(String s, String s1, String s2) {
    }

    @Override
    public void SwitchAccount() {
    }

    @Override
    public void SwitchAccount(String s) {
    }

    @Override
    public void TapCollections(String s, String s1) {
    }

    @Override
    public void addBlackList(String s, String s1) {
    }

    @Override
    public void addTags(String s, String s1) {
    }

    @Override
    public void bindAlias(String s) {
    }

    @Override
    public void cancelRecordTotext() {
    }

    @Override
    public void changeRoomType(String s) {
    }

    @Override
    public void downloadRecordAudio(String s) {
    }

    @Override
    public void enableLoopBack(String s) {
    }

    @Override
    public void enableMic(String s) {
    }

    @Override
    public void enableSpeaker(String s) {
    }

    @Override
    public void enterRoom(String s, String s1) {
    }

    @Override
    public void exitRoom() {
    }

    @Override
    public void getAudioDuration(String s) {
    }

    @Override
    public void getClientId() {
    }

    @Override
    public void getMicLevel() {
    }

    @Override
    public void getMicState() {
    }

    @Override
    public void getMicVolume() {
    }

    @Override
    public void getRecvLevel(String s, String s1) {
    }

    @Override
    public void getRoomType() {
    }

    @Override
    public void getSendStreamLevel() {
    }

    @Override
    public void getSpeakerLevel() {
    }

    @Override
    public void getSpeakerState() {
    }

    @Override
    public void getSpeakerVolume() {
    }

    @Override
    public void initAudio(String s, String s1, String s2) {
    }

    @Override
    public void isRoomEntered() {
    }

    /**
     * Back presses, configuration changes, new intents, permission results and the start, stop,
     * restart and save-state hooks are not forwarded to GameSdk. Of the lifecycle hooks, only
     * resume, pause, destroy and activity results reach it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onExtra(String s) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void playRecordAudio(String s, String s1) {
    }

    @Override
    public void removeBlackList(String s, String s1) {
    }

    @Override
    public void repairLifecycle() {
    }

    @Override
    public void setMicVolume(String s) {
    }

    @Override
    public void setSpeakerVolume(String s) {
    }

    @Override
    public void setTags(String s, String s1) {
    }

    @Override
    public void setVoiceType(String s) {
    }

    @Override
    public void startRecordTotext(String s) {
    }

    @Override
    public void startRoomSharing(String s, String s1, String s2) {
    }

    @Override
    public void stopPlayRecordAudio() {
    }

    @Override
    public void stopRecordTotext() {
    }

    @Override
    public void stopRoomSharing() {
    }

    @Override
    public void switchRoom(String s) {
    }

    /**
     * Audio teardown, like the other voice and room methods, does nothing here.
     */
    @Override
    public void unInitAudio() {
    }
}
