package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Push id, tags and alias through GameModule, the LTPush plug and its message receiver. */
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

        // tags that are not a JSON list: the game is told that they failed
        assertEquals(2, GameHost.answer(PUSH, "addTags", () -> game.addTags("vip", "4")).getIntValue("status"));
    }

    @Test
    public void loginBindsUserIdAsAlias() throws Exception {
        GameModule game = GameHost.startGame();
        assertNotNull(GameHost.loginByPhone(game, "13800000024"));
        for (int i = 0; i < 100 && SdkServer.getInstance().reports("push/bind_cid").isEmpty(); i++) {
            GameHost.pump(50);
        }
        Map<String, Object> bound = SdkServer.getInstance().reports("push/bind_cid").get(0).params;
        // the alias is the account's sid, bound to the device's push id
        long uid = SdkServer.getInstance().uid("13800000024");
        assertNotEquals(0, uid);
        assertEquals(uid, SdkServer.getInstance().uid(String.valueOf(bound.get("sid"))));
        assertFalse(String.valueOf(bound.get("cid")).isEmpty());
    }
}
