/*
 * Decodes a type 4, value 23 response: a long, a boolean, and, only when the boolean is true, a
 * size-prefixed list of packet fields, each wrapped in StickTopSessionInfoImpl.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.qiyukf.nimlib.session.StickTopSessionInfoImpl;

import java.util.ArrayList;

@ResponseInfo(
        type = 4,
        values = {
                "23",

        }
)
public class StickTopSessionResponse extends BaseResponse {

    private long version;

    private boolean hasStickTop;

    private ArrayList<StickTopSessionInfo> stickTopSessions;

    @Override
    public final Packet handle(Packet request) throws Exception {
        // The long precedes the boolean on the wire, so these two reads must stay first.
        version = request.readLong();
        hasStickTop = request.readBoolean();
        // When the boolean is false no size prefix is read, and an empty list is stored so
        // getStickTopSessions never returns null after handle.
        if (!hasStickTop) {
            stickTopSessions = new ArrayList<>(0);
            return null;
        }
        int cnt = PacketCodec.readSize(request);
        stickTopSessions = new ArrayList<>(cnt);
        for (int i = 0; i < cnt; i++) {
            PacketField packetField = PacketCodec.readField(request);
            // Each raw field is handed to the StickTopSessionInfoImpl constructor and only the
            // wrapper is kept.
            StickTopSessionInfoImpl stickTopSessionInfo = new StickTopSessionInfoImpl(packetField);
            stickTopSessions.add(stickTopSessionInfo);
        }
        return null;
    }

    public final long getVersion6() {
        return version;
    }

    public final boolean getHasStickTop() {
        return hasStickTop;
    }

    public final ArrayList<StickTopSessionInfo> getStickTopSessions() {
        return stickTopSessions;
    }
}
