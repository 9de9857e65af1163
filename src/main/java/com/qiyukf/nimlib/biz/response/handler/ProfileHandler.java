/*
 * Reads one property field from the response body in handle and keeps it for getPayload. Before
 * handle runs, the getter returns null.
 */
package com.qiyukf.nimlib.biz.response.handler;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 14, values = "1")
public class ProfileHandler extends BaseResponse {

    private PacketField payload;

    @Override
    public Packet handle(Packet packet) throws Exception {
        payload = PacketCodec.readProperty(packet);
        return null;
    }

    public final PacketField getPayload() {
        return payload;
    }

}
