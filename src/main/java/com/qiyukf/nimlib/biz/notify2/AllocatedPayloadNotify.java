/*
 * Reads one nested field structure from type 7, value 118 packets into a PacketField exposed by
 * getPayload.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "118")
public class AllocatedPayloadNotify extends BaseResponse {

    private PacketField payload;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        // The field is replaced before readInto runs, so if the read throws, getPayload returns
        // this new object and not the previous payload.
        payload = new PacketField();
        packet.readInto(payload);
        return null;
    }

    public final PacketField getPayload() {
        return payload;
    }

}
