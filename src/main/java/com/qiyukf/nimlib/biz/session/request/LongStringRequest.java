/*
 * Packs an id and a type number into one tagged PacketField at construction, then sends that field
 * alone as the body of a service 8, command 30 request.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class LongStringRequest extends BaseRequest {

    private PacketField header;

    public LongStringRequest(String id, Long messageTypeId, boolean plugin) {
        header = new PacketField();

        header.put(0, id);
        // longValue unboxes the Long, so a null messageTypeId throws NullPointerException here.
        header.put(1, messageTypeId.longValue());

        // Tag 2 is set to 1 only when plugin is false. With plugin true, the field holds just tags
        // 0 and 1.
        if (!plugin) {
            header.put(2, 1);
        }
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.put(header);
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 30;
    }
}
