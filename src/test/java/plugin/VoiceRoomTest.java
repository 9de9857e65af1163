package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unity's voice room calls through GameModule, the GME plug and the real-time voice handler. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    private static final String VOICE = "XfVoiceMessageObj";

    @Test
    public void roomIsEnteredWithMicOnAndLeft() throws Exception {
        GameModule game = GameHost.startGame();
        assertNotNull("setCallback answered after init", GameHost.waitFor("UnitySendMessage " + VOICE + " setCallback", 5000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        assertEquals("room calls wait for initAudio", 1101, GameHost.answer(VOICE, "enterRoom", () -> game.enterRoom("r1", "1")).getIntValue("status"));
        assertEquals(1, GameHost.answer(VOICE, "initAudio", () -> game.initAudio("role1", "zone1", "user1")).getIntValue("status"));
        assertEquals("unknown room type", 2, GameHost.answer(VOICE, "enterRoom", () -> game.enterRoom("r1", "9")).getIntValue("status"));

        JSONObject entered = GameHost.answer(VOICE, "enterRoom", () -> game.enterRoom("r1", "1"));
        assertEquals(1, entered.getIntValue("status"));
        assertEquals("1", JSONObject.parseObject(GameHost.answer(VOICE, "isRoomEntered", game::isRoomEntered).getString("data")).getString("entered"));
        assertEquals(1, GameHost.answer(VOICE, "enableMic", () -> game.enableMic("1")).getIntValue("status"));
        assertEquals("1", JSONObject.parseObject(GameHost.answer(VOICE, "getMicState", game::getMicState).getString("data")).getString("state"));
        assertEquals(1, GameHost.answer(VOICE, "addBlackList", () -> game.addBlackList("role1", "zone1")).getIntValue("status"));
        assertEquals("0", JSONObject.parseObject(GameHost.answer(VOICE, "getRecvLevel", () -> game.getRecvLevel("role1", "zone1")).getString("data")).getString("level"));

        assertEquals(1, GameHost.answer(VOICE, "exitRoom", game::exitRoom).getIntValue("status"));
        assertEquals("2", JSONObject.parseObject(GameHost.answer(VOICE, "isRoomEntered", game::isRoomEntered).getString("data")).getString("entered"));
    }
}
