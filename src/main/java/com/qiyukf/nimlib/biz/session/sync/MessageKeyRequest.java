/*
 * Identifies one message by its full key and attaches an extra string. They are packed as two
 * PacketFields in sequence: first the key, then a second field carrying only the extra. All values
 * are final, so getMessageKey rebuilds the same MessageKey the packet was built from, and getExtra
 * returns the attached string.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

public final class MessageKeyRequest extends BaseRequest {

    private final SessionTypeEnum sessionType;

    private final String fromAccount;

    private final String toAccount;

    private final long time;

    private final long serverId;

    private final String uuid;

    private final String extra;

    public MessageKeyRequest(SessionTypeEnum sessionType, String fromAccount, String toAccount, long time, long serverId, String uuid, String extra) {
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
        this.extra = extra;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 15;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        // The key layout here (session type 0, to 1, from 2, time 7, uuid 11, server id 12)
        // matches the one DeleteMessagesRequest and HistoryQueryRequest use; note that the
        // receiver goes under 1 and the sender under 2. sessionType must not be null, or getValue
        // throws.
        field.put(0, sessionType.getValue());
        field.put(2, fromAccount);
        field.put(1, toAccount);
        field.put(7, time);
        field.put(12, serverId);
        field.put(11, uuid);
        builder.put(field);
        PacketField packetField = new PacketField();
        packetField.put(2, extra);
        builder.put(packetField);
        return builder;
    }

    public final MessageKey getMessageKey() {
        return new MessageKey(sessionType, fromAccount, toAccount, time, serverId, uuid);
    }

    public final String getExtra() {
        return extra;
    }
}
