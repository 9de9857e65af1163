/*
 * Reads a count, then that many packet fields, and keeps them in arrival order in a list that
 * getEntities returns as-is.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

import java.util.ArrayList;

/**
 * 返回实体列表的response，每个实体直接从packet中解出。
 */
@ResponseInfo(serviceId = 8, commandIds = "24")
public class EntityArrayResponse extends BaseResponse {

    /**
     * Package-private, and null until decode has run.
     */
    ArrayList<PacketField> entities;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        entities = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each entity is unmarshalled straight into a fresh PacketField rather than through
            // PacketCodec.readField. A count of 0 gives an empty list.
            PacketField entity = new PacketField();
            packet.unmarshal(entity);
            entities.add(entity);
        }
        return null;
    }


    public final ArrayList<PacketField> getEntities() {
        return entities;
    }

}
