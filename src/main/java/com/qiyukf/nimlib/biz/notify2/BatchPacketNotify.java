/*
 * Reads a size prefix and then that many nested field structures from type 7, value 124 packets,
 * keeping them in arrival order.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 7, values = "124")
public class BatchPacketNotify extends BaseResponse {

    private List<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // Capacity is the decoded size; a size of zero gives an empty list.
        packets = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField pf = new PacketField();
            // Each readInto fills a fresh PacketField, so list entries never share an instance.
            packet.readInto(pf);
            packets.add(pf);
        }
        return null;
    }

    public final List<PacketField> getPackets() {
        return packets;
    }

}
