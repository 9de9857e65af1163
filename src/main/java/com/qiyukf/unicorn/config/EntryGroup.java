/*
 * Describes a group of entries whose items arrive as a JSON array string in itemsJson. getEntries
 * parses that string into EntryItem objects on each call. A single value is exposed through one of
 * two getters, chosen by type. The public fields are written directly by callers.
 */
package com.qiyukf.unicorn.config;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EntryGroup implements Serializable {

    public String title;
    public long value;
    public String itemsJson;
    public long updateTime;
    public int type;

    private long startTime;
    private long endTime;
    private List<EntryItem> entries;

    public final long getFirstValue() {
        // The type picks which getter reports value: with type 2 and value 50, getFirstValue gives
        // 0 and getSecondValue gives 50. Any type other than 1 or 2 makes both return 0.
        return type == 1 ? value : 0;
    }

    public final long getSecondValue() {
        return type == 2 ? value : 0;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final List<EntryItem> getEntries() {
        // Re-parses itemsJson and rebuilds the list on each call. The returned list is the stored
        // field itself, not a copy.
        JSONArray array = null;
        if (!TextUtils.isEmpty(itemsJson))
            array = JsonHelper.parseArray(itemsJson);
        // If itemsJson is empty or parseArray returns null, entries is left as it was: the list
        // from an earlier call, or null if none was ever built.
        if (array != null) {
            entries = new ArrayList<>(array.length());
            JSONObject json;
            for (int index = 0; index < array.length(); index++) {
                EntryItem item = new EntryItem();
                json = JsonHelper.getObject(array, index);
                // Null elements are skipped, so the list can be shorter than the array.
                if (json != null) {
                    item.setId(JsonHelper.getLong(json, "id"));
                    item.setLabel(JsonHelper.getString(json, "label"));
                    item.setType(JsonHelper.getInt(json, "type"));
                    // The JSON key is the lowercase "entryid", unlike the field name.
                    item.setEntryId(JsonHelper.getLong(json, "entryid"));
                    item.setEntryLevel(JsonHelper.getInt(json, "entryLevel"));
                    entries.add(item);
                }
            }
        }
        return entries;
    }
}
