/*
 * Reads exactly one packet field through PacketCodec.readField. Its decoding matches the command-9
 * and command-21 responses and differs only in being registered for command 119.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

@ResponseInfo(serviceId = 8, commandIds = "119")
public class SingleEntityBResponse extends BaseResponse {

    private PacketField entity;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        entity = PacketCodec.readField(packet);
        return null;
    }


    /**
     * Null until decode has run.
     */
    public final PacketField getEntity() {
        return entity;
    }

}
