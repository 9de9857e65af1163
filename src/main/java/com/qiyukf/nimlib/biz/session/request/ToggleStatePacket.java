/*
 * Sends one property payload under service 0x08. The constructor flag picks the command id, and
 * the payload is supplied separately through setPayload.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class ToggleStatePacket extends BaseRequest {

    private PacketField payload;
    private boolean retry;

    public ToggleStatePacket(boolean toggle) {
        retry = toggle;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // payload is assigned only by setPayload, so that call must come before buildPacket or the
        // field is still null here.
        builder.putProperty(payload);
        return builder;
    }

    @Override
    public byte getCommandId() {
        // true selects 0x13 and false selects 0x14; the body is the same either way.
        return retry ? (byte) 0x13 : (byte) 0x14;
    }

    public void setPayload(PacketField value) {
        payload = value;
    }

    @Override
    public byte getServiceId() {
        return (byte) 0x08;
    }

}
