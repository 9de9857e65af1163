package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.unity3d.player.UnityPlayerActivity;

import localserver.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unity's part for the start and the job tests: the server stand-in, the game activity and
 * plugin.GameModule called in Unity's order. Every UnitySendMessage line is kept in messages.
 */
public class GameHost {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    public static UnityPlayerActivity game;

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                if (b == '\n') {
                    String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                    if (text.startsWith("UnitySendMessage ")) {
                        messages.add(text);
                    }
                    out.println(text);
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    /** Starts the server stand-in and the game activity (the device has no GPU, so no Vulkan). */
    public static UnityPlayerActivity startGameActivity() throws Exception {
        return startGameActivity(null);
    }

    /** The same, from the intent the launcher started (null: a plain start). */
    public static UnityPlayerActivity startGameActivity(Intent intent) throws Exception {
        SdkServer.getInstance().start();
        try (FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "vulkan.txt"))) {
            writer.write("0");
        }
        game = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        return game;
    }

    /** Unity's first calls: SetActivity, onCreate, onInit, InitSDK; waits for InitCallBack. */
    public static GameModule startGame() throws Exception {
        GameModule module = new GameModule();
        module.SetActivity(game == null ? startGameActivity() : game);
        module.onCreate();
        module.onInit();
        module.InitSDK();
        waitFor("UnitySendMessage XfMessageObj InitCallBack", 20000);
        return module;
    }

    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until a message starting with prefix arrives; returns it, or null. */
    public static String waitFor(String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (messages) {
                for (String message : messages) {
                    if (message.startsWith(prefix)) {
                        return message;
                    }
                }
            }
            pump(50);
        }
        return null;
    }

    /**
     * Clears the messages, runs the call and returns the JSON that Unity's object obj gets as method, or null.
     * The main looper's clock moves on meanwhile, so delayed tasks (e.g. the voice engine's polling) run.
     */
    public static com.alibaba.fastjson.JSONObject answer(String obj, String method, Runnable call) throws InterruptedException {
        messages.clear();
        call.run();
        String m = null;
        for (int i = 0; i < 250 && m == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
            m = waitFor("UnitySendMessage " + obj + " " + method + " ", 1);
        }
        return m == null ? null : com.alibaba.fastjson.JSON.parseObject(m.substring(m.indexOf('{')));
    }

    /** The window on top (a dialog when one shows). */
    public static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** Runs the main looper until the top window holds the view the code names idName, wholly inside the window; returns it, or null. */
    public static View waitForView(String idName, long millis) throws InterruptedException {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            View view = topWindow().findViewById(id);
            if (inWindow(view)) {
                return view;
            }
            pump(50);
        }
        return null;
    }

    /** The view named idName, shown wholly inside the topmost window that holds one, or null. */
    public static View shown(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (inWindow(view)) {
                return view;
            }
        }
        return null;
    }

    /** Whether the view is shown and the whole of it lies inside its window, so a player can see and press it. */
    private static boolean inWindow(View view) {
        Rect visible = new Rect();
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(visible) && visible.width() == view.getWidth() && visible.height() == view.getHeight();
    }

    /** Runs the main looper until the SMS code for this phone is sent; returns it, or null. */
    public static String waitForCode(String phone, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (SdkServer.getInstance().sentCode(phone) == null && System.currentTimeMillis() < end) {
            pump(50);
        }
        return SdkServer.getInstance().sentCode(phone);
    }

    /** The player's way through the login screen: phone number, terms ticked, the code asked for and typed, the user terms agreed. */
    public static String loginByPhone(GameModule module, String phone) throws Exception {
        module.onLogin();
        ((EditText) waitForView("et_content", 15000)).setText(phone);
        shown("agreement_btn").performClick();
        shown("lt_next_step").performClick();
        String code = waitForCode(phone, 15000);
        ((EditText) waitForView("codeEditText", 15000)).setText(code);
        return agreeUntil("UnitySendMessage XfMessageObj OnLoginSuccess", 20000);
    }

    /** Waits for a message, closing the notice and agreeing to the user terms the SDK shows on the way; returns it, or null. */
    public static String agreeUntil(String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String message = null;
        while (message == null && System.currentTimeMillis() < end) {
            View know = shown("notice_know_btn");
            if (know != null) {
                know.performClick();
            }
            View agree = shown("btn_positive");
            if (agree != null) {
                agree.performClick();
            }
            message = waitFor(prefix, 100);
        }
        return message;
    }

    public static void screenshot(String name) throws Exception {
        View top = topWindow();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
