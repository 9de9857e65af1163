/*
 * Decodes a header structure followed by a size-prefixed list of nested field structures from type
 * 7, value 19 packets. The header is read first, then the count, then each item in order;
 * getHeader and getPackets return what was read.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;

/**
 * 通用的<code>header + packet[]</code>结构
 */
@ResponseInfo(type = 7, values = "19")
public class HeaderAndPacketsNotify extends BaseResponse {

    private PacketField header;
    private ArrayList<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        PacketField pf = new PacketField();
        packet.readInto(pf);
        header = pf;

        // On the wire the count comes after the header, so it can only be read once the header has
        // been consumed.
        int size = PacketCodec.readSize(packet);
        packets = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField pfMessage = new PacketField();
            packet.readInto(pfMessage);
            packets.add(pfMessage);
        }

        return null;
    }

    public final PacketField getHeader() {
        return header;
    }

    public final ArrayList<PacketField> getPackets() {
        return packets;
    }

}
