package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role reports and event reports: what the game reports reaches the report endpoints of the config. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** Waits until the server received a request on pathPart whose data holds every text given. */
    static boolean received(String pathPart, String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            for (SdkServer.Report r : SdkServer.getInstance().reports(pathPart)) {
                String data = String.valueOf(r.params);
                boolean all = true;
                for (String text : texts) {
                    all &= data.contains(text);
                }
                if (all) {
                    return true;
                }
            }
            GameHost.pump(100);
        }
        return false;
    }

    @Test
    public void reportsReachTheReportEndpoints() throws Exception {
        GameModule module = GameHost.startGame();
        module.EventReport("Shushu", "ev_three", "{\"gold\":5}");
        module.EventReport("Shushu", "ev_four", "{\"gold\":6}", "OnEvent");
        module.EventReport("NoSuchPlug", "ev_none", "{}", "OnNoPlug");
        module.ShushuReport("ev_game", "{\"gold\":7}");
        assertEquals("UnitySendMessage XfMessageObj OnEvent true", GameHost.waitFor("UnitySendMessage XfMessageObj OnEvent", 5000));
        assertEquals("UnitySendMessage XfMessageObj OnNoPlug 10", GameHost.waitFor("UnitySendMessage XfMessageObj OnNoPlug", 5000));
        assertTrue(received("shushu/game", "ev_three", "gold"));
        assertTrue(received("shushu/game", "ev_four"));
        assertTrue(received("shushu/game", "ev_game"));

        String info = module.GetReportBaseInfo("1");
        assertNotNull(info);
        JSONObject base = new JSONObject(info);
        assertEquals("xfgame", base.getString("game_code"));
        assertEquals("110001", base.getString("channel"));
        assertEquals("the manifest's versionName", "1.0", base.getString("app_version"));
        assertEquals("1", base.getString("encode"));
        assertEquals("only encodings 1 and 2 are known", "", module.GetReportBaseInfo("3"));

        String role = "{\"roleId\":\"role-7731\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"zoneId\":\"7\",\"zoneName\":\"Z7\"}";
        module.LoginReport(role);
        module.CreateRoleReport(role);
        module.LevelUpReport(role);
        assertTrue("the role login reaches the anti-cheat plug, which reports it", received("shushu/sdk", "yidun_sdk", "role-7731"));
    }
}
