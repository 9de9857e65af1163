/*
 * Click listener that reads a host from the captured EditText and asks the SDK's AliHttpDns plugin
 * to resolve it. GameActivity$5$1 then displays the answer.
 */
package com.pritatix.sdk.activity;

import android.view.View;
import android.widget.EditText;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.util.PreCheck;

import java.util.HashMap;
import java.util.Map;

class GameActivity$5 implements View.OnClickListener {
    final GameActivity gameActivity;
    final EditText edtInputHosT;

    GameActivity$5(GameActivity gameActivity, EditText edtInputHosT) {
        this.gameActivity = gameActivity;
        this.edtInputHosT = edtInputHosT;
    }
    @Override
    public void onClick(View view) {
        String host = edtInputHosT.getText().toString();
        // Blank input stops here with a toast, so the plugin never receives an empty host.
        if (PreCheck.isAnyBlankOrNull(host)) {
            ToastUtils.show("请输入host！");
            return;
        }
        Map<String, String> map = new HashMap<>();

        map.put("host", host);

        // Gson serializes the one-entry map, so an input of abc is sent as {"host":"abc"}.
        PritatixSDK.getInstance().start("AliHttpDns", new Gson().toJson(map), new GameActivity$5$1(this));
    }
}
