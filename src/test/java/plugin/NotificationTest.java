package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pritatix.sdk.plug.zxing.activity.QRCodeScanActivity;

import localserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Global notifications (and the QrCodeLogin plug): a PC login by QR scan ends in a notice on the game's global listener. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void qrLoginNoticeReachesTheGlobalListener() throws Exception {
        GameModule module = GameHost.startGame();
        GameHost.loginByPhone(module, "13800000020");
        module.SetGlobalNotificationListener("OnNotice");
        module.Start("QrCodeLogin", "{}", "OnStart");
        GameHost.waitForView("btn_positive", 3000).performClick(); // the camera tip
        GameHost.pump(300);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(GameHost.game).getLastRequestedPermission();
        Shadows.shadowOf(GameHost.game).grantPermissions(Manifest.permission.CAMERA);
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        GameHost.pump(300);

        ShadowActivity.IntentForResult scan = Shadows.shadowOf(GameHost.game).getNextStartedActivityForResult();
        assertNotNull("the scan screen opens", scan);
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("SCAN_RESULT", SdkServer.getInstance().issueQrCode());
        module.onActivityResult(scan.requestCode, Activity.RESULT_OK, result);
        android.view.View confirm = GameHost.waitForView("btn_positive", 5000);
        Thread.sleep(1100); // a second click within a second is ignored
        confirm.performClick(); // confirm the PC login
        String notice = GameHost.waitFor("UnitySendMessage XfMessageObj OnNotice ", 5000);
        assertNotNull(notice);
        assertEquals(true, notice.contains("\"cType\":\"QrCodeLogin\"") && notice.contains("\"status\":\"1\""));
        assertEquals("the notice goes to the global listener, not to Start's answer", null,
                GameHost.waitFor("UnitySendMessage XfMessageObj OnSdkCallStart", 100));
    }
}
