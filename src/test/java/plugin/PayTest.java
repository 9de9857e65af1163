package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pritatix.sdk.pay.PritatixPay;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;

/** The game's onPay creates the orders, shows the pay dialog, runs the chosen way; an unpaid order answers OnPayFailed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    static final String PAY = "{\"serverName\":\"S1\",\"serverId\":\"3\",\"roleName\":\"Hero\",\"roleId\":\"77\",\"roleLevel\":\"9\","
            + "\"money\":\"600\",\"goodsName\":\"60 gems\",\"extension\":\"ext-1\"}";

    @Test
    public void unpaidQrOrderAnswersOnPayFailed() throws Exception {
        GameModule module = GameHost.startGame();
        assertNotNull(GameHost.loginByPhone(module, "13800138009"));
        module.onPay(PAY);
        GridView ways = (GridView) GameHost.waitForView("lv_type", 10000);
        assertNotNull("pay dialog", ways);
        assertEquals("alipay,wechatpay,alipayqr,wechatpayqr,unionpay: all listed", 5, ways.getAdapter().getCount());
        assertEquals("¥ 6", ((TextView) GameHost.shown("tv_amount")).getText().toString());
        ways.performItemClick(null, 2, 2); // alipayqr
        Thread.sleep(1100);
        GameHost.shown("btn_pay").performClick();
        ImageView qr = (ImageView) GameHost.waitForView("alipay_qr_code", 10000);
        assertNotNull("QR dialog", qr);

        Map<String, Object> order = SdkServer.getInstance().reports("pay!createOrder").get(0).params;
        assertEquals("600", order.get("amount"));
        assertEquals("com.pritatix.6", order.get("productId"));
        assertTrue("game-mix order id", String.valueOf(order.get("gameOrderNo")).startsWith("M"));
        String no = String.valueOf(PritatixPay.getInstance().getPayInfo().get("pritatixNo"));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(SdkServer.getInstance().getBaseUrl() + "pay/cashier?no=" + no, url);

        // nobody pays: the order stays unpaid until the SDK's queries run out
        TextView result = null;
        for (int i = 0; i < 80 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            GameHost.pump(150);
            result = (TextView) GameHost.shown("pay_result_txt");
        }
        assertEquals("支付超时", result.getText().toString());
        GameHost.shown("iv_close").performClick();
        assertNotNull(GameHost.waitFor("UnitySendMessage XfMessageObj OnPayFailed", 5000));
    }
}
