/*
 * Callback contract reporting a call's finish with success flag and exception.
 */
package com.tencent.bugly.proguard;

import java.io.IOException;

import okhttp3.Call;

public interface CallEndListener {
    void onCallEnd(Call call, boolean success, IOException e);
}
