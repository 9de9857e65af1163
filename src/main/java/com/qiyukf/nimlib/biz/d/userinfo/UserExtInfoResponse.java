/*
 * Decodes a type 12, value 103 response consisting of one packet field, read through
 * PacketCodec.readField and held for getExt.
 */
package com.qiyukf.nimlib.biz.d.userinfo;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(
        type = 12,
        values = {
                "103",
        }
)
public class UserExtInfoResponse extends BaseResponse {

    private PacketField ext;

    @Override
    public final Packet handle(Packet request) throws Exception {
        ext = PacketCodec.readField(request);
        return null;
    }

    // Returns the same field object handle stored, or null if handle has not yet run.
    public final PacketField getExt() {
        return ext;
    }

}
