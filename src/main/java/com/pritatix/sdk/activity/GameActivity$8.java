/*
 * Button listener that builds a new TapTapTestDialog bound to the activity on every click and
 * shows it at once.
 */
package com.pritatix.sdk.activity;

import android.view.View;

import com.pritatix.sdk.test.demo.dialog.TapTapTestDialog;

class GameActivity$8 implements View.OnClickListener {
    final GameActivity gameActivity;
    GameActivity$8(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onClick(View view) {
        TapTapTestDialog dialog = new TapTapTestDialog(gameActivity);
        dialog.show();
    }
}
