package plugin;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.game.mix.sdk.define.GlobalDefine;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game-mix login check after the SDK's login: an answer that is not JSON fails the login. */
@RunWith(RobolectricTestRunner.class)
public class GameMixLoginCheckTest {

    @Test
    public void aLoginCheckAnsweredWithNoJsonFailsTheLogin() throws Exception {
        GameModule module = GameHost.startGame();
        for (int i = 0; i < 100 && !SdkServer.getInstance().getBaseUrl().equals(GlobalDefine.getSdkUrl()); i++) {
            GameHost.pump(50);
        }
        // the game-mix address that the discovery answer set gives way to one that answers with a web page
        GlobalDefine.setSdkUrl(SdkServer.getInstance().getBaseUrl() + "captchaVerify/dialogVerify?to=");
        module.onLogin();
        ((EditText) GameHost.waitForView("et_content", 15000)).setText("13800000031");
        GameHost.shown("agreement_btn").performClick();
        GameHost.shown("lt_next_step").performClick();
        ((EditText) GameHost.waitForView("codeEditText", 15000)).setText(GameHost.waitForCode("13800000031", 15000));
        String answer = GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLogin", 20000);
        assertTrue(String.valueOf(answer), answer != null && answer.startsWith("UnitySendMessage XfMessageObj OnLoginFailed"));
    }
}
