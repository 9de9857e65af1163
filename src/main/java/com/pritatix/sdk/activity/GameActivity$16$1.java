/*
 * Receives the result of the bilicut share that the screen-recording callback starts, and shows it
 * as a toast and as a debug log line.
 */
package com.pritatix.sdk.activity;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;

class GameActivity$16$1 implements Callable<String> {
    final GameActivity$16 outer;

    GameActivity$16$1(GameActivity$16 outer) {
        this.outer = outer;
    }

    @Override
    public void call(String s) {
        ToastUtils.show("分享 返回：" + s);
        BaseUtil.logDebugMsg("com.pritatix.sdk", "bilicut 返回：" + s);
    }
}
