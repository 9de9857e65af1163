/*
 * Decodes a single nested field structure from type 7, value 17 packets and keeps it for
 * getPayload; no reply is produced.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 7, values = "17")
public class NestedPayloadNotify extends BaseResponse {

    private PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        payload = PacketCodec.readField(packet);
        return null;
    }

    /**
     * Null until handle has stored a decoded structure.
     */
    public final PacketField getPayload() {
        return payload;
    }

}
