/*
 * Button listener that builds a new ArmsTestDialog bound to the activity on every click and shows
 * it at once.
 */
package com.pritatix.sdk.activity;

import android.view.View;

import com.pritatix.sdk.test.demo.dialog.ArmsTestDialog;

class GameActivity$6 implements View.OnClickListener {
    final GameActivity gameActivity;

    GameActivity$6(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onClick(View view) {
        ArmsTestDialog dialog = new ArmsTestDialog(gameActivity);
        dialog.show();
    }
}
