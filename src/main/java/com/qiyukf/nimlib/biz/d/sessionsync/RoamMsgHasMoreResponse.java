/*
 * Decodes a type 4, value 22 response: a PacketCodec size prefix and that many packet fields,
 * collected in arrival order for getSessions.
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
                "22",
        }
)
public class RoamMsgHasMoreResponse extends BaseResponse {

    private List<PacketField> sessions;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int size = PacketCodec.readSize(request);
        // Presized to the decoded count; a count of 0 leaves an empty list, while before handle
        // runs getSessions returns null.
        sessions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            sessions.add(PacketCodec.readField(request));
        }
        return null;
    }

    public final List<PacketField> getSessions() {
        return sessions;
    }

}
