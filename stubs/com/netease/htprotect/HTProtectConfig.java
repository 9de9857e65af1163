/* Stand-in for the anti-cheat SDK's API (native, download-only): the settings handed to HTProtect.init. */
package com.netease.htprotect;

public class HTProtectConfig {

    String gameKey;
    int serverType;
    String channel;

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
