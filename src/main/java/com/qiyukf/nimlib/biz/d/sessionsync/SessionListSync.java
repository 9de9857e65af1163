/*
 * Decodes a type 4, value 16 response: a PacketCodec size prefix followed by that many packet
 * fields, kept in arrival order for getSessions.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(
        type = 4,
        values = {
                "16",
        }
)
public class SessionListSync extends BaseResponse {

    private List<PacketField> sessions;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int cnt = PacketCodec.readSize(request);
        // Presized to the count; a count of 0 yields an empty list, and getSessions returns null
        // until handle runs.
        sessions = new ArrayList<>(cnt);
        for (int i = 0; i < cnt; i++) {
            sessions.add(PacketCodec.readField(request));
        }
        return null;
    }

    public final List<PacketField> getSessions() {
        return sessions;
    }

}
