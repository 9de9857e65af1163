/*
 * Mutable holder for an event record and two optional parameter maps, one with string values and
 * one with arbitrary objects. Each field starts null, and the setters store whatever reference
 * they receive.
 */
package com.qiyukf.nimlib.apm.data;

import com.qiyukf.nimlib.apm.event.model.EventRecord;

import java.util.Map;

public final class ApmRecord {

    private Map<String, String> stringParams = null;

    private Map<String, Object> objectParams = null;

    private EventRecord event = null;

    public final String getEventName() {
        // Returns null instead of throwing when no event has been set.
        return event == null ? null : event.getName();
    }

    public final Map<String, String> getStringParams() {
        return stringParams;
    }

    public final void setStringParams(Map<String, String> params) {
        this.stringParams = params;
    }

    public final Map<String, Object> getObjectParams() {
        return objectParams;
    }

    public final void setObjectParams(Map<String, Object> params) {
        this.objectParams = params;
    }

    public final EventRecord getEvent() {
        return event;
    }

    public final void setEvent(EventRecord event) {
        this.event = event;
    }
}
