/*
 * Decodes a size prefix and then that many nested field structures from type 7, value 26 packets,
 * reading each with PacketCodec.readField; getPackets returns them in wire order.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 7, values = "26")
public class BatchPacketReply extends BaseResponse {

    private List<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // Presized to the decoded count; zero gives an empty list, so getPackets is non-null after
        // handle.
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
