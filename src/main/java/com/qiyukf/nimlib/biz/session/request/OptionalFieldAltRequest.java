/*
 * Sends a session id, a name and, in one mode, an extra string as a service 8 request. Both the
 * command id and the body layout come from the directed flag fixed at construction, so the two
 * always agree.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class OptionalFieldAltRequest extends BaseRequest {

    private String sessionId;
    private String name;
    private String extra;

    protected boolean directed;

    public OptionalFieldAltRequest(String sessionId, String name, String extra, boolean directed) {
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
        // With directed true the body ends after the name and extra is dropped. With directed
        // false, extra is appended.
        if (!directed) {
            builder.put(extra);
        }
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        // directed true gives command 21; false gives 22.
        return this.directed ? (byte) 21 : (byte) 22;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }
}
