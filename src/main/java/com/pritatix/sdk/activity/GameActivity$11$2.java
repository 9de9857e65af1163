/*
 * Click listener for the other button of the same permission dialog; it only dismisses the
 * captured dialog and sends nothing to the SDK.
 */
package com.pritatix.sdk.activity;

import android.content.DialogInterface;

import com.pritatix.sdk.view.CustomAlertDialog;

class GameActivity$11$2 implements DialogInterface.OnClickListener {
    final GameActivity$11 outer;
    final CustomAlertDialog dialog;
    GameActivity$11$2(GameActivity$11 outer,CustomAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
