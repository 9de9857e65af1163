/*
 * Second WakeTool callback with the same effect: the reply is logged under ConstantUtil.TAG and
 * nothing on the activity changes.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

class GameActivity$18 implements Callable {
    final GameActivity gameActivity;

    GameActivity$18(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object s) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "WakeTool返回：" + s.toString());
    }
}
