/*
 * Decodes one nested field structure from packets registered as type 22, value 2, and stores it
 * for getPayload; because handle returns null, nothing is sent back.
 */
package com.qiyukf.nimlib.biz.keyexchange;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 22, values = "2")
public class PassthroughNotifyResponse extends BaseResponse {

    private PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        payload = PacketCodec.readField(packet);
        return null;
    }

    public final PacketField getPayload() {
        // Returns null if called before handle.
        return payload;
    }

}
