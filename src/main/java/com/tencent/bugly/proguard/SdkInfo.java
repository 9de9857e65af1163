package com.tencent.bugly.proguard;

/** Bugly's SDK info, absent from the bundle: the running SDK version that CrashProtectConfig matches. */
public final class SdkInfo {
    public static final SdkInfo instance = new SdkInfo();
    public volatile String sdkVersion = "";
}
