/*
 * Wraps a single property payload for service 0x08, command 7. The value is supplied by setPayload
 * and can be read back through getPayload2.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class SessionInfoPacket extends BaseRequest {

    private PacketField payload2;

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // No constructor sets payload2, so setPayload must run before buildPacket to give it a
        // value.
        builder.putProperty(payload2);
        return builder;
    }

    public PacketField getPayload2() {
        return payload2;
    }

    public void setPayload(PacketField value) {
        payload2 = value;
    }

    @Override
    public byte getServiceId() {
        return 0x08;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

}
