package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pritatix.sdk.PritatixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitSdkTest {

    @Test
    public void initSdkAnswersTheGameAndPlugGatewayAnswersAbsentPlugs() throws Exception {
        GameHost.startGame();
        String init = GameHost.waitFor("UnitySendMessage XfMessageObj InitCallBack", 1);
        assertNotNull("InitCallBack reaches Unity", init);
        assertEquals("UnitySendMessage XfMessageObj InitCallBack {\"code\":\"1\",\"message\":\"初始化成功\"}", init);
        assertEquals("10", String.valueOf(PritatixSDK.getInstance().start("NoSuchPlug", "{}")));
    }
}
