/*
 * Wraps a property field supplied by the caller as the whole body of a service 0x03, command 0x0A
 * request. The field reference is kept and returned by getPayload4.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class ReplyPacket extends BaseRequest {

    private PacketField payload4;

    public ReplyPacket(PacketField value) {
        payload4 = value;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The field is written as it stands when buildPacket is called, so entries put into it
        // after construction are included.
        builder.putProperty(payload4);
        return builder;
    }

    public PacketField getPayload4() {
        return payload4;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 0x0A;
    }

}
