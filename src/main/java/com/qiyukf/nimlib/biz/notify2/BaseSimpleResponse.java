/*
 * Reads one nested field structure from a type 7, value 1 packet and holds it for getPayload;
 * handle produces no reply.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 7, values = "1")
public class BaseSimpleResponse extends BaseResponse {

    private PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        // A single readField call consumes the whole structure; nothing else is read from the
        // packet.
        payload = PacketCodec.readField(packet);
        return null;
    }

    public final PacketField getPayload() {
        return payload;
    }

}
