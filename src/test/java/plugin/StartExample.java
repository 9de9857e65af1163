package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.List;

/**
 * The README's start: plays Unity's part on Robolectric, the Android host here. It starts the
 * launcher from the manifest, creates plugin.GameModule and calls it in Unity's order; the
 * UnityPlayer stand-in prints every UnitySendMessage. PNGs of the top window go to target/.
 * Not part of the default test run (run it with -Dtest=StartExample).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Robolectric has no GPU to probe: the device's stored choice is "no Vulkan".
        try (FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "vulkan.txt"))) {
            writer.write("0");
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        System.out.println("game activity: " + game.getClass().getName());

        GameModule module = new GameModule();
        module.SetActivity(game);
        module.onCreate();
        for (com.game.mix.sdk.module.IModule m : com.game.mix.sdk.module.ModuleManager.getInstance().getModuleList()) {
            System.out.println("module: " + m.getClass().getName());
        }
        module.onInit();
        module.InitSDK();
        pump(3000);
        screenshot("start");
    }

    static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void screenshot(String name) throws Exception {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View top = windows.get(windows.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
