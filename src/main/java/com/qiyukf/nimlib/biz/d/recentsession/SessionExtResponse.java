/*
 * Decodes a type 6, value 17 response consisting of one packet field, read by handle and returned
 * whole by getExt.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(
        type = 6,
        values = {
                "17",
        }
)
public class SessionExtResponse extends BaseResponse {

    private PacketField ext;

    @Override
    public final Packet handle(Packet request) throws Exception {
        ext = PacketCodec.readField(request);
        return null;
    }

    // Returns the field object handle stored, or null if handle has not run.
    public final PacketField getExt() {
        return ext;
    }

}
