/*
 * Decodes a type 6, value 1 response made of an int count followed by that many packet fields,
 * collected into a list for getSessions.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(
        type = 6,
        values = {
                "1",
        }
)
public class SessionListResponse extends BaseResponse {

    private List<PacketField> sessions;

    @Override
    public final Packet handle(Packet request) throws Exception {
        sessions = new ArrayList<>();
        // The count here is a plain readInt, not PacketCodec.readSize; a count of zero or below
        // leaves the list empty.
        int len = request.readInt();
        for (int i = 0; i < len; i++) {
            sessions.add(PacketCodec.readField(request));
        }
        return null;
    }

    public final List<PacketField> getSessions() {
        return sessions;
    }

}
