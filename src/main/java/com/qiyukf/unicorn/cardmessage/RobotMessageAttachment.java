/*
 * Models a command-90 robot reply that can show a message, an icon, selectable entries and shop
 * details. Entries and shop arrive as JSON strings, and afterParse expands them into EntryGroup
 * objects and a ShopInfo. afterParse also restores the clickable flag. toJsonObject writes
 * clickable and isShown only when the JSON is not for sending, so stored copies keep that UI state
 * and outgoing payloads leave it out.
 */
package com.qiyukf.unicorn.cardmessage;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.json.JsonHelper;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.unicorn.config.EntryGroup;
import com.qiyukf.unicorn.config.ShopInfo;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.DisplayableAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachCommand(id = 90)
public class RobotMessageAttachment extends BaseAttachment implements DisplayableAttachment {

    @AttachField(key = "message")
    private String message;

    @AttachField(key = "iconurl")
    private String iconUrl;

    @AttachField(key = "entries")
    private String entries;

    @AttachField(key = "shop")
    private String shop;

    @AttachField(key = "isShown")
    private boolean shown;

    @AttachField(key = "spkf")
    private String spkf;

    @AttachField(key = "selectedEntryId")
    private long selectedEntryId;

    /**
     * Built by afterParse from the entries string. It stays null when entries is empty or does not
     * parse as a JSON array.
     */
    private List<EntryGroup> entryList;

    /**
     * Not annotated, so it reaches JSON only through toJsonObject and comes back only through
     * afterParse.
     */
    private boolean clickable;

    private ShopInfo shopInfo;

    @Override
    protected JSONObject toJsonObject(boolean send) {
        JSONObject jsonObject = super.toJsonObject(send);
        // Only the non-send form carries the local flags.
        if (!send) {
            JsonHelper.put(jsonObject, "clickable", clickable);
            JsonHelper.put(jsonObject, "isShown", shown);
        }
        return jsonObject;
    }

    @Override
    protected void afterParse(JSONObject json) {
        JSONArray array = null;
        if (!TextUtils.isEmpty(entries)) {
            array = JsonHelper.parseArray(entries);
        }
        // Elements that are not JSON objects are skipped, so entryList can be shorter than the
        // array.
        if (array != null) {
            entryList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                EntryGroup entryGroup = new EntryGroup();
                JSONObject jsonEntry = JsonHelper.getJSONObject(array, i);
                if (jsonEntry != null) {
                    entryGroup.type = JsonHelper.getInt(jsonEntry, "type");
                    entryGroup.value = JsonHelper.getLong(jsonEntry, "id");
                    // The id value doubles as a time: type 1 stores it as the start time and type
                    // 2 as the end time. Other types keep it only as value.
                    if (entryGroup.type == 1) {
                        entryGroup.setStartTime(entryGroup.value);
                    } else if (entryGroup.type == 2) {
                        entryGroup.setEndTime(entryGroup.value);
                    }
                    entryGroup.title = JsonHelper.getString(jsonEntry, "label");
                    entryGroup.updateTime = JsonHelper.getLong(jsonEntry, "entryid");
                    entryGroup.itemsJson = JsonHelper.getString(jsonEntry, "children");
                    entryList.add(entryGroup);
                }
            }
        }

        if (!TextUtils.isEmpty(shop)) {
            shopInfo = new ShopInfo();
            shopInfo.fromJson(shop);
        }

        // A missing key means clickable. A freshly received card therefore starts enabled, while a
        // stored copy written after disableClickable carries false.
        if (json.has("clickable")) {
            clickable = JsonHelper.getBoolean(json, "clickable");
        } else {
            clickable = true;
        }
    }

    @Override
    public String getContent() {
        // Wraps the message in brackets, so "Hi" gives "[Hi]" and a null message gives "[null]".
        return "[" + message + "]";
    }

    @Override
    public final String getDisplayText(Context context) {
        // Joins the message and each entry title with CRLF, so message "Pick" with titles A and B
        // gives "Pick\r\nA\r\nB". An empty message makes the text start with CRLF. The result is
        // then passed through MoonUtil.replaceATags.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }

        if (entryList != null) {
            for (final EntryGroup item : entryList) {
                sb.append("\r\n");
                sb.append(item.title);
            }
        }
        return MoonUtil.replaceATags(context, sb.toString(), null).toString();
    }

    public final String getMessage() {
        return message;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final List<EntryGroup> getEntryList() {
        return entryList;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final void disableClickable() {
        clickable = false;
    }

    public final ShopInfo getShopInfo() {
        return shopInfo;
    }

    public final boolean isShown() {
        return shown;
    }

    public final void markShown() {
        shown = true;
    }

    /**
     * True only for the exact string "1"; null, empty or any other value means disabled.
     */
    public final boolean isSpkfEnabled() {
        if (!TextUtils.isEmpty(spkf) && spkf.equals("1")) {
            return true;
        }
        return false;
    }

    public final long getSelectedEntryId() {
        return selectedEntryId;
    }

    public final void setSelectedEntryId(long selectedEntryId) {
        this.selectedEntryId = selectedEntryId;
    }
}
