package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.pritatix.sdk.pay.wechatpay.WechatH5Activity;
import com.pritatix.sdk.util.PropertiesUtil;

import localserver.SdkServer;
import localserver.TestBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Pay with an order the test marks paid: WeChat H5 opens the order's page, the SDK's query finds it paid, OnPaySuccess. */
@RunWith(RobolectricTestRunner.class)
public class PayPaidTest {

    @Test
    public void paidWechatH5OrderAnswersOnPaySuccess() throws Exception {
        PropertiesUtil.setPropertiesValue("payProxy", "official"); // the channel named by the setting pays
        GameModule module = GameHost.startGame();
        assertNotNull(GameHost.loginByPhone(module, "13800138010"));
        module.onPay(PayTest.PAY);
        GridView ways = (GridView) GameHost.waitForView("lv_type", 10000);
        ways.performItemClick(null, 1, 1); // wechatpay (H5)
        Thread.sleep(1100);
        GameHost.shown("btn_pay").performClick();
        ShadowActivity game = shadowOf(GameHost.game);
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 200 && (started == null || "org.robolectric.permissioncontroller".equals(started.intent.getPackage())); i++) {
            GameHost.pump(50); // a plug's system permission request aside
            started = game.getNextStartedActivityForResult();
        }
        assertNotNull("WechatH5Activity started", started);
        Intent intent = started.intent;
        assertEquals(WechatH5Activity.class.getName(), intent.getComponent().getClassName());
        String no = intent.getStringExtra("pritatixNo");
        assertEquals(SdkServer.getInstance().getBaseUrl() + "pay/cashier?no=" + no, intent.getStringExtra("webUrl"));

        assertTrue(TestBilling.markPaid(no)); // the test alone pays
        WechatH5Activity h5 = Robolectric.buildActivity(WechatH5Activity.class, intent).setup().get();
        shadowOf(h5).callOnActivityResult(0, 0, null); // back from the WeChat app
        ShadowActivity shadowH5 = shadowOf(h5);
        module.onActivityResult(started.requestCode, shadowH5.getResultCode(), shadowH5.getResultIntent()); // Unity forwards it
        assertNotNull("asks whether paid", GameHost.waitForView("btn_sure", 5000));
        Thread.sleep(1100);
        GameHost.shown("btn_sure").performClick();
        assertNotNull(GameHost.waitForView("iv_close", 10000));
        GameHost.shown("iv_close").performClick();
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj OnPaySuccess", 5000));
    }
}
