package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

    @Test
    public void quitShowsTheExitDialogAndTheConfirmedQuitEndsTheProcess() throws Exception {
        GameModule module = GameHost.startGame();
        module.Quit("{\"message\":\"确定离开游戏吗？\"}");
        TextView content = (TextView) GameHost.waitForView("lt_exit_content", 5000);
        assertEquals("确定离开游戏吗？", String.valueOf(content.getText()));

        GameHost.shown("lt_exit_submit").performClick();
        GameHost.pump(500);
        assertTrue(GameHost.game.isFinishing());
        assertTrue("quitCallBack kills the process", ShadowProcess.wasKilled(Process.myPid()));
    }
}
