package com.game.mix.sdk.utils.tools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GameMixPhoneData {
    /** The device's ANDROID_ID, or a random id kept in the app's preferences where there is none. */
    public static String getDeviceUin(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = (String) GameMixSpUtils.get("game_mix_device", context, "uin", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                GameMixSpUtils.put("game_mix_device", context, "uin", id);
            }
        }
        return id;
    }
}
