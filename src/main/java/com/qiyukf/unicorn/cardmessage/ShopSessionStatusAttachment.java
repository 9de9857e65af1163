/*
 * Builds a map from shop id to session status code out of the JSON array held in the 'result'
 * string. afterParse first runs the base step. It then parses the array and, for each element,
 * reads shop.id and sessionStatus.status into the map that getShopStatusMap returns.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachCommand(command = 502, enabled = false)
public class ShopSessionStatusAttachment extends BaseAttachment {

    @AttachField(key = "result")
    private String result;

    private Map<String, Integer> shopStatusMap;

    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);
        // The map stays null, not empty, when result is empty, unparseable or an empty array, so
        // callers of getShopStatusMap must handle null.
        JSONArray array = null;
        if (!TextUtils.isEmpty(result)) {
            array = JSONHelper.parseArray(result);
        }
        // 店铺 id -> 会话状态
        if (array != null && array.length() > 0) {
            // Given an initial capacity equal to the array length, since each element yields at
            // most one entry.
            shopStatusMap = new HashMap<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JSONHelper.getObjectAt(array, i);
                JSONObject shop = JSONHelper.getObject(object, "shop");
                String id = JSONHelper.getString(shop, "id");
                JSONObject status = JSONHelper.getObject(object, "sessionStatus");
                // Elements without a sessionStatus object are skipped, and a repeated shop id
                // keeps the last status. Example:
                // [{shop:{id:'a'},sessionStatus:{status:1}},{shop:{id:'a'},sessionStatus:{status:2}}]
                // gives {a=2}.
                if (status != null) {
                    int statusCode = JSONHelper.getInt(status, "status");
                    shopStatusMap.put(id, statusCode);
                }
            }
        }

    }

    public final Map<String, Integer> getShopStatusMap() {
        return shopStatusMap;
    }
}
