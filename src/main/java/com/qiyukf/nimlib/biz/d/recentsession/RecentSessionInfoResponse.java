/*
 * Decodes a type 6, value 18 response holding one packet field, from which handle copies the
 * string under key 2 and the long under key 4.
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
                "18",
        }
)
public class RecentSessionInfoResponse extends BaseResponse {

    private long timestamp;

    private String sessionId;

    @Override
    public final Packet handle(Packet request) throws Exception {
        // The field itself is not kept; any other key in it is dropped once handle returns.
        PacketField ext = PacketCodec.readField(request);
        sessionId = ext.getString(2);
        timestamp = ext.getLong(4);
        return null;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

}
