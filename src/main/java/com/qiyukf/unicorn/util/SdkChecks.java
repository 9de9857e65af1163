/*
 * Decides whether Android version-specific behavior applies by combining the device's running API
 * level with app settings. Every check requires both of its conditions to hold.
 */
package com.qiyukf.unicorn.util;

import android.os.Build;

import com.qiyukf.unicorn.UnicornCore;

public final class SdkChecks {

    /**
     * 判断一个 Android 运行时的当前 SDK 版本是否运行在Android 14或更高版本，
     * 是否isConfigMediaVisualUserSelected
     */
    public static boolean isPartialMediaAccessAvailable() {
        // True only on Android 14 (API 34) or later with the host option
        // isConfigMediaVisualUserSelected enabled; either condition alone gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && UnicornCore.getOptions().isConfigMediaVisualUserSelected) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断 app 的目标版本是否是 SDK 35 或更高版本
     */
    public static boolean isTargetSdk35Plus() {
        // An app targeting 35 that runs on an API 34 device gets false, because the running
        // platform level must also be at least 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                && UnicornCore.getContext().getApplicationInfo().targetSdkVersion >= 35) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断 app 的目标版本是否是 SDK 33 或更高版本
     */
    public static boolean isTargetSdk33Plus() {
        // Same rule at API 33: both the device level and the app's targetSdkVersion must be at
        // least 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && UnicornCore.getContext().getApplicationInfo().targetSdkVersion >= 33) {
            return true;
        } else {
            return false;
        }
    }
}
