/*
 * Sends a session id, a name and a boolean flag, all fixed at construction, as the body of a
 * service 8, command 25 request. The getters expose the same three values.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class StringPairBoolRequest extends BaseRequest {

    private String sessionId;
    private String name;
    private boolean enabled;

    public StringPairBoolRequest(String sessionId, String name, boolean enabled) {
        this.sessionId = sessionId;
        this.name = name;
        this.enabled = enabled;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.write(sessionId);
        builder.put(name);
        // The flag goes out as an int: 1 for true and 0 for false.
        builder.put(enabled ? 1 : 0);
        return builder;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 25;
    }
}
