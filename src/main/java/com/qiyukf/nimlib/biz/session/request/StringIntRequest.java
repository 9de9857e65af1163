/*
 * Sends a string and an int fixed at construction, in that order, as the body of a service 8,
 * command 32 request. The string goes through write and the int through put.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class StringIntRequest extends BaseRequest {

    private String text;
    private int value;

    public StringIntRequest(String text, int value) {
        this.text = text;
        this.value = value;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.write(text);
        builder.put(value);
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 32;
    }
}
