/*
 * Reads four settings from the SDK section of the game_config.ini asset. The first getter call
 * lazily creates a single GameMixIniReader, which stays in a public static field for later calls.
 * Each getter first clears its public static field to an empty string, then stores the looked-up
 * value there and returns it, so the field only reflects the latest call.
 */
package com.game.mix.sdk.utils;

import android.content.Context;

import com.game.mix.sdk.utils.tools.GameMixIniReader;

import java.io.IOException;

public class GameMixParam {
    public static String APP_ID;
    public static String PACKAGE_ID;
    public static String APP_KEY;
    public static String SDK_ID;
    
    public static GameMixIniReader mGameMixIniReader;

    /**
     * Lazy creation without locking; if the reader constructor throws, the field stays null and
     * the next getter tries again.
     */
    private static void init(Context context) throws IOException {
        if (mGameMixIniReader == null)
            mGameMixIniReader = new GameMixIniReader(context, "game_config.ini");
    }

    public static String getAppId(Context context) {
        APP_ID = "";
        try {
            init(context);
            APP_ID = mGameMixIniReader.getValue("SDK", "APP_ID");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return APP_ID;
    }

    public static String getPackageId(Context context) {
        PACKAGE_ID = "";
        try {
            init(context);
            PACKAGE_ID = mGameMixIniReader.getValue("SDK", "PACKAGE_ID");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return PACKAGE_ID;
    }

    public static String getAppKey(Context context) {
        APP_KEY = "";
        try {
            init(context);
            APP_KEY = mGameMixIniReader.getValue("SDK", "APP_KEY");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return APP_KEY;
    }

    public static String getSdkId(Context context) {
        SDK_ID = "";
        try {
            init(context);
            SDK_ID = mGameMixIniReader.getValue("SDK", "SDK_ID");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SDK_ID;
    }
}
