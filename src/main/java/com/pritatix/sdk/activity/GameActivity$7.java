/*
 * Button listener that builds a new ShareTestDialog bound to the activity on every click and shows
 * it at once.
 */
package com.pritatix.sdk.activity;

import android.view.View;

import com.pritatix.sdk.test.demo.dialog.ShareTestDialog;

class GameActivity$7 implements View.OnClickListener {
    final GameActivity gameActivity;

    GameActivity$7(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onClick(View view) {
        ShareTestDialog dialog = new ShareTestDialog(gameActivity);
        dialog.show();
    }
}
