/*
 * Decodes a type 6, value 22 response: one packet field is read and only its string under key 1 is
 * kept as the tag.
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
                "22",
        }
)
public class SessionTagResponse extends BaseResponse {

    private String tag;

    @Override
    public final Packet handle(Packet request) throws Exception {
        PacketField ext = PacketCodec.readField(request);
        // Reads key 1 only; the rest of the field is not stored.
        tag = ext.getString(1);
        return null;
    }

    public final String getTag() {
        return tag;
    }

}
