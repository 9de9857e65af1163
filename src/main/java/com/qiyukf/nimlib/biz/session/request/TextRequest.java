/*
 * Sends one string, set through setText, as the body of a service 8, command 9 request.
 * buildPacket returns whatever write hands back on a new builder.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class TextRequest extends BaseRequest {

    private String text;

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        return new PacketBuilder().write(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 9;
    }
}
