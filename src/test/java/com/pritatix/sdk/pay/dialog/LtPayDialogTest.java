package com.pritatix.sdk.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;

import com.pritatix.sdk.pay.IPayCallback;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.pay.constant.PayChannelEnum;
import com.pritatix.sdk.pay.constant.TypeResBean;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The pay ways the dialog lists: from the payWays setting, or the player's last way with "more". */
@RunWith(RobolectricTestRunner.class)
public class LtPayDialogTest {

    private String failed;

    private GridView open(String payWays, int lastWay) {
        return open(payWays, lastWay, false).findViewById(ResUtil.getId(RuntimeEnvironment.getApplication(), "lv_type"));
    }

    private View open(String payWays, int lastWay, boolean jys) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropertiesUtil.setPropertiesValue("payWays", payWays);
        SharedPreferencesUtil.put(activity, "payWay_data", "u1", lastWay);
        Map<String, Object> info = new HashMap<>();
        info.put("username", "u1");
        info.put("amount", "600");
        info.put("productName", "gems");
        if (jys) {
            info.put("isJys", true);
        }
        PritatixPay.getInstance().pay(activity, info, new IPayCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(String msg) {
                failed = msg;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    private static PayChannelEnum way(GridView grid, int i) {
        return ((TypeResBean) grid.getAdapter().getItem(i)).getPayChannel();
    }

    @Test
    public void firstPayListsKnownWaysInSettingOrderWithAlipayChecked() {
        GridView grid = open("unionpay,bogus,wechatpayqr,alipay", 0);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(PayChannelEnum.UNION, way(grid, 0));
        assertEquals(PayChannelEnum.WECHAT_QR, way(grid, 1));
        assertEquals(PayChannelEnum.ALIPAY, way(grid, 2));
        assertTrue(((TypeResBean) grid.getAdapter().getItem(2)).isChecked());
    }

    @Test
    public void lastAlipayShowsAloneUntilMoreOpensTheList() {
        GridView grid = open("wechatpay,unionpay,alipay", PayChannelEnum.ALIPAY.getChannel());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(PayChannelEnum.ALIPAY, way(grid, 0));
        grid.performItemClick(null, 1, 1);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void confirmWithNoKnownWayFailsThePay() throws InterruptedException {
        for (boolean jys : new boolean[] {false, true}) {
            failed = null;
            View window = open("bogus", 0, jys);
            Thread.sleep(1100); // the buttons ignore a second click within a second
            window.findViewById(ResUtil.getId(window.getContext(), jys ? "lt_cc_confirm_tv" : "btn_pay")).performClick();
            assertEquals(ResUtil.getString(window.getContext(), "lt_pay_error_msg"), failed);
        }
    }
}
