package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The network check answers on the game's callback; the network log and uid need the absent network plug. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void networkCheckAnswersTheGame() throws Exception {
        GameModule module = GameHost.startGame();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        module.CheckNetWorkStatus("OnNetwork");
        String answer = GameHost.waitFor("UnitySendMessage XfMessageObj OnNetwork ", 5000);
        assertNotNull(answer);
        JSONObject json = new JSONObject(answer.substring("UnitySendMessage XfMessageObj OnNetwork ".length()));
        assertEquals("checkNetWorkStatus", json.getString("method"));
        assertEquals("0", json.getString("status"));
        assertEquals(true, new JSONObject(json.getString("result")).getBoolean("isConnected"));

        module.ReportNetworkLog("{\"url\":\"http://127.0.0.1/\"}", "log");
        assertEquals("no network plug: no uid", "", module.GetNetworkUid());
    }
}
