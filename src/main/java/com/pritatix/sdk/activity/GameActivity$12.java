/*
 * Bottom-button listener for a PrivacyPolicyIndexDialog; its onPositiveClick is empty, so pressing
 * that button triggers nothing here.
 */
package com.pritatix.sdk.activity;

import com.pritatix.sdk.view.PrivacyPolicyIndexDialog;

class GameActivity$12 implements PrivacyPolicyIndexDialog.OnClickBottomListener {
    final GameActivity gameActivity;

    GameActivity$12(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onPositiveClick() {
    }
}
