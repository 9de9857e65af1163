/*
 * Handles replies from the anti-cheat plugin. Each JSON reply is parsed into a map with the
 * activity's jsonToMap, logged, shown on tvShowCallback, and then routed by its method field.
 * query and simulateClick replies accumulate in the activity's callbackBuilder, so the text view
 * shows every such reply so far. safeComm stores the data entry of its nested result in the
 * activity's safeCommData.
 */
package com.pritatix.sdk.activity;

import android.util.Log;

import com.pritatix.sdk.callback.Callable;

import java.util.Map;

//反外挂回调
class GameActivity$19 implements Callable<String> {
    final GameActivity gameActivity;

    GameActivity$19(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(String s) {
        Map retMap = gameActivity.jsonToMap(s);
        String method = (String) retMap.get("method");
        String status = (String) retMap.get("status");
        Log.d("com.pritatix.sdk", "call: " + s);
        gameActivity.tvShowCallback.setText("易盾反外挂返回数据：" + s);
        // setType, login and getCheatToken need nothing beyond the display already set above.
        if ("setType".equals(method) || "login".equals(method)) {

        } else if ("heart".equals(method)) {
            boolean success = "1".equals(status);
        } else if ("query".equals(method)) {
            // Replies accumulate only when the activity has created callbackBuilder; otherwise the
            // single-reply text set above stays on screen.
            if (gameActivity.callbackBuilder != null) {
                gameActivity.callbackBuilder.append(s).append("\n");
                gameActivity.tvShowCallback.setText("易盾反外挂返回数据：" + gameActivity.callbackBuilder.toString());
            }
        } else if ("getCheatToken".equals(method)) {

        } else if ("simulateClick".equals(method)) {
            if (gameActivity.callbackBuilder != null) {
                gameActivity.callbackBuilder.append(s).append("\n");
                gameActivity.tvShowCallback.setText("易盾反外挂返回数据：" + gameActivity.callbackBuilder.toString());
            }
        } else if ("safeComm".equals(method)) {
            // The nested result is converted with jsonToMap as well, and only its data entry is
            // kept.
            Map resultMap = gameActivity.jsonToMap(retMap.get("result"));
            gameActivity.safeCommData = (String) resultMap.get("data");
        } else if ("localSaveData".equals(method)) {
            boolean success = "1".equals(status);
        }
    }
}
