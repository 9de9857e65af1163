/*
 * Reads a count and then that many nested field structures from type 7, value 8 packets into an
 * ArrayList that getPackets returns directly.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;

@ResponseInfo(type = 7, values = "8")
public class PacketArrayNotify extends BaseResponse {

    /**
     * Package-private and null until handle runs; afterwards it holds exactly count entries in
     * wire order.
     */
    ArrayList<PacketField> packets;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);

        packets = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            PacketField pf = new PacketField();
            packet.readInto(pf);
            packets.add(pf);
        }

        return null;
    }

    public final ArrayList<PacketField> getPackets() {
        return packets;
    }

}
