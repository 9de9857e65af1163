package plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigUnreachableTest {

    @Test
    public void withoutTheConfigServiceInitStillAnswers() throws Exception {
        GameModule module = new GameModule();
        module.SetActivity(Robolectric.buildActivity(Activity.class).setup().get());
        module.onCreate();
        module.onInit();
        module.InitSDK();
        assertEquals("UnitySendMessage XfMessageObj InitCallBack {\"code\":\"1\",\"message\":\"初始化成功\"}",
                GameHost.waitFor("UnitySendMessage XfMessageObj InitCallBack", 20000));
    }
}
