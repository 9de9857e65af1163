/*
 * Quit callback that ends the whole process with System.exit(0) when the result, turned into a
 * string, equals "cancel"; every other result is ignored.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.callback.Callable;

//退出回调
class GameActivity$13 implements Callable {
    final GameActivity gameActivity;

    GameActivity$13(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object o) {
        // String.valueOf turns a null result into "null", so a null result never exits.
        if ("cancel".equals(String.valueOf(o))) {  //用户取消
            System.exit(0);
        }

    }
}
