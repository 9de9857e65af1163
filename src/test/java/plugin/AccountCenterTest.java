package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    @Test
    public void accountCenterShowsTheUserAndSetsAPasswordThatSignsIn() throws Exception {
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
    }

    private static EditText password(View dialog, String item) {
        return dialog.findViewById(ResUtil.getId(GameHost.game, item)).findViewById(ResUtil.getId(GameHost.game, "et_content"));
    }
}
