/*
 * Sends two strings fixed at construction as the body of a service 8, command 13 request. teamId
 * is passed to write first and name is passed to put after it.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class StringPairRequest extends BaseRequest {

    private String teamId;
    private String name;

    public StringPairRequest(String teamId, String name) {
        this.teamId = teamId;
        this.name = name;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.write(teamId);
        builder.put(name);
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 13;
    }
}
