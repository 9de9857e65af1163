package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The properties of the package and the device info (with the OAID that the MdidSdk plug gets at init), plain and encrypted. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesDeviceInfoTest {

    @Test
    public void propertiesAndDeviceInfoAnswer() throws Exception {
        GameModule early = new GameModule();
        early.SetActivity(GameHost.startGameActivity());
        early.onCreate();
        early.onInit();
        // before InitSDK the value comes from the package's properties
        assertEquals("xfgame", early.GetProperties("game"));

        GameModule module = GameHost.startGame();
        assertEquals("xfgame", module.GetProperties("game"));
        JSONObject all = new JSONObject(module.GetProperties("all"));
        assertEquals("110001", all.getString("channelNo"));
        assertEquals("official", all.getString("media"));
        assertEquals("1", all.getString("exitGame"));

        JSONObject plain = new JSONObject(module.GetDeviceInfo("0"));
        assertEquals("com.lt.sdk", plain.getString("package_name"));
        String model = plain.getString("terminInfo");
        assertTrue("the OAID from the identifier service: " + plain, plain.getString("oaid").matches("[0-9a-f-]{36}"));
        JSONObject encrypted = new JSONObject(module.GetDeviceInfo("2"));
        assertNotEquals("info 2 is encrypted", model, encrypted.getString("terminInfo"));

        module.GetDeviceInfo("5", "OnDeviceInfo");
        String answer = GameHost.waitFor("UnitySendMessage XfMessageObj OnDeviceInfo ", 5000);
        assertNotNull(answer);
        JSONObject extended = new JSONObject(answer.substring("UnitySendMessage XfMessageObj OnDeviceInfo ".length()));
        assertEquals("1", extended.getString("encode"));
        assertEquals("com.lt.sdk", extended.getString("package_name"));
    }
}
