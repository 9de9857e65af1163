/*
 * Builds a ranged message query in which begin time, end time, excluded id and type are optional.
 * Each of these is a boxed value and is written only when it is not null, while limit and
 * direction are always sent. include is not written into the packet; it stays on the request for
 * isInclude.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class MessageQueryRequest extends BaseRequest {

    private final Long beginTime;

    private final Long endTime;

    private final Long excludeId;

    private final int limit;

    private final boolean direction;

    private final Integer type;

    private final boolean include;

    public MessageQueryRequest(Long beginTime, Long endTime, Long excludeId, int limit, boolean direction, Integer type, boolean include) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.excludeId = excludeId;
        this.limit = limit;
        this.direction = direction;
        this.type = type;
        this.include = include;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 11;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        // Null bounds are left out rather than sent as 0, so a request with only endTime 2000
        // carries tag 2 but no tag 1.
        if (beginTime != null) {
            field.put(1, beginTime.longValue());
        }
        if (endTime != null) {
            field.put(2, endTime.longValue());
        }
        if (excludeId != null) {
            field.put(3, excludeId.longValue());
        }
        field.put(4, limit);
        // direction is sent as 1 for true and 0 for false.
        field.put(5, direction ? 1 : 0);
        if (type != null) {
            field.put(6, type.intValue());
        }
        builder.put(field);
        return builder;
    }

    public final boolean isInclude() {
        return include;
    }
}
