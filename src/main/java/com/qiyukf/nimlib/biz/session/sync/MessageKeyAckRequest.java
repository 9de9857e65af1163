/*
 * Carries the identity of one message plus an extra string and sends them as two tagged fields for
 * service 23, command 17. Every value is final and set at construction, so each buildPacket call
 * produces the same body. getMessageKey builds a new MessageKey from the six identity values and
 * leaves extra out.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

public final class MessageKeyAckRequest extends BaseRequest {

    private final SessionTypeEnum sessionType;
    private final String sessionId;
    private final String fromAccount;
    private final long time;
    private final long serverId;
    private final String uuid;
    private final String extra;

    public MessageKeyAckRequest(SessionTypeEnum sessionType, String sessionId, String fromAccount, long time, long serverId, String uuid, String extra) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.time = time;
        this.serverId = serverId;
        this.uuid = uuid;
        this.extra = extra;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        // sessionType must be non-null because getValue is called on it. In this field the session
        // id is tag 2, the sender account tag 1, time tag 7, server id tag 12 and uuid tag 11.
        field.put(0, sessionType.getValue());
        field.put(2, sessionId);
        field.put(1, fromAccount);
        field.put(7, time);
        field.put(12, serverId);
        field.put(11, uuid);
        builder.put(field);
        PacketField field2 = new PacketField();
        // The second field carries only extra, under tag 2, which is a different field from the
        // session id's tag 2 above.
        field2.put(2, extra);
        builder.put(field2);
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 23;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 17;
    }

    public MessageKey getMessageKey() {
        return new MessageKey(sessionType, sessionId, fromAccount, time, serverId, uuid);
    }

}
