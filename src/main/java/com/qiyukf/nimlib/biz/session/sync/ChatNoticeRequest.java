/*
 * Sends a notice between two accounts as one PacketField, with type, sender, receiver and extra
 * under tags 2 to 5. All four values are written without null checks. Nothing is kept for reading
 * back after the request is built.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class ChatNoticeRequest extends BaseRequest {

    private int type;

    private String fromAccount;

    private String toAccount;

    private String extra;

    public ChatNoticeRequest(int type, String fromAccount, String toAccount, String extra) {
        this.type = type;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.extra = extra;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 8;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        field.put(2, type);
        field.put(3, fromAccount);
        field.put(4, toAccount);
        field.put(5, extra);
        builder.put(field);
        return builder;
    }
}
