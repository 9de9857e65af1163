/*
 * Decodes a response whose body is one byte value, held in a PacketByte.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.model.PacketByte;

@ResponseInfo(serviceId = 8, commandIds = "33")
public class EntityResponse extends BaseResponse {

    private PacketByte entity;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        // Created with 0 so the holder exists before unmarshal fills it from the packet.
        entity = new PacketByte((byte) 0);
        packet.unmarshal(entity);
        return null;
    }


    public final PacketByte getEntity() {
        return entity;
    }

}
