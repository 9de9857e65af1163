/*
 * Batch subscription request on service 14 whose command depends on userIds. A null list selects
 * command 7 and sends only the event type. A non-null list selects command 6 and appends the ids
 * after the property.
 */
package com.qiyukf.nimlib.biz.request.event;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.PackUtil;
import com.qiyukf.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

/**
 * 批量订阅
 *
 */

public final class EventSubscribeListPacket extends BaseRequest {

    private final EventSubscribeRequest request;
    private List<String> userIds;

    public EventSubscribeListPacket(EventSubscribeRequest request, List<String> userIds) {
        this.request = request;
        this.userIds = userIds;
    }

    @Override
    public byte getServiceId() {
        return 14;
    }

    @Override
    public byte getCommandId() {
        return (byte) (userIds == null ? 7 : 6);
    }

    @Override
    public Pack buildPacket() {
        Pack p = new Pack();
        Property field = new Property();
        field.putInt(1, request.getEventType());
        p.putProperty(field);
        // An empty but non-null list still selects command 6 and takes this branch.
        if (userIds != null) {
            PackUtil.putStringList(p, userIds);
        }

        return p;
    }

}
