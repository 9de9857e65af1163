package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pritatix.sdk.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: plays Unity's part on Robolectric, the Android host here. It starts the
 * launcher from the manifest (the privacy dialog; it agrees), builds the game activity that the
 * launcher starts, creates plugin.GameModule and calls it in Unity's order; the
 * UnityPlayer stand-in prints every UnitySendMessage. PNGs of the top window go to target/.
 * Not part of the default test run (run it with -Dtest=StartExample).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xxhdpi") // the game's landscape phone
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, launch).setup().get();
        View agree = GameHost.waitForView("btn_positive", 10000);
        GameHost.screenshot("0-privacy");
        agree.performClick();
        Intent started = shadowOf(privacy).getNextStartedActivity();
        Activity game = GameHost.startGameActivity(started);
        System.out.println("game activity: " + game.getClass().getName());

        GameModule module = new GameModule();
        module.SetActivity(game);
        module.onCreate();
        for (com.game.mix.sdk.module.IModule m : com.game.mix.sdk.module.ModuleManager.getInstance().getModuleList()) {
            System.out.println("module: " + m.getClass().getName());
        }
        module.onInit();
        module.InitSDK();
        GameHost.waitFor("UnitySendMessage XfMessageObj InitCallBack", 10000);
        GameHost.screenshot("1-init");

        // the player's way through the login screen: a phone number, the code asked for and typed
        module.onLogin();
        android.widget.EditText phone = (android.widget.EditText) GameHost.waitForView("et_content", 5000);
        GameHost.screenshot("2-login");
        phone.setText("13800138000");
        GameHost.shown("agreement_btn").performClick();
        GameHost.shown("lt_next_step").performClick();
        String code = GameHost.waitForCode("13800138000", 5000);
        System.out.println("code read from the server stand-in: " + code);
        ((android.widget.EditText) GameHost.waitForView("codeEditText", 5000)).setText(code);
        // the login answer names the server stand-in's notice (stubs/localserver/notices.json): it shows before the game hears of the login
        System.out.println("notice: " + ((android.widget.TextView) GameHost.waitForView("notice_title", 10000)).getText());
        GameHost.screenshot("2-notice");
        GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess", 10000);
        GameHost.screenshot("3-logged-in");

        // pay: the dialog shows the amount and the pay ways; Alipay (checked) runs its stand-in, a player who cancels
        module.onPay("{\"serverName\":\"S1\",\"serverId\":\"3\",\"roleName\":\"Hero\",\"roleId\":\"77\",\"roleLevel\":\"9\",\"money\":\"600\",\"goodsName\":\"60 gems\",\"extension\":\"ext-1\"}");
        GameHost.waitForView("btn_pay", 10000);
        GameHost.screenshot("4-pay");
        Thread.sleep(1100);
        GameHost.shown("btn_pay").performClick();
        GameHost.waitForView("iv_close", 10000);
        GameHost.screenshot("5-pay-result");
        GameHost.shown("iv_close").performClick();
        GameHost.waitFor("UnitySendMessage XfMessageObj OnPay", 5000);

        // voice, push and the other calls answer on their Unity objects
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        GameHost.answer("XfVoiceMessageObj", "initAudio", () -> module.initAudio("77", "3", "user1"));
        GameHost.answer("XfVoiceMessageObj", "enterRoom", () -> module.enterRoom("room1", "1"));
        GameHost.answer("XfVoiceMessageObj", "enableMic", () -> module.enableMic("1"));
        GameHost.answer("XfVoiceMessageObj", "addBlackList", () -> module.addBlackList("77", "3"));
        GameHost.answer("XfVoiceMessageObj", "getRecvLevel", () -> module.getRecvLevel("77", "3"));
        GameHost.answer("XfVoiceMessageObj", "exitRoom", module::exitRoom);
        // a voice message: recorded, stopped (speech to text, the text check, the upload), downloaded by its id, played
        GameHost.answer("XfVoiceMessageObj", "startRecordTotext", () -> module.startRecordTotext("10"));
        Thread.sleep(1200);
        String fileId = com.alibaba.fastjson.JSON.parseObject(GameHost.answer("XfVoiceMessageObj", "stopRecordTotext",
                module::stopRecordTotext).getString("data")).getString("fileId");
        String path = com.alibaba.fastjson.JSON.parseObject(GameHost.answer("XfVoiceMessageObj", "downloadRecordAudio",
                () -> module.downloadRecordAudio(fileId)).getString("data")).getString("filePath");
        GameHost.answer("XfVoiceMessageObj", "playRecordAudio", () -> module.playRecordAudio(path, "0"));
        GameHost.answer("XfJPushMessageObj", "getClientId", module::getClientId);
        System.out.println("GetProperties(channelType): " + module.GetProperties("channelType"));
        System.out.println("GetDeviceInfo(0) (the OAID from the MdidSdk plug): " + module.GetDeviceInfo("0"));
        System.out.println("Start(NoSuchPlug): " + module.Start("NoSuchPlug", "{}"));
        module.Start("TXCaptcha", "{\"method\":\"showCaptcha\",\"roleId\":\"77\",\"serverId\":\"3\"}", "OnCaptcha");
        GameHost.pump(300);
        System.out.println("Start(TXCaptcha) shows: " + org.robolectric.shadows.ShadowDialog.getLatestDialog());

        module.onLogout();
        GameHost.waitFor("UnitySendMessage XfMessageObj OnSdkCallLogout", 5000);
    }
}
