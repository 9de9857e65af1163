package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Levels and volumes through GameModule and the GME plug's own handlers. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVolumeTest {
    private static final String VOICE = "XfVoiceMessageObj";

    private static JSONObject data(JSONObject answer) {
        return JSONObject.parseObject(answer.getString("data"));
    }

    @Test
    public void volumeSetIsReadBack() throws Exception {
        GameModule game = GameHost.startGame();
        assertNotNull(GameHost.waitFor("UnitySendMessage " + VOICE + " setCallback", 5000));
        assertEquals(1, GameHost.answer(VOICE, "initAudio", () -> game.initAudio("role1", "zone1", "user1")).getIntValue("status"));

        assertEquals(1, GameHost.answer(VOICE, "setSpeakerVolume", () -> game.setSpeakerVolume("35")).getIntValue("status"));
        assertEquals("35", data(GameHost.answer(VOICE, "getSpeakerVolume", game::getSpeakerVolume)).getString("volume"));
        assertEquals(1, GameHost.answer(VOICE, "setMicVolume", () -> game.setMicVolume("80")).getIntValue("status"));
        assertEquals("80", data(GameHost.answer(VOICE, "getMicVolume", game::getMicVolume)).getString("volume"));

        assertEquals("a volume must be a number", 2, GameHost.answer(VOICE, "setMicVolume", () -> game.setMicVolume("loud")).getIntValue("status"));
        assertEquals("80", data(GameHost.answer(VOICE, "getMicVolume", game::getMicVolume)).getString("volume"));
        assertNotNull(data(GameHost.answer(VOICE, "getMicLevel", game::getMicLevel)).getInteger("level"));
    }
}
