package plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pritatix.sdk.channel.pritatix.PritatixUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutTellsTheGameClearsTheUserAndSwitchAccountShowsTheLoginScreen() throws Exception {
        GameModule module = GameHost.startGame();
        assertNotNull(GameHost.loginByPhone(module, "13800138001"));

        module.onLogout();
        assertNotNull("OnSdkCallLogout reaches Unity", GameHost.waitFor("UnitySendMessage XfMessageObj OnSdkCallLogout", 5000));
        assertNull(PritatixUserManager.getInstance().getLoginUser());
        assertNull("no saved user left for auto-login", PritatixUserManager.getInstance().getAutoLoginUser(GameHost.game));

        module.SwitchAccount();
        assertNotNull("the login screen again", GameHost.waitForView("lt_next_step", 5000));
    }
}
