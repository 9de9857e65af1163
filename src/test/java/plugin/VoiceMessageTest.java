package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** J23: a voice message recorded, stopped, measured and played through GameModule and the speech-to-text handler. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    private static final String VOICE = "XfVoiceMessageObj";

    @Test
    public void recordStopDurationAndPlay() throws Exception {
        GameModule game = GameHost.startGame();
        assertNotNull(GameHost.waitFor("UnitySendMessage " + VOICE + " setCallback", 5000));
        assertEquals(1, GameHost.answer(VOICE, "initAudio", () -> game.initAudio("role1", "zone1", "user1")).getIntValue("status"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        assertEquals(1, GameHost.answer(VOICE, "startRecordTotext", () -> game.startRecordTotext("10")).getIntValue("status"));
        Thread.sleep(1200);
        JSONObject stopped = GameHost.answer(VOICE, "stopRecordTotext", game::stopRecordTotext);
        // recorded and uploaded, but the engine stand-in has no recogniser: the game gets the speech-to-text error
        assertNotEquals(1, stopped.getIntValue("status"));
        assertTrue(stopped.getString("message"), stopped.getString("message").contains("SpeechToText"));

        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record/gme").listFiles();
        assertEquals(1, files.length);
        String path = files[0].getAbsolutePath();
        JSONObject duration = GameHost.answer(VOICE, "getAudioDuration", () -> game.getAudioDuration(path));
        assertTrue(JSONObject.parseObject(duration.getString("data")).getIntValue("duration") >= 1000);

        assertEquals(1, GameHost.answer(VOICE, "playRecordAudio", () -> game.playRecordAudio(path, "0")).getIntValue("status"));
        assertEquals("played to the end", 1, GameHost.answer(VOICE, "stopPlayRecordAudio", () -> { }).getIntValue("status"));
    }
}
