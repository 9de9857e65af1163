/*
 * Holds one Activity in a static field so other code can reach it and its AssetManager; call
 * setActivity before getAssetManager.
 */
package com.game.mix.sdk.utils.platform;

import android.app.Activity;
import android.content.res.AssetManager;

public class ActivityTool {
    private static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static AssetManager getAssetManager() {
        return mActivity.getAssets();
    }
}
