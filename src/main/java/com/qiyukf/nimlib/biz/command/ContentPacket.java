/*
 * Sends a property field supplied by the caller, unchanged, as the body of a service 0x03, command
 * 0x0F request, and keeps it readable through getPayload3.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class ContentPacket extends BaseRequest {

    /**
     * This field is package-private rather than private, so classes in the same package can read
     * or replace it before buildPacket runs.
     */
    PacketField payload3;

    public ContentPacket(PacketField value) {
        payload3 = value;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.putProperty(payload3);
        return builder;
    }

    public PacketField getPayload3() {
        return payload3;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 0x0F;
    }

}
