/*
 * Sends a session id, a name and, in one mode, an extra string as a service 8 request. The
 * directed flag given at construction picks both the command id and whether extra is written, so
 * the body and the command never disagree.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class OptionalFieldRequest extends BaseRequest {

    private String sessionId;
    private String name;
    private String extra;

    protected boolean directed;

    public OptionalFieldRequest(String sessionId, String name, String extra, boolean directed) {
        this.sessionId = sessionId;
        this.name = name;
        this.extra = extra;
        this.directed = directed;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.write(sessionId);
        builder.put(name);
        // Only the non-directed form carries extra. A directed request ends right after the name.
        if (!directed) {
            builder.put(extra);
        }
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        // directed true gives command 14; false gives 15.
        return this.directed ? (byte) 14 : (byte) 15;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }
}
