package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.pritatix.sdk.js.FeedBackObject;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** No customer-service plug is integrated, so help says so; feedback opens the feedback page of the config. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {

    @Test
    public void helpAndFeedback() throws Exception {
        GameModule module = GameHost.startGame();
        module.Helper("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverId\":\"7\",\"serverName\":\"Z7\"}");
        GameHost.pump(200);
        assertEquals("暂未接入客服工具~", ShadowToast.getTextOfLatestToast());
        module.ShowHelpPage();
        module.CancelHelperPoint();
        module.JoinQQGroup("qq-key");
        assertEquals("nothing opens without a plug", null, WebViewTest.nextStarted());

        module.Feedback("{\"actFlag\":\"bug\",\"roleName\":\"Hero\",\"userId\":\"u1\",\"rid\":\"r1\"}");
        WebView page = WebViewTest.open(WebViewTest.nextStarted());
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SdkServer.getInstance().getBaseUrl() + "feedback?game_type=xfgame&actflag=bug&role_name=Hero&sid=u1&rid=r1"));
        assertTrue(Shadows.shadowOf(page).getJavascriptInterface("jsObject") instanceof FeedBackObject);
        GameHost.screenshot("feedback_page");
    }
}
