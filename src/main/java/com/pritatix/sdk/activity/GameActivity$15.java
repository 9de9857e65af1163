/*
 * Account callback for the SDK. Login, pay and logout replies are written raw to the activity's
 * tvShowCallback, and quit finishes the activity.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.JsonUtil;

import java.util.Map;

//账号回调 IPritaTixCallback
class GameActivity$15 implements IPritaTixCallback {
    final GameActivity gameActivity;

    GameActivity$15(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void loginCallBack(String s) {
        gameActivity.tvShowCallback.setText(s);
        // The login reply is read as JSON; when parsing yields null, the text is still shown and
        // userId and token keep their earlier values.
        Map resultMap = JsonUtil.getInstance().fromJson(s, Map.class);
        if (resultMap == null) {
            return;
        }
        // userId and token are static fields of GameActivity, so every instance shares them; the
        // casts expect string values in the reply.
        GameActivity.userId = (String) resultMap.get("userId");
        GameActivity.token = (String) resultMap.get("token");
        String status = (String) resultMap.get("status");
        // A status equal to STATUS_NEED_ACTIVATE starts activation right after login, reporting to
        // the activity's activateCallback.
        if (BaseConstantUtil.STATUS_NEED_ACTIVATE.equals(status)) {
            PritatixSDK.getInstance().activate(gameActivity.activateCallback);
        }
    }

    @Override
    public void payCallBack(String s) {
        gameActivity.tvShowCallback.setText(s);
    }

    @Override
    public void loginOutCallBack(String s) {
        gameActivity.tvShowCallback.setText(s);
    }

    @Override
    public void quitCallBack(String s) {
        gameActivity.finish();
    }
}
