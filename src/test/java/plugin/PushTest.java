package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: push id, tags and alias through GameModule, the LTPush plug and its message receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PUSH = "XfJPushMessageObj";

    @Test
    public void clientIdAndTagsAnswerUnity() throws Exception {
        GameModule game = GameHost.startGame();
        assertNotNull(GameHost.waitFor("UnitySendMessage " + PUSH + " setCallback", 5000));

        JSONObject id = GameHost.answer(PUSH, "getClientId", game::getClientId);
        assertEquals(1, id.getIntValue("status"));
        assertFalse(JSONObject.parseObject(id.getString("result")).getString("clientId").isEmpty());

        JSONObject added = GameHost.answer(PUSH, "addTags", () -> game.addTags("[\"vip\",\"zone1\"]", "3"));
        assertEquals(1, added.getIntValue("status"));
        assertEquals("3", JSONObject.parseObject(added.getString("result")).getString("sn"));

        // the same sequence number used again for setTags is answered once, as setTags
        JSONObject set = GameHost.answer(PUSH, "setTags", () -> game.setTags("[\"zone2\"]", "3"));
        assertEquals(1, set.getIntValue("status"));
        assertEquals("[zone2]", JSONObject.parseObject(set.getString("result")).getString("tags"));
        GameHost.pump(300);
        assertNull(GameHost.waitFor("UnitySendMessage " + PUSH + " addTags", 1));

        // LTPush has no bindAlias branch (it binds the login's userId itself): the game is told so
        assertEquals(2, GameHost.answer(PUSH, "bindAlias", () -> game.bindAlias("a1")).getIntValue("status"));
    }
}
