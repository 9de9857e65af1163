/*
 * Forwards every call from the game to each module held by the ModuleManager singleton, looping
 * over its module list so all modules see the same call with the same arguments, in list order.
 * Only onCreate and pay do more: onCreate runs initModules before forwarding, and pay first
 * obtains an order id through GameMixPayRequest, writes it onto the pay data and forwards only
 * once that callback arrives. The methods that return a String keep only the last module's answer,
 * or an empty string when the list is empty. The class keeps no state of its own; everything
 * shared lives in ModuleManager.
 */
package com.game.mix.sdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.mix.sdk.define.bean.GameMixData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.interfaces.GameMixExitListener;
import com.game.mix.sdk.interfaces.GameMixInterface;
import com.game.mix.sdk.interfaces.GameMixListener;
import com.game.mix.sdk.interfaces.GameMixPayInterface;
import com.game.mix.sdk.module.IModule;
import com.game.mix.sdk.module.ModuleManager;
import com.game.mix.sdk.utils.platform.ActivityTool;
import com.game.mix.sdk.utils.request.GameMixPayRequest;

/**
 * Holds no fields, and each method fetches the module list from ModuleManager at call time instead
 * of caching it, so a call reflects whatever the manager returns at that moment. No loop catches
 * exceptions, so a module that throws stops the call from reaching the modules after it in the
 * list, and the exception propagates to the caller.
 */
