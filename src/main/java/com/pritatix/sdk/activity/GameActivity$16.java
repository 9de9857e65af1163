/*
 * Screen-recording callback. It parses the result into a map and always toasts its message. For
 * status "2" it shares the recording through the SDK's bilicut share, treating message as the
 * video URI, and GameActivity$16$1 handles the reply. Parse, cast and JSON failures are printed by
 * the catch block.
 */
package com.pritatix.sdk.activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

class GameActivity$16 implements Callable {
    final GameActivity gameActivity;

    GameActivity$16(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object s) {
        try {
            Map resultMap = JsonUtil.getInstance().fromJson(String.valueOf(s), Map.class);
            String status = (String) resultMap.get("status");
            String message = (String) resultMap.get("message");
            ToastUtils.show("录屏结果：" + message);
            // 状态 "2" 时分享录屏视频
            if (!"1".equals(status) && "2".equals(status)) {
                JSONObject obj = new JSONObject();
                obj.put("videoUri", message);
                PritatixSDK.getInstance().share("bilicut", obj.toString(), new GameActivity$16$1(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
