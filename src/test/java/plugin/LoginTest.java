package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.game.mix.sdk.utils.GameMixParam;
import com.pritatix.sdk.business.oneclicklogin.OneClickLoginHelper;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the notice is measured with the real font
public class LoginTest {

    @Test
    public void phoneCodeLoginReachesTheGameAndTheSavedUserSignsInAgain() throws Exception {
        GameModule module = GameHost.startGame();
        String phone = "13800138000";
        module.onLogin();
        ((EditText) GameHost.waitForView("et_content", 5000)).setText(phone);
        // the one-click plug took the login first: the verify SDK gets no number, so its fallback is this phone screen
        assertTrue(OneClickLoginHelper.isSupportOneClickLogin);
        assertTrue(ReportsTest.received("shushu/sdk", "Jiguang_one_login", "one_login_fail"));
        GameHost.shown("agreement_btn").performClick();
        GameHost.shown("lt_next_step").performClick();
        String code = GameHost.waitForCode(phone, 5000);
        EditText codeEdit = (EditText) GameHost.waitForView("codeEditText", 5000);

        // a wrong code: the server's text, no answer to the game, the code screen stays
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        GameHost.pump(1500);
        assertEquals("验证码错误或已过期(20003)", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(GameHost.waitFor("UnitySendMessage XfMessageObj OnLogin", 1));

        codeEdit.setText(code);
        // the login answer names the stand-in's notice, which shows before the game hears of the login
        assertEquals("维护公告", String.valueOf(((TextView) GameHost.waitForView("notice_title", 10000)).getText()));
        String success = GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess ", 10000);
        assertNotNull("OnLoginSuccess reaches Unity", success);
        JSONObject user = JSONObject.parseObject(success.substring(success.indexOf('{')));
        String uid = GameMixParam.getAppId(GameHost.game) + "_" + SdkServer.getInstance().uid(phone);
        assertEquals(uid, user.getString("uid"));
        assertEquals("110001", user.getString("ltChannelNo"));

        // the next login signs the saved user in again with its token: no login screen
        GameHost.messages.clear();
        Thread.sleep(1100);
        module.onLogin();
        assertNotNull("the notice again, from the saved copy", GameHost.waitForView("notice_title", 10000));
        assertEquals(1, SdkServer.getInstance().reports("get_notice").size());
        String again = GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess ", 10000);
        assertNotNull("the saved user signs in again", again);
        assertEquals(uid, JSONObject.parseObject(again.substring(again.indexOf('{'))).getString("uid"));
        assertNull(GameHost.shown("lt_next_step"));

        // an account whose removal was asked: the login shows the time left
        module.onLogout();
        SdkServer.getInstance().markForRemoval(phone);
        Thread.sleep(1100);
        module.onLogin();
        ((EditText) GameHost.waitForView("et_content", 5000)).setText(phone);
        GameHost.shown("agreement_btn").performClick();
        Thread.sleep(1100);
        GameHost.shown("lt_next_step").performClick();
        ((EditText) GameHost.waitForView("codeEditText", 5000)).setText(GameHost.waitForCode(phone, 5000));
        TextView tip = (TextView) GameHost.waitForView("destroy_dialog_message", 10000);
        assertNotNull("the removal dialog", tip);
        assertEquals("申请删除后账号将进入14天23小时的冷静期，期满后账号及全部数据将被永久删除且无法恢复。", String.valueOf(tip.getText()));
    }
}
