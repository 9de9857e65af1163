/*
 * Reads a count and then that many nested field structures from type 7, value 6 packets, each
 * through PacketCodec.readField, and returns the ordered list from getPackets.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 7, values = "6")
public class BaseHeaderResponse extends BaseResponse {

    private List<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // Capacity matches the count; a count of zero leaves an empty list, not null.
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
