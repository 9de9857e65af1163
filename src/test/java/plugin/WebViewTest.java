package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.js.BaseObject;
import com.pritatix.sdk.js.RoleInfoObject;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The web views load the page the game names in SdkActivity, type 3 in the browser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewTest {

    /** The next activity the game or the application started (system permission requests of the plugs aside). */
    static Intent nextStarted() throws InterruptedException {
        GameHost.pump(300);
        Intent intent;
        do {
            intent = Shadows.shadowOf(GameHost.game).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } while (intent != null && "org.robolectric.permissioncontroller".equals(intent.getPackage()));
        return intent;
    }

    /** Starts SdkActivity from the intent and returns its web view. */
    static WebView open(Intent intent) throws InterruptedException {
        assertNotNull("a page is opened", intent);
        assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        GameHost.pump(300);
        return find(page.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    @Test
    public void webViewsLoadThePageTheGameNames() throws Exception {
        GameModule module = GameHost.startGame();
        String base = SdkServer.getInstance().getBaseUrl();
        module.ShowWebView("{\"url\":\"" + base + "survey\",\"roleId\":\"r1\",\"zoneId\":\"7\"}");
        WebView survey = open(nextStarted());
        assertEquals(base + "survey", Shadows.shadowOf(survey).getLastLoadedUrl());
        assertTrue(Shadows.shadowOf(survey).getJavascriptInterface("jsObject") instanceof RoleInfoObject);
        GameHost.screenshot("webview_survey");

        module.OpenWebView(base + "news", "1");
        WebView news = open(nextStarted());
        assertEquals(base + "news", Shadows.shadowOf(news).getLastLoadedUrl());
        assertEquals(BaseObject.class, Shadows.shadowOf(news).getJavascriptInterface("jsObject").getClass());

        module.OpenWebView(base + "outside", "3");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "outside", browser.getDataString());

        module.AutoLoginWeb(base + "event", "ignored", "ignored", "Hero", "r1", "7", "Z7");
        assertEquals("no page before login: the SDK's own user id is sent", null, nextStarted());
        GameHost.loginByPhone(module, "13800000016");
        nextStarted(); // pages the login flow opened
        module.AutoLoginWeb(base + "event", "ignored", "ignored", "Hero", "r1", "7", "Z7");
        WebView event = open(nextStarted());
        String url = Shadows.shadowOf(event).getLastLoadedUrl();
        assertTrue(url, url.startsWith(base + "event"));
        assertTrue(url, url.contains("r1"));
    }
}
