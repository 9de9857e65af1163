/*
 * Holds one action button's data (id, label, action code, url, highlight flag and template id),
 * each field tagged with an AttachTag name, and exposes it through the ButtonItem view of name,
 * highlight and icon. When the action code is 3, the url string is parsed as JSON again on every
 * call to getIds or isReminder. Nothing is cached, so changing action or url changes the results
 * of later calls.
 */
package com.qiyukf.unicorn.button;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionButton implements AttachObject, ButtonItem {

    @AttachTag("id")
    private long id;
    @AttachTag("label")
    private String label;
    @AttachTag("action")
    private int action;
    @AttachTag("url")
    private String url;
    @AttachTag("highLight")
    private int highLight;
    @AttachTag("templateId")
    private long templateId;

    public final long getId() {
        return id;
    }

    @Override
    public final String getName() {
        return label;
    }

    @Override
    public final boolean isHighLight() {
        // Only the value 1 counts as highlighted; 0 (what clearHighLight writes) or any other
        // value reads as false.
        return highLight == 1;
    }

    public final int getAction() {
        return action;
    }

    public final void resetAction() {
        // -1 matches no action code checked here, so afterwards getIds returns an empty list and
        // isReminder returns false.
        this.action = -1;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }

    public final void clearHighLight() {
        this.highLight = 0;
    }

    // action 为 3 时，url 中是带有 ids 的 JSON
    public final List<Long> getIds() {
        List<Long> idList = new ArrayList<>();
        // Any other action, or a null or empty url, yields an empty list rather than null.
        if (this.action == 3 && !TextUtils.isEmpty(this.url)) {
            JSONObject jsonObject = JsonHelper.parse(this.url);
            JSONArray idJsonArray = JsonHelper.getJsonArray(jsonObject, "ids");
            for (int i = 0; i < idJsonArray.length(); i++) {
                idList.add(JsonHelper.getLong(idJsonArray, i));
            }
        }
        return idList;
    }

    public final boolean isReminder() {
        if (this.action == 3 && !TextUtils.isEmpty(this.url)) {
            JSONObject jsonObject = JsonHelper.parse(this.url);
            return JsonHelper.getInt(jsonObject, "reminder") == 1;
        }
        return false;
    }

    public final long getTemplateId() {
        return templateId;
    }

}
