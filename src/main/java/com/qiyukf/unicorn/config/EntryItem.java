/*
 * Plain value holder for one entry, filled only through setters. In the code shown,
 * EntryGroup.getEntries builds these from the JSON objects in its itemsJson.
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.nimlib.ysf.attach.AttachObject;

/**
 * Implements AttachObject but has no AttachTag fields, so its values come only from the setters.
 */
public final class EntryItem implements AttachObject {
    private long id;
    private int type;
    private String label;
    /**
     * Set from the JSON key "entryid" by EntryGroup.getEntries.
     */
    private long entryId;
    /**
     * Has a setter but no getter here.
     */
    private int entryLevel;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getEntryId() {
        return entryId;
    }

    public final void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public final void setEntryLevel(int entryLevel) {
        this.entryLevel = entryLevel;
    }
}
