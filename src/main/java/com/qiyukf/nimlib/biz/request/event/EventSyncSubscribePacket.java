/*
 * Subscription request on service 14 that always appends the userIds list after one property. The
 * constructor flag syncCurrentValue picks command 3 or 4 and decides whether that property carries
 * more than the event type.
 */
package com.qiyukf.nimlib.biz.request.event;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.PackUtil;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

/**
 * 同步订阅
 *
 */

public final class EventSyncSubscribePacket extends BaseRequest {

    private final EventSubscribeRequest request;
    private final List<String> userIds;
    private final boolean syncCurrentValue;

    public EventSyncSubscribePacket(EventSubscribeRequest request, List<String> userIds, boolean syncCurrentValue) {
        this.request = request;
        this.userIds = userIds;
        this.syncCurrentValue = syncCurrentValue;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return (byte) (syncCurrentValue ? 3 : 4);
    }

    @Override
    public Pack buildPacket() {
        Pack p = new Pack();
        Property field = new Property();
        field.putInt(1, request.getEventType());
        // Only for command 3 are the expiry (tag 2) and the request's own isSyncCurrentValue flag
        // (tag 3, as 1 or 0) added; the flag written comes from the request, not from the
        // constructor argument.
        if (syncCurrentValue) {
            field.putLong(2, request.getExpiry());
            field.putInt(3, (request).isSyncCurrentValue() ? 1 : 0);
        }
        p.putProperty(field);
        PackUtil.putStringList(p, userIds);
        return p;
    }
}
