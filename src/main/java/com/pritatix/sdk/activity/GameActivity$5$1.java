/*
 * Receives the AliHttpDns resolution result, logs it at info level and shows it on the activity's
 * tvShowCallback through the enclosing click listener.
 */
package com.pritatix.sdk.activity;

import android.util.Log;

import com.pritatix.sdk.callback.Callable;

class GameActivity$5$1 implements Callable<Object> {
    final GameActivity$5 outer;

    GameActivity$5$1(GameActivity$5 outer) {
        this.outer = outer;
    }

    @Override
    public void call(Object o) {
        Log.i("host解析结果", o.toString());
        outer.gameActivity.tvShowCallback.setText(o.toString());
    }
}
