/*
 * Holds a list of strings and an on/off flag, both set by the caller; the flag starts false and
 * the list starts null.
 */
package com.qiyukf.unicorn.config;

import java.util.ArrayList;
import java.util.List;

public final class StringListConfig {

    private List<String> items;
    private boolean enabled = false;

    public final List<String> getItems() {
        // While the list is null, each call returns a new empty ArrayList, so items added to it
        // are not kept; after setItems, the stored list itself is returned.
        return items == null ? new ArrayList<String>() : items;
    }

    public final void setItems(List<String> items) {
        this.items = items;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
