/*
 * Collects a size-prefixed run of nested field structures from type 4, value 24 packets, filling a
 * new PacketField for each one with readInto.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 4, values = "24")
public class BatchPacketSync extends BaseResponse {

    private List<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // With a count of 3, three structures are read in order and the list ends up with three
        // entries; a count of zero yields an empty list.
        packets = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField pf = new PacketField();
            packet.readInto(pf);
            packets.add(pf);
        }
        return null;
    }

    public final List<PacketField> getPackets() {
        return packets;
    }

}