public class GameMixOperate implements GameMixInterface {
    @Override
    public void onStart() {
        // Calls onStart on the modules in list order; with an empty list the call does nothing.
        // Nearly every method below uses this same loop, with no filtering and no return value.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onStart();
        }
    }

    @Override
    public void onCreate(final Activity context, int modelType) {
        // initModules runs before the loop so that modules set up by it receive this onCreate; no
        // other method in this class calls initModules, so calls made before onCreate iterate
        // whatever list the manager already holds.
        ModuleManager.getInstance().initModules();
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // The Activity and modelType reach each module unchanged; the Activity is not stored
            // here, so later calls that need one get it from their own arguments or, in pay, from
            // ActivityTool.
            module.onCreate(context,modelType);
        }
    }

    @Override
    public void onStop() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Nothing here clears or resets the module list afterwards, so calls made after onDestroy
        // still reach the same modules.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onDestroy();
        }
    }

    @Override
    public void onResume(Activity context) {
        // Resume and pause take the Activity on every call rather than reusing the one given to
        // onCreate, so modules receive the current instance.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onResume(context);
        }
    }

    @Override
    public void onPause(Activity context) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onPause(context);
        }
    }

    @Override
    public void onRestart() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onRestart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to every module with no check of requestCode, so each module sees
        // results for requests that other modules started and has to skip codes it did not issue.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results fan out the same way, unfiltered by requestCode; the arrays are
        // shared references, so a module that writes into them changes what later modules in the
        // list read.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All modules write into the same Bundle, so two modules using the same key overwrite each
        // other and the one later in the list wins.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns nothing and has no way to stop the loop, so no module can consume the back
        // press; every module handles it.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.onBackPressed();
        }
    }

    @Override
    public void requestPermission(String[] permissions, String[] permissionsDescription) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // Both arrays are handed unchanged to every module; this overload is separate from
            // RequestPermission(String) further down, which forwards a single string.
            module.requestPermission(permissions,permissionsDescription);
        }
    }

    @Override
    public void login() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // Every module in the list is asked to log in; nothing here picks a single module, so
            // the list's contents decide which login flows start.
            module.login();
        }
    }

    @Override
    public void logout() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.logout();
        }
    }

    @Override
    public void report(GameMixData mReportData) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // The same report object is handed to every module, so a change one module makes to it
            // is seen by those after it.
            module.report(mReportData);
        }
    }

    @Override
    public void exit(GameMixExitListener mExitListene) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // The one exit listener is passed to every module; how many times it gets called
            // depends on the modules, not on this loop.
            module.exit(mExitListene);
        }
    }

    @Override
    public void pay(final GameMixPayData mGameMixPayData) {
        // Unlike the other calls, payment has two stages: an order id is requested first, using
        // the Activity that ActivityTool returns rather than one passed in, and modules only get
        // pay inside the success callback. If getOrderIdSuccess is never invoked, no module is
        // asked to pay. mGameMixPayData is final so the anonymous callback can capture it.
        GameMixPayRequest.create(ActivityTool.getActivity(), mGameMixPayData, new GameMixPayInterface() {
            @Override
            public void getOrderIdSuccess(String orderId) {
                Log.i("GameMixSdk","orderId:"+orderId);
                // The order id is stored on the caller's own pay-data object before forwarding, so
                // the caller's object changes too; for an id of A1 the log shows orderId:A1, and
                // every module then reads A1 from the data.
                mGameMixPayData.setGame_mix_orderId(orderId);
                // Each module gets the same, now updated, instance.
                for (IModule module : ModuleManager.getInstance().getModuleList()) {
                    module.pay(mGameMixPayData);
                }
            }
        });
    }

    @Override
    public void setGameMixListener(GameMixListener mGameMixListener) {
        // One listener is registered on every module, so callbacks from any module land on the
        // same object.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.setGameMixListener(mGameMixListener);
        }
    }

	@Override
	public void onExtra(String s) {
		for (IModule module : ModuleManager.getInstance().getModuleList()) {
			module.onExtra(s);
        }
	}

    @Override
    public void InitSDK(){
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // InitSDK is a separate step from onCreate and does not call initModules, so it only
            // reaches modules already in the list.
            module.InitSDK();
        }
    }

    @Override
    public void repairLifecycle() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.repairLifecycle();
        }
    }

    @Override
    public void CloudLogin(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.CloudLogin(s);
        }
    }

    @Override
    public void AccountCenter() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.AccountCenter();
        }
    }

    @Override
    public void AccountCenter(String s) {
        // The overloads of AccountCenter, SwitchAccount and Quit each forward to the matching
        // overload on the module, which Java picks from the argument types; the string forms do
        // not call the zero-argument forms.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.AccountCenter(s);
        }
    }

    @Override
    public void SwitchAccount() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.SwitchAccount();
        }
    }

    @Override
    public void SwitchAccount(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.SwitchAccount(s);
        }
    }

    @Override
    public void Quit() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Quit();
        }
    }

    @Override
    public void Quit(boolean b, String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Quit(b, s);
        }
    }

    @Override
    public void Quit(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Quit(s);
        }
    }

    @Override
    public void Helper(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Helper(s, s1, s2);
        }
    }

    @Override
    public void Activate() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Activate();
        }
    }

    @Override
    public void ShowHelpPage() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.ShowHelpPage();
        }
    }

    @Override
    public String GetProperties(String s) {
        // Starts from an empty string and overwrites res with each module's answer, so only the
        // last module counts: with modules answering a then b the result is b, with no modules it
        // is the empty string, and a last module returning null makes the result null.
        String res = "";
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            res = module.GetProperties(s);
        }
        return res;
    }

    @Override
    public void LevelUpReport(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.LevelUpReport(s);
        }
    }

    @Override
    public void LoginReport(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.LoginReport(s);
        }
    }

    @Override
    public void CreateRoleReport(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.CreateRoleReport(s);
        }
    }

    @Override
    public void EventReport(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.EventReport(s, s1, s2);
        }
    }

    @Override
    public void EventReport(String s, String s1, String s2, String s3) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.EventReport(s, s1, s2, s3);
        }
    }

    @Override
    public String GetReportBaseInfo(String s) {
        // Same last-answer-wins rule as GetProperties: earlier modules are still called, but their
        // results are discarded.
        String res = "";
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            res = module.GetReportBaseInfo(s);
        }

        return res;
    }

    @Override
    public void ShushuReport(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.ShushuReport(s, s1);
        }
    }

    @Override
    public void ShowWebView(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.ShowWebView(s);
        }
    }

    @Override
    public void SetGlobalNotificationListener(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.SetGlobalNotificationListener(s);
        }
    }

    @Override
    public void Share(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Share(s,s1,s2);
        }
    }

    @Override
    public String GetDeviceInfo(String s) {
        // The last module's answer wins here as well; this overload differs from the two-argument
        // GetDeviceInfo below, which is void and returns nothing.
        String res = "";
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            res = module.GetDeviceInfo(s);
        }
        return res;
    }

    @Override
    public void GetDeviceInfo(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.GetDeviceInfo(s, s1);
        }
    }

    @Override
    public String Start(String s, String s1) {
        String res = "";
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // Returns the last module's result, or the empty string when there are no modules; the
            // three-argument Start below is void and forwards without collecting anything.
            res = module.Start(s, s1);
        }
        return res;
    }

    @Override
    public void Start(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Start(s,s1,s2);
        }
    }

    @Override
    public void GetChannelExtInfo(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.GetChannelExtInfo(s, s1, s2);
        }
    }

    @Override
    public String GetNetworkUid() {
        // Takes no argument but follows the same rule: each module is queried and the final
        // module's uid is returned, or the empty string if the list is empty.
        String res = "";
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            res = module.GetNetworkUid();
        }
        return res;
    }

    @Override
    public void ReportNetworkLog(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.ReportNetworkLog(s, s1);
        }
    }

    @Override
    public void CheckNetWorkStatus(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.CheckNetWorkStatus(s);
        }
    }

    @Override
    public void RequestPermission(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.RequestPermission(s);
        }
    }

    @Override
    public void AutoLoginWeb(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        // All seven strings are passed through in the same positions; this class does not check
        // how many of them are filled in.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.AutoLoginWeb(s, s1, s2, s3, s4, s5, s6);
        }
    }

    @Override
    public void OpenWebView(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.OpenWebView(s, s1);
        }
    }

    @Override
    public void CancelHelperPoint() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.CancelHelperPoint();
        }
    }

    @Override
    public void TapCollections(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.TapCollections(s,s1);
        }
    }

    @Override
    public void JoinQQGroup(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.JoinQQGroup(s);
        }
    }

    @Override
    public void LtShare(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.LtShare(s);
        }
    }

    @Override
    public void Feedback(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.Feedback(s);
        }
    }

    @Override
    public void initAudio(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // initAudio and unInitAudio, like the audio and room calls that follow, go to every
            // module; this class keeps no record of whether audio is initialised or a room was
            // entered, so calls made out of order pass straight through to the modules.
            module.initAudio(s,s1,s2);
        }
    }

    @Override
    public void unInitAudio() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.unInitAudio();
        }
    }

    @Override
    public void enterRoom(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.enterRoom(s,s1);
        }
    }

    @Override
    public void exitRoom() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.exitRoom();
        }
    }

    @Override
    public void isRoomEntered() {
        // Although the name reads like a query, this method is void and discards whatever the
        // modules compute; the same holds for getMicState, getSpeakerState, getRoomType,
        // getClientId and the other void get methods below.
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.isRoomEntered();
        }
    }

    @Override
    public void switchRoom(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.switchRoom(s);
        }
    }

    @Override
    public void setVoiceType(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.setVoiceType(s);
        }
    }

    @Override
    public void startRoomSharing(String s, String s1, String s2) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.startRoomSharing(s,s1,s2);
        }
    }

    @Override
    public void stopRoomSharing() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.stopRoomSharing();
        }
    }

    @Override
    public void addBlackList(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.addBlackList(s,s1);
        }
    }

    @Override
    public void removeBlackList(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.removeBlackList(s,s1);
        }
    }

    @Override
    public void enableMic(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.enableMic(s);
        }
    }

    @Override
    public void getMicState() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getMicState();
        }
    }

    @Override
    public void getSendStreamLevel() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getSendStreamLevel();
        }
    }

    @Override
    public void enableSpeaker(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.enableSpeaker(s);
        }
    }

    @Override
    public void getSpeakerState() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getSpeakerState();
        }
    }

    @Override
    public void getRecvLevel(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getRecvLevel(s,s1);
        }
    }

    @Override
    public void enableLoopBack(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.enableLoopBack(s);
        }
    }

    @Override
    public void changeRoomType(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.changeRoomType(s);
        }
    }

    @Override
    public void getRoomType() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getRoomType();
        }
    }

    @Override
    public void startRecordTotext(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // Start, cancel and stop of recording are forwarded independently; no flag here tracks
            // whether a recording is running.
            module.startRecordTotext(s);
        }
    }

    @Override
    public void cancelRecordTotext() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.cancelRecordTotext();
        }
    }

    @Override
    public void stopRecordTotext() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.stopRecordTotext();
        }
    }

    @Override
    public void downloadRecordAudio(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.downloadRecordAudio(s);
        }
    }

    @Override
    public void playRecordAudio(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.playRecordAudio(s,s1);
        }
    }

    @Override
    public void stopPlayRecordAudio() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.stopPlayRecordAudio();
        }
    }

    @Override
    public void getAudioDuration(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getAudioDuration(s);
        }
    }

    @Override
    public void getMicLevel() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getMicLevel();
        }
    }

    @Override
    public void setMicVolume(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // Volume values arrive as strings and are passed through without parsing or range
            // checks; any conversion happens in the modules.
            module.setMicVolume(s);
        }
    }

    @Override
    public void getMicVolume() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getMicVolume();
        }
    }

    @Override
    public void getSpeakerLevel() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getSpeakerLevel();
        }
    }

    @Override
    public void setSpeakerVolume(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.setSpeakerVolume(s);
        }
    }

    @Override
    public void getSpeakerVolume() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getSpeakerVolume();
        }
    }

    @Override
    public void getClientId() {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.getClientId();
        }
    }

    @Override
    public void addTags(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            // addTags and setTags forward the same two strings; the difference between adding and
            // setting is left entirely to the modules.
            module.addTags(s,s1);
        }
    }

    @Override
    public void setTags(String s, String s1) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.setTags(s,s1);
        }
    }

    @Override
    public void bindAlias(String s) {
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            module.bindAlias(s);
        }
    }

}
