/* Stand-in for the anti-cheat SDK's API (native, download-only): the init result, code 200 is success. */
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String msg);
}
