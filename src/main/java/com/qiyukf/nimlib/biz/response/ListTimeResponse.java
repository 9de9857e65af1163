/*
 * Decodes a counted list of packet fields and then a single long timestamp, the same layout
 * EntityLongResponse reads for command 126.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = "10")
public class ListTimeResponse extends BaseResponse {

    private List<PacketField> items;
    private long timestamp;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField element = PacketCodec.readField(packet);
            items.add(element);
        }
        // The timestamp sits directly after the final item, so it must be read after the loop. Any
        // change to how items are counted would shift it.
        timestamp = packet.readLong();
        return null;
    }

    public final List<PacketField> getItems() {
        return items;
    }

    public final long getTimestamp() {
        return timestamp;
    }

}
