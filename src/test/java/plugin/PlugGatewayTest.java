package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: Start hands the call to the plug of that name; an absent plug answers "10"; channel info goes to the channel. */
@RunWith(RobolectricTestRunner.class)
public class PlugGatewayTest {

    private static JSONObject answer(String plug) throws Exception {
        String prefix = "UnitySendMessage XfMessageObj OnSdkCallStart {\"data\":";
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (GameHost.messages) {
                for (String m : GameHost.messages) {
                    if (m.startsWith("UnitySendMessage XfMessageObj OnSdkCallStart ") && m.contains("\"plugName\":\"" + plug + "\"")) {
                        return new JSONObject(m.substring("UnitySendMessage XfMessageObj OnSdkCallStart ".length()));
                    }
                }
            }
            GameHost.pump(50);
        }
        return null;
    }

    @Test
    public void startReachesEachPlug() throws Exception {
        GameModule module = GameHost.startGame();
        assertEquals("10", module.Start("NoSuchPlug", "{}"));
        module.Start("NoSuchPlug", "{}", "cb");
        assertEquals("10", answer("NoSuchPlug").getString("data"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery); // a device always has this sticky broadcast
        module.Start("LtDevice", "{}", "cb");
        JSONObject device = new JSONObject(answer("LtDevice").getString("data"));
        assertTrue(device.getString("msg"), device.getString("msg").contains("com.lt.sdk"));

        module.Start("OpenOtherApp", "{\"method\":\"browser\",\"url\":\"https://example.org/\"}", "cb");
        Intent browser = WebViewTest.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());

        module.Start("TXCaptcha", "{\"method\":\"noSuchMethod\"}", "cb");
        assertEquals("noSuchMethod", new JSONObject(answer("TXCaptcha").getString("data")).getString("method"));

        module.Start("MdidSdk", "{}", "cb");
        module.Start("YidunRisk", "{\"method\":\"query\",\"type\":\"2\"}", "cb");
        assertNotNull(answer("YidunRisk"));
        assertTrue("the OAID comes after the certificate download", answer("MdidSdk").toString().contains("1008614"));
        module.GetChannelExtInfo("official", "ext", "OnExt");
        assertTrue(ReportsTest.received("shushu/sdk", "getChannelExtInfo", "official;ext"));
    }
}
