/*
 * Community callback that shows every result it receives in a toast after a label; string
 * concatenation prints a null result as "null".
 */
package com.pritatix.sdk.activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.callback.Callable;

//微社区
class GameActivity$14 implements Callable {
    final GameActivity gameActivity;

    GameActivity$14(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object o) {
        ToastUtils.show("微社区返回："+o);
    }
}
