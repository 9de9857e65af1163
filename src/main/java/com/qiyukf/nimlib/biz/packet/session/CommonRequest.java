/*
 * Holds a PacketField supplied by the caller and sends it unchanged. setPacket must run before
 * buildPacket, because the field starts out null. Subclasses change only the service and command
 * ids.
 */
package com.qiyukf.nimlib.biz.packet.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public class CommonRequest extends BaseRequest {

    private PacketField packet;

    @Override
    public byte getServiceId() {
        return 7;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public final PacketBuilder buildPacket() {
        return new PacketBuilder().put(packet);
    }

    /**
     * Returns the stored object itself, so callers such as ReadReceiptRequest can add tags to it
     * after it was set.
     */
    public final PacketField getPacket() {
        return packet;
    }

    public final void setPacket(PacketField packet) {
        this.packet = packet;
    }
}
