package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A voice message recorded, stopped, uploaded, downloaded, measured and played through GameModule and the speech-to-text handler. */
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
        // recognised (the engine stand-in's text), checked and uploaded: the game gets the file id of the upload
        assertEquals(stopped.toString(), 1, stopped.getIntValue("status"));
        String fileId = JSONObject.parseObject(stopped.getString("data")).getString("fileId");
        long recorded = new File(JSONObject.parseObject(stopped.getString("data")).getString("filePath")).length();
        assertTrue(fileId, fileId.startsWith(SdkServer.getInstance().getBaseUrl()));

        JSONObject downloaded = GameHost.answer(VOICE, "downloadRecordAudio", () -> game.downloadRecordAudio(fileId));
        assertEquals(1, downloaded.getIntValue("status"));
        String path = JSONObject.parseObject(downloaded.getString("data")).getString("filePath");
        assertTrue(path, new File(path).isFile());
        assertEquals("the recording comes back unchanged", recorded, new File(path).length());
        JSONObject duration = GameHost.answer(VOICE, "getAudioDuration", () -> game.getAudioDuration(path));
        assertTrue(JSONObject.parseObject(duration.getString("data")).getIntValue("duration") >= 1000);

        assertEquals(1, GameHost.answer(VOICE, "playRecordAudio", () -> game.playRecordAudio(path, "0")).getIntValue("status"));
        assertEquals("played to the end", 1, GameHost.answer(VOICE, "stopPlayRecordAudio", () -> { }).getIntValue("status"));
    }
}
