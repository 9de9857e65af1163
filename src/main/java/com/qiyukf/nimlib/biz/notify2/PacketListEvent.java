/*
 * Reads a count followed by that many nested field structures from a type 7, value 25 packet and
 * collects them in order for getPackets.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 7, values = "25")
public class PacketListEvent extends BaseResponse {

    List<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // The list is presized to the count; a count of zero yields an empty list rather than
        // null.
        this.packets = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField pf = new PacketField();
            packet.readInto(pf);
            packets.add(pf);
        }
        return null;
    }

    @Override
    protected final boolean isAsync() {
        // True only when getType returns 25 and the status code is 700; any other combination
        // returns false.
        return getType() == 25 && getStatusCode() == 700;
    }

    public final List<PacketField> getPackets() {
        return packets;
    }
}
