/*
 * Callback for the activity whose call method is empty, so any result passed to it is dropped.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.callback.Callable;

class GameActivity$10 implements Callable {
    final GameActivity gameActivity;

    GameActivity$10(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(Object s) {
    }
}
