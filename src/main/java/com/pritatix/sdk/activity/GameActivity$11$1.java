/*
 * Click listener for the notification-permission dialog shown when the Getui reply says
 * notifications are off. It closes that dialog, then asks the SDK's Getui plugin to run
 * openNotification, with the reply going to the activity's getuiCallback.
 */
package com.pritatix.sdk.activity;

import android.content.DialogInterface;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.view.CustomAlertDialog;

import org.json.JSONObject;

class GameActivity$11$1 implements DialogInterface.OnClickListener {
    final GameActivity$11 outer;
    final CustomAlertDialog dialog;

    GameActivity$11$1(GameActivity$11 outer, CustomAlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the request is built, so it closes even if building or
        // sending the request throws.
        this.dialog.dismiss();
        try {
            JSONObject object = new JSONObject();
            object.put("method","openNotification");
            PritatixSDK.getInstance().start("Getui" ,object.toString(), this.outer.gameActivity.getuiCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
