/*
 * Entry point for WakeTool replies; it only writes the reply to the debug log under
 * ConstantUtil.TAG, and it expects a non-null reply because it calls toString.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

//wakeTool 回调解析入口
class GameActivity$17 implements Callable {
    final GameActivity gameActivity;

    GameActivity$17(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object s) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "WakeTool返回：" + s.toString());

    }
}
