package com.pritatix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritatix.sdk.util.ResUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import plugin.GameHost;

/** The launcher: the privacy dialog from the shipped protocol files; refusing exits, agreeing starts the game. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    private static PrivacyActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(PrivacyActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static View inTop(String idName) {
        return GameHost.topWindow().findViewById(ResUtil.getId(RuntimeEnvironment.getApplication(), idName));
    }

    @Test
    public void refuseExitsAgreeStartsTheGameOnce() throws Exception {
        PrivacyActivity refused = launch();
        GameHost.waitForView("btn_positive", 10000);
        String tips = ((TextView) inTop("tv_html")).getText().toString();
        assertTrue(tips, tips.contains("《隐私政策》") && tips.contains("《用户服务协议》"));

        inTop("btn_negative").performClick();
        TextView ask = (TextView) GameHost.waitForView("alertdialog_message", 5000);
        assertEquals(ResUtil.getString(refused, "lt_cancel_privacy_policy_msg"), ask.getText().toString());
        inTop("btn_positive").performClick();
        GameHost.waitForView("tv_html", 5000);
        inTop("btn_negative").performClick();
        GameHost.waitForView("alertdialog_message", 5000);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            inTop("btn_negative").performClick();
            fail("refusing exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        PrivacyActivity agreed = launch();
        GameHost.waitForView("btn_positive", 10000).performClick();
        Intent game = shadowOf(agreed).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(agreed.isFinishing());

        PrivacyActivity again = launch();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
