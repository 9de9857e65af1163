/*
 * Publishes one event as service 14, command 1, wrapping the caller's Event in an EventData that
 * also receives the event id.
 */
package com.qiyukf.nimlib.biz.request.event;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.event.EventData;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.sdk.event.model.Event;
import com.qiyukf.nimlib.util.IdUtil;

/**
 * 事件发布
 *
 */

public final class EventPublishPacket extends BaseRequest {

    private EventData event;

    public EventPublishPacket(Event event) {
        this.event = new EventData(event);
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public Pack buildPacket() {
        // A fresh id is assigned on every build, so building the packet twice gives the event two
        // different ids; read getEventHandler after building to see the id that was sent.
        event.assignId(IdUtil.newId());

        Pack p = new Pack();
        Property field = new Property();
        field.putInt(1, event.getEventType());
        field.putInt(2, event.getEventValue());
        field.putString(3, event.getEventId());
        // Config goes under tag 4 only when non-empty; broadcast-online-only is sent as 1 or 2,
        // and self-sync as 1 or 0.
        if (!TextUtils.isEmpty(event.getConfig())) {
            field.putString(4, event.getConfig());
        }
        field.putLong(5, event.getExpiry());
        field.putInt(6, event.isBroadcastOnlineOnly() ? 1 : 2);
        field.putInt(7, event.isSyncSelfEnable() ? 1 : 0);
        p.putProperty(field);
        return p;

    }

    public EventData getEventHandler() {
        return event;
    }
}
