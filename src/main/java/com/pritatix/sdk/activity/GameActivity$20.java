/*
 * Callback that replaces the activity's tvShowCallback text with the result, which must be a
 * String or null because it is cast directly.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.callback.Callable;

class GameActivity$20 implements Callable {
    final GameActivity gameActivity;

    GameActivity$20(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object o) {
        gameActivity.tvShowCallback.setText((String) o);
    }
}
