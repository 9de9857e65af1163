/*
 * Writes the ChannelStore result, via toString, to the activity's tvShowCallback, reaching the
 * activity through the enclosing click listener.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.callback.Callable;

class GameActivity$9$1 implements Callable {
    final GameActivity$9 outer;

    GameActivity$9$1(GameActivity$9 outer) {
        this.outer = outer;
    }

    @Override
    public void call(Object result) {
        outer.gameActivity.tvShowCallback.setText(result.toString());
    }
}
