/*
 * Fills one PacketField from a type 7, value 123 packet and stores it as the payload; handle
 * returns null, so nothing is sent back.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "123")
public class WrappedPayloadNotify extends BaseResponse {

    private PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        PacketField pf = new PacketField();
        packet.readInto(pf);
        // The field is assigned only after readInto returns, so a failed read leaves payload
        // unchanged.
        payload = pf;

        return null;
    }

    public final PacketField getPayload() {
        return payload;
    }

}
