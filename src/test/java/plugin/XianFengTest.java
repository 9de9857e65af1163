package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.game.mix.sdk.define.GlobalDefine;
import com.game.mix.sdk.module.IModule;
import com.game.mix.sdk.module.ModuleManager;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.game.mix.sdk.utils.tools.ReflectTool;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The XianFeng module after Pritatix, as a Settings.xml naming both loads them (the shipped one names Pritatix
 * only); Pritatix's init fetches the game-mix address, then GameModule drives XianFeng, answered through its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class XianFengTest {

    @Test
    public void loginAndPayAnswerUnity() throws Exception {
        GameModule game = new GameModule();
        game.SetActivity(GameHost.startGameActivity());
        game.onCreate();
        ModuleManager modules = ModuleManager.getInstance();
        IModule xianFeng = (IModule) ReflectTool.regInstance("com.game.mix.sdk.plugin.XianFeng", "XianFeng");
        modules.loadModule(xianFeng);
        xianFeng.onCreate(GameHost.game, GameMixSdk.LANDSCAPE);
        game.onInit();
        game.InitSDK();
        for (int i = 0; i < 200 && !GlobalDefine.getSdkUrl().equals(SdkServer.getInstance().getBaseUrl()); i++) {
            GameHost.pump(50);
        }
        assertEquals("the game-mix address from config.txt's _Main.dis", SdkServer.getInstance().getBaseUrl(), GlobalDefine.getSdkUrl());

        game.onLogin();
        String login = GameHost.waitFor("UnitySendMessage XfMessageObj OnLoginSuccess", 10000);
        assertNotNull(login);
        JSONObject user = JSONObject.parseObject(login.substring(login.indexOf('{')));
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());

        game.onPay("{\"serverName\":\"s1\",\"serverId\":\"1\",\"roleName\":\"r\",\"roleId\":\"9\",\"roleLevel\":\"3\","
                + "\"money\":\"6\",\"goodsName\":\"gems\",\"extension\":\"ext\"}");
        assertNotNull("the channel's billing stand-in leaves the order unpaid",
                GameHost.waitFor("UnitySendMessage XfMessageObj OnPayFailed", 10000));

        // a login check answered with an error code (here the order address's) fails the login
        GlobalDefine.setSdkUrl(SdkServer.getInstance().getBaseUrl() + "fire-3sdk/payment/create/x?to=");
        game.onLogin();
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj OnLoginFailed", 10000));
    }
}
