package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The permission tip first, the system request after the player agrees, no tip once granted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionTest {

    @Test
    public void permissionTipThenSystemRequest() throws Exception {
        GameModule module = GameHost.startGame();
        module.RequestPermission("{\"permission\":\"camera\",\"message\":\"camera for the face check\"}");
        TextView tip = (TextView) GameHost.waitForView("tv_content", 3000);
        assertNotNull("the tip shows", tip);
        assertEquals("camera for the face check", tip.getText().toString());
        GameHost.screenshot("permission_tip");
        GameHost.shown("btn_positive").performClick();
        GameHost.pump(300);

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(GameHost.game).getLastRequestedPermission();
        assertNotNull("the system request follows", request);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        Shadows.shadowOf(GameHost.game).grantPermissions(Manifest.permission.CAMERA);
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        GameHost.pump(300);

        Thread.sleep(1100);
        module.RequestPermission("{\"permission\":\"camera\",\"message\":\"camera for the face check\"}");
        GameHost.pump(300);
        assertNull("granted: no tip again", GameHost.shown("tv_content"));

        // a full Android name that belongs to no group is asked for as it is
        Thread.sleep(1100);
        module.RequestPermission("{\"permission\":\"android.permission.POST_NOTIFICATIONS\",\"message\":\"news of the game\"}");
        GameHost.waitForView("btn_positive", 3000).performClick();
        GameHost.pump(300);
        assertEquals("android.permission.POST_NOTIFICATIONS", Shadows.shadowOf(GameHost.game).getLastRequestedPermission().requestedPermissions[0]);
    }
}
