/*
 * Sends a session id followed by a list of member strings, encoded through PacketCodec.putList, as
 * a service 8 request. The persistent flag fixed at construction changes only the command id,
 * never the body.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.List;

public final class UserListRequest extends BaseRequest {

    private String sessionId;
    private List<String> members;

    protected boolean persistent;

    public UserListRequest(String sessionId, List<String> members, boolean persistent) {
        this.sessionId = sessionId;
        this.members = members;
        this.persistent = persistent;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.write(sessionId);
        PacketCodec.putList(builder, members);
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        // persistent true gives command 16; false gives 17.
        return this.persistent ? (byte) 16 : (byte) 17;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }
}
