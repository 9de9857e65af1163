package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share plug sends text and pictures to the system share sheet, pictures through its file provider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        GameModule module = GameHost.startGame();
        module.Share("ltshare", "{\"type\":\"text\",\"title\":\"Invite\",\"description\":\"come and play\"}", "OnShare");
        assertTrue(GameHost.waitFor("UnitySendMessage XfMessageObj OnShare ", 3000).contains("\"status\":\"1\""));
        Intent chooser = WebViewTest.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come and play", text.getStringExtra(Intent.EXTRA_TEXT));

        Thread.sleep(1100); // the share plug ignores a second call within a second
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT);
        module.LtShare("{\"type\":\"photo\",\"fileExtension\":\"png\",\"base64String\":\"" + Base64.encodeToString(png, Base64.NO_WRAP) + "\"}");
        Intent photo = null;
        for (int i = 0; i < 20 && photo == null; i++) {
            photo = WebViewTest.nextStarted(); // the picture is written to a file first
        }
        assertNotNull("the picture is shared", photo);
        Uri stream = ((Intent) photo.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.lt.sdk.ltshare.fileprovider", stream.getAuthority());
        Thread.sleep(1100);
        module.Share("ltshare", "{\"type\":\"link\"}", "OnLink");
        // a type the plug does not share: the game is told so
        assertTrue(GameHost.waitFor("UnitySendMessage XfMessageObj OnLink ", 3000).contains("\"status\":\"3\""));
        Thread.sleep(1100);
        module.Share("neverheard", "{}", "OnNoShare");
        assertTrue(GameHost.waitFor("UnitySendMessage XfMessageObj OnNoShare ", 3000).contains("\"status\":\"10\""));
    }
}
