/*
 * Single subscription request on service 14, command 5, whose body is one property carrying only
 * the event type under tag 1; no other request field is written.
 */
package com.qiyukf.nimlib.biz.request.event;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;

/**
 * 事件订阅
 *
 */

public final class EventSubscribePacket extends BaseRequest {

    private final EventSubscribeRequest request;

    public EventSubscribePacket(EventSubscribeRequest request) {
        this.request = request;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public Pack buildPacket() {
        Pack p = new Pack();
        Property field = new Property();
        field.putInt(1, request.getEventType());
        p.putProperty(field);
        return p;
    }
}
