/*
 * Decodes a service-8 command-13 response that carries a single packet field. The field is read
 * only when the response type is 808 or the response reports success. Otherwise entity stays null.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

@ResponseInfo(serviceId = 8, commandIds = "13")
public class ConditionalEntityResponse extends BaseResponse {

    private PacketField entity;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        // The type check lets a type-808 reply keep its field even when isSuccess() is false.
        if (getType() == 808 || isSuccess()) {
            entity = PacketCodec.readField(packet);
        }
        return null;
    }


    @Override
    protected final boolean checkCondition() {
        return true;
    }

    public final PacketField getEntity() {
        return entity;
    }

}
