package plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.game.mix.sdk.module.IModule;
import com.game.mix.sdk.module.ModuleManager;
import com.game.mix.sdk.sdk.GameMixSdk;
import com.game.mix.sdk.utils.tools.ReflectTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J25: the XianFeng module as the only module, loaded the way ModuleManager loads a module that Settings.xml
 * names (the shipped Settings.xml names Pritatix only), then driven by GameModule and answered through its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class XianFengTest {

    @Test
    public void loginAndPayAnswerUnity() throws Exception {
        GameModule game = new GameModule();
        game.SetActivity(GameHost.startGameActivity());
        game.onCreate();
        ModuleManager modules = ModuleManager.getInstance();
        modules.unLoadModule(modules.getModuleList().get(0));
        IModule xianFeng = (IModule) ReflectTool.regInstance("com.game.mix.sdk.plugin.XianFeng", "XianFeng");
        modules.loadModule(xianFeng);
        xianFeng.onCreate(GameHost.game, GameMixSdk.LANDSCAPE);
        game.onInit();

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
    }
}
