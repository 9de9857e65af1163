package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void loginAsksForTheRealNameAndChecksTheIdCard() throws Exception {
        GameModule module = GameHost.startGame();
        SdkServer.getInstance().setRealNameRequired(true);
        String phone = "13800138005";
        module.onLogin();
        ((EditText) GameHost.waitForView("et_content", 15000)).setText(phone);
        GameHost.shown("agreement_btn").performClick();
        GameHost.shown("lt_next_step").performClick();
        ((EditText) GameHost.waitForView("codeEditText", 15000)).setText(GameHost.waitForCode(phone, 15000));
        View dialog = GameHost.waitForView("item_idCard", 15000).getRootView();
        EditText name = edit(dialog, "item_reaName");
        EditText idCard = edit(dialog, "item_idCard");
        assertEquals("请输入您的真实姓名和身份证号码进行实名认证", String.valueOf(((TextView) GameHost.shown("bind_idcard_tip_tv")).getText()));

        // a wrong check digit: refused on the device; a day that does not exist: refused by the server
        name.setText("张三");
        idCard.setText("110105194912310021");
        Thread.sleep(1100);
        GameHost.shown("lt_common_submit").performClick();
        assertEquals("请输入正确的身份证号码", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1100);
        idCard.setText("110105194902310026");
        GameHost.shown("lt_common_submit").performClick();
        GameHost.pump(1500);
        assertEquals("姓名或身份证号码不正确", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(GameHost.waitFor("UnitySendMessage XfMessageObj OnLogin", 1));

        Thread.sleep(1100);
        idCard.setText("11010519491231002X");
        GameHost.shown("lt_common_submit").performClick();
        assertNotNull("OnLoginSuccess after the real name", GameHost.agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess ", 20000));
    }

    private static EditText edit(View dialog, String item) {
        return dialog.findViewById(ResUtil.getId(GameHost.game, item)).findViewById(ResUtil.getId(GameHost.game, "et_content"));
    }
}
