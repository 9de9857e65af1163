/*
 * Decodes a type 4, value 13 response: one packet field followed by a long, read in that order and
 * exposed as getExt and getVersion4.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(
        type = 4,
        values = {
                   "13"
        }
)
public class ExtInfoSync extends BaseResponse {
    PacketField ext;
    long version;

    @Override
    public final Packet handle(Packet request) throws Exception {
        ext = PacketCodec.readField(request);
        // Must follow readField, since the long sits after the field in the packet.
        version = request.readLong();
        return null;
    }


    public final PacketField getExt() {
        return ext;
    }

    public final long getVersion4() {
        return version;
    }
}
