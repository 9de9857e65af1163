/*
 * Reads a single nested field structure from packets registered as type 22, value 1, and exposes
 * it through getPayload; handle returns null, so no reply packet is sent.
 */
package com.qiyukf.nimlib.biz.keyexchange;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 22, values = "1")
public class PassthroughProxyResponse extends BaseResponse {

    private PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        payload = PacketCodec.readField(packet);
        return null;
    }

    public final PacketField getPayload() {
        // Null until handle has run.
        return payload;
    }

}
