/*
 * Click listener that starts the SDK's ChannelStore plugin with a JSON payload, and
 * GameActivity$9$1 shows the reply.
 */
package com.pritatix.sdk.activity;

import android.view.View;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

class GameActivity$9 implements View.OnClickListener {
    final GameActivity gameActivity;

    GameActivity$9(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onClick(View view) {
        // The map holds only the fixed downloadUrl entry, so every click sends the same one-key
        // JSON object.
        Map<String, String> channel = new HashMap<>();
        channel.put("downloadUrl", "https://baidu.com");
        PritatixSDK.getInstance().start("ChannelStore", JsonUtil.getInstance().toJson(channel), new GameActivity$9$1(this));
    }
}
