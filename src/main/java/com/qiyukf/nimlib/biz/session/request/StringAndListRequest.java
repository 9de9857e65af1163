/*
 * Holds a session id and a list of member strings set through setters. It writes the session id
 * and then the list, via PacketCodec.putList, as the body of a service 8, command 6 request. The
 * getters return the stored references, so they give back exactly what was sent unless the caller
 * changed them afterwards.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.List;

public final class StringAndListRequest extends BaseRequest {

    private String sessionId;
    private List<String> members;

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

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 6;
    }
}
