/* Stand-in for the anti-cheat SDK's API (native, download-only): the answer to a token request. */
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
