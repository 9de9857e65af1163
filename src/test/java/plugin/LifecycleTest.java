package plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleWaitsForTheSdkThenReachesTheGame() throws Exception {
        GameModule module = new GameModule();
        module.SetActivity(GameHost.startGameActivity());
        module.onCreate();
        module.onInit();
        module.onStart();
        module.onResume();
        assertNull(GameHost.waitFor("UnitySendMessage XfMessageObj onStart", 200));

        module.InitSDK();
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj InitCallBack", 20000));
        module.onPause();
        module.onStop();
        module.onRestart();
        module.onStart();
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj onReStart success", 1000));
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj onStart success", 1000));
    }
}
