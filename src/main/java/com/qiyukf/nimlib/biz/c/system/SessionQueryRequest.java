/*
 * Queries by account on service 6, command 25, sending a single tagged map whose only entry is the
 * account under tag 0.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class SessionQueryRequest extends BaseRequest {

    private String account;

    public SessionQueryRequest(String account) {
        this.account = account;
    }

    @Override
    public final byte getServiceId() {
        return 6;
    }

    @Override
    public final byte getCommandId() {
        return 25;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        // The account sits under tag 0, the same body layout RemoveRequest uses, so only the
        // command id tells the two requests apart.
        field.put(0, account);
        builder.put(field);
        return builder;
    }
}
