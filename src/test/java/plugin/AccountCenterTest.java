package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;
import com.qiyukf.unicorn.api.Unicorn;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    @Test
    public void accountCenterSetsAPasswordThatSignsInAndSignsAnotherDeviceOut() throws Exception {
        GameModule module = GameHost.startGame();
        String login = GameHost.loginByPhone(module, "13800138002");
        String uid = login.substring(login.indexOf("\"uid\""));
        GameHost.messages.clear();

        Unicorn.onStaffMessage("您的问题已处理"); // the customer-service staff answered
        module.AccountCenter();
        TextView name = (TextView) GameHost.waitForView("lt_tv_username", 5000);
        assertEquals("星辰账号：138****8002", String.valueOf(name.getText()));
        assertEquals("the help item's red point: an unread service message", View.VISIBLE,
                name.getRootView().findViewById(ResUtil.getId(GameHost.game, "lt_red_point")).getVisibility());

        GameHost.shown("lt_ll_change_password").performClick();
        View dialog = GameHost.waitForView("item_password2", 5000).getRootView();
        EditText pwd = password(dialog, "item_password");
        EditText again = password(dialog, "item_password2");
        pwd.setText("abc1");
        Thread.sleep(1100);
        GameHost.shown("lt_common_submit").performClick();
        assertEquals("密码长度至少6位", String.valueOf(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(1100);
        pwd.setText("abc12345");
        again.setText("abc12345");
        GameHost.shown("lt_common_submit").performClick();
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj OnSdkCallLogout", 5000));
        String relogin = GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess ", 10000);
        assertNotNull("signed in again by the new password", relogin);
        assertEquals(uid.substring(0, uid.indexOf(',')), relogin.substring(relogin.indexOf("\"uid\"")).split(",")[0]);

        // signed out, the password entry on the login home signs in by the password
        module.onLogout();
        GameHost.messages.clear();
        module.onLogin();
        View accountLogin = GameHost.waitForView("lt_account_login", 5000);
        Thread.sleep(1100);
        accountLogin.performClick();
        dialog = GameHost.waitForView("item_password", 5000).getRootView();
        ((EditText) dialog.findViewById(ResUtil.getId(GameHost.game, "item_username")).findViewById(ResUtil.getId(GameHost.game, "et_content"))).setText("13800138002");
        password(dialog, "item_password").setText("abc12345");
        Thread.sleep(1100);
        GameHost.shown("lt_common_submit").performClick();
        String byPwd = GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess ", 10000);
        assertNotNull("signed in by the password", byPwd);
        assertEquals(uid.substring(0, uid.indexOf(',')), byPwd.substring(byPwd.indexOf("\"uid\"")).split(",")[0]);

        // signed in on a pad too: the devices screen lists both and signs the pad out
        loginOnAPad("13800138002");
        module.AccountCenter();
        GameHost.waitForView("lt_tv_username", 5000);
        Thread.sleep(1100);
        GameHost.waitForView("lt_ll_login_manage", 5000).performClick();
        ListView list = (ListView) GameHost.waitForView("lt_login_manage_device_lv", 5000);
        for (int i = 0; i < 100 && list.getCount() < 2; i++) {
            GameHost.pump(50);
        }
        assertEquals(2, list.getCount());
        View pad = list.getAdapter().getView(1, null, list);
        assertEquals("Pad", String.valueOf(((TextView) pad.findViewById(ResUtil.getId(GameHost.game, "login_device_name_tv"))).getText()));

        // signing the pad out asks for the code sent to the bound phone
        Thread.sleep(1100);
        pad.findViewById(ResUtil.getId(GameHost.game, "lt_login_device_cancel_btn")).performClick();
        View confirm = GameHost.waitForView("btn_positive", 5000);
        Thread.sleep(1100);
        confirm.performClick();
        Thread.sleep(1100);
        GameHost.waitForView("tv_code", 5000).performClick();
        String code = GameHost.waitForCode("13800138002", 5000);
        ((EditText) GameHost.shown("item_code").findViewById(ResUtil.getId(GameHost.game, "et_content"))).setText(code);
        Thread.sleep(1100);
        GameHost.shown("lt_common_submit").performClick();
        for (int i = 0; i < 100 && list.getCount() > 1; i++) {
            GameHost.pump(50);
        }
        assertEquals(1, list.getCount());
    }

    /** The same account signed in on another device, a pad, by its SMS code. */
    private static void loginOnAPad(String phone) throws Exception {
        post("aes/message/send_phone_code", "phone=" + phone);
        post("sdk/v3-3/code_login.do", "phone=" + phone + "&code=" + SdkServer.getInstance().sentCode(phone) + "&serial=pad-1");
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SdkServer.getInstance().getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("LT-DEVICE-TYPE", "Pad");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    private static EditText password(View dialog, String item) {
        return dialog.findViewById(ResUtil.getId(GameHost.game, item)).findViewById(ResUtil.getId(GameHost.game, "et_content"));
    }
}
