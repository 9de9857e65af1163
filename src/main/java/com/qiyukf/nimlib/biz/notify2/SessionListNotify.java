/*
 * Decodes a count of session structures followed by a long server time from type 4, value 12
 * packets, building a SessionItem for each from its tag 2 string and tag 7 long.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.session.SessionItem;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(type = 4, values = "12")
public class SessionListNotify extends BaseResponse {

    private List<SessionItem> sessions;
    private long serverTime;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        int count = PacketCodec.readSize(packet);
        this.sessions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            PacketField pfSession = PacketCodec.readField(packet);
            String sessionId = pfSession.getString(2);
            long updateTime = pfSession.getLong(7);
            // The middle SessionItem argument is always 0L here.
            this.sessions.add(new SessionItem(sessionId, 0L, updateTime));
        }
        // The server time comes after the last session structure, so it can only be read once the
        // loop has consumed all count entries.
        this.serverTime = packet.readLong();

        return null;
    }

    public final List<SessionItem> getSessions() {
        return sessions;
    }

    public final long getServerTime() {
        return serverTime;
    }

}
