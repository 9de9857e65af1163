/*
 * Collects a session id, a list of member strings and two more strings through setters. It then
 * writes them in the order session id, members, note, alias as the body of a service 8, command 5
 * request. Every value is read when buildPacket runs, so the setters must be called first.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.List;

public final class MultiFieldRequest extends BaseRequest {

    private String sessionId;
    private List<String> members;
    private String note;
    private String alias;

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The session id is the only value passed to write; the member list goes through
        // PacketCodec.putList and the two strings after it through put.
        builder.write(sessionId);
        PacketCodec.putList(builder, members);
        builder.put(note);
        builder.put(alias);
        return builder;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 5;
    }
}
