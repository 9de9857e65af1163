package com.game.mix.sdk.utils.tools;

import android.util.Log;

public class ReflectTool {
    /** Creates className through its (String) constructor; null when the class is absent or fails. */
    public static Object regInstance(String className, String arg) {
        try {
            return Class.forName(className).getConstructor(String.class).newInstance(arg);
        } catch (Throwable e) {
            Log.e("GameMixSdk", "regInstance " + className + " failed: " + e);
            return null;
        }
    }
}
