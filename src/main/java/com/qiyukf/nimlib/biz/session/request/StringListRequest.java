/*
 * Sends a session id and a list of member strings, both fixed at construction, as the body of a
 * service 8, command 33 request. The session id is written first and the list follows through
 * PacketCodec.putList. Only the session id can be read back afterwards.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.List;

public final class StringListRequest extends BaseRequest {

    private String sessionId;
    private List<String> members;

    public StringListRequest(String sessionId, List<String> members) {
        this.sessionId = sessionId;
        this.members = members;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.write(sessionId);
        PacketCodec.putList(builder, members);
        return builder;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 33;
    }
}
