/*
 * Decodes a type 6, value 24 response: one packet field is read and only its string under key 0 is
 * kept as the name.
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
                "24",
        }
)
public class SessionNameResponse extends BaseResponse {

    private String name;

    @Override
    public final Packet handle(Packet request) throws Exception {
        PacketField ext = PacketCodec.readField(request);
        // Every other key of the field is discarded when handle returns.
        name = ext.getString(0);
        return null;
    }

    public final String getName() {
        return name;
    }

}
