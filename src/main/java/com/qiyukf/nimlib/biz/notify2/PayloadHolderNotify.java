/*
 * Decodes a single nested field structure from type 7, value 14 packets via PacketCodec.readField
 * and keeps it for getPayload; handle sends nothing back.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 7, values = "14")
public class PayloadHolderNotify extends BaseResponse {

    /**
     * Package-private, so code in the same package can also read it directly.
     */
    PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        payload = PacketCodec.readField(packet);
        return null;
    }

    public final PacketField getPayload() {
        return payload;
    }

}
