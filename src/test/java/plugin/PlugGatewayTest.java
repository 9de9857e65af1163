package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritatix.sdk.plug.CaptchaDialog;

import localserver.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start hands the call to the plug of that name; an absent plug answers "10"; channel info goes to the channel. */
@RunWith(RobolectricTestRunner.class)
public class PlugGatewayTest {

    private static JSONObject answer(String plug) throws Exception {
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
        assertTrue("the OAID comes later from the identifier service", answer("MdidSdk").toString().contains("1008614"));
        module.GetChannelExtInfo("official", "ext", "OnExt");
        assertTrue(ReportsTest.received("shushu/sdk", "getChannelExtInfo", "official;ext"));

        // after a failed pay the game has it reported
        module.Start("PayReport", "{\"method\":\"payFailReportSMS\",\"pritatixNo\":\"P-991\",\"userId\":\"u1\",\"failReason\":\"sms\"}", "cb");
        assertTrue(ReportsTest.received("sdklog/android_charge_fail", "P-991", "sms"));

        // the listed plugs follow the login: the captcha page for the signed-in user, the risk report of the installed apps
        assertNotNull(GameHost.loginByPhone(module, "13800138007"));
        module.Start("TXCaptcha", "{\"method\":\"showCaptcha\",\"roleId\":\"77\",\"serverId\":\"3\"}", "cb");
        GameHost.pump(300);
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha instanceof CaptchaDialog && captcha.isShowing());
        WebView page = (WebView) ((ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SdkServer.getInstance().getBaseUrl() + "captchaVerify/dialogVerify?channelNo=110001&rid=77&serverId=3&sid=sid" + SdkServer.getInstance().uid("13800138007")));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lt.sdk_TIME_LIMIT_ALARM_ACTION")); // the play-time alarm goes off
        assertTrue(ReportsTest.received("sdklog/report_dc", "lt_risk_apkInfo", "com.lt.sdk"));
    }
}
