package com.tencent.bugly.proguard;

import android.os.Build;

/** Bugly's device-information holder, absent from the bundle: ax() is the device's API level. */
public final class PrivacyInformation {
    private static final PrivacyInformation INSTANCE = new PrivacyInformation();

    public static PrivacyInformation getInstance() {
        return INSTANCE;
    }

    public int ax() {
        return Build.VERSION.SDK_INT;
    }
}
