/*
 * Decodes a type 6, value 26 response consisting of one packet field, kept whole as the body.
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
                "26",
        }
)
public class SessionBodyResponse extends BaseResponse {

    // Package-visible rather than private, so code in this package can read or replace it without
    // going through getBody.
    PacketField body;

    @Override
    public final Packet handle(Packet request) throws Exception {
        body = PacketCodec.readField(request);
        return null;
    }

    public final PacketField getBody() {
        return body;
    }
}
