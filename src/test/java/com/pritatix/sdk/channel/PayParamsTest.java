package com.pritatix.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.pritatix.sdk.SocketHelper;
import com.pritatix.sdk.channel.official.OfficialSdkUser;
import com.pritatix.sdk.util.PropertiesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** The order params ChannelSdkBase builds from the game's pay JSON, and the signature a jys game adds. */
@RunWith(RobolectricTestRunner.class)
public class PayParamsTest {
    private static final String PAY = "{\"money\":\"650.0\",\"orderId\":\"M1\",\"userId\":\"u1\",\"roleId\":\"\",\"zoneId\":\"3\","
            + "\"notifyUri\":\"http://n/cb\",\"productId\":\"com.pritatix.6\"}";

    private Map<String, Object> params(String game) {
        PropertiesUtil.setPropertiesValue(PropertiesUtil.GAME, game);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new OfficialSdkUser(activity, "Official").getPayParams(PAY);
    }

    @Test
    public void amountIsWholeFenAndBlankRoleFallsBack() {
        Map<String, Object> p = params("xfgame");
        assertEquals(650, p.get("amount"));
        assertEquals("CNY", p.get("currency"));
        assertEquals("1", p.get("roleId"));
        assertEquals("3", p.get("gameArea"));
        assertEquals("M1", p.get("gameOrderNo"));
        assertNull("only jys games sign", p.get("sign"));
    }

    @Test
    public void jysGameSignsParamsWithTheSalt() throws Exception {
        Map<String, Object> p = params("10001");
        String plain = "u1" + 650 + PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE) + "M1" + "10001" + "http://n/cb" + "&" + SocketHelper.G4();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), p.get("sign"));
    }
}
