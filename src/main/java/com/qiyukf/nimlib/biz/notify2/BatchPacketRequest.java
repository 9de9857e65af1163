/*
 * Reads a count followed by that many nested field structures from type 7, value 27 packets, each
 * via PacketCodec.readField, and keeps them in order for getPackets.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 7, values = "27")
public class BatchPacketRequest extends BaseResponse {

    private List<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // The list is sized from the count; zero entries leave it empty but non-null once handle
        // completes.
        packets = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            packets.add(PacketCodec.readField(packet));
        }
        return null;
    }

    public final List<PacketField> getPackets() {
        return packets;
    }

}
