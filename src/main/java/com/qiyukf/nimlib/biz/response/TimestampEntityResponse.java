/*
 * Reads a long timestamp first and then a counted list of packet fields.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = "109")
public class TimestampEntityResponse extends BaseResponse {

    private List<PacketField> entities;
    private long timestamp;

    @Override
    public final Packet decode(Packet packet) throws Exception {
        // Here the timestamp comes before the list, unlike ListTimeResponse and
        // EntityLongResponse, which read it after. Moving this read would misalign every field
        // that follows.
        timestamp = packet.readLong();

        int size = PacketCodec.readSize(packet);
        entities = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField entity = PacketCodec.readField(packet);
            entities.add(entity);
        }
        return null;
    }

    public final List<PacketField> getEntities() {
        return entities;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
