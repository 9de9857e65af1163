/*
 * Queries one session by time. When the packet is built, the account and session type are combined
 * into a session key by MessageUtils.toSessionKey and sent with the time as tags 1 and 2.
 * getAccount returns the plain account, not the combined key.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.MessageUtils;

public final class SessionQueryRequest2 extends BaseRequest {

    private final String account;

    private final SessionTypeEnum sessionType;

    private final long time;

    public SessionQueryRequest2(String account, SessionTypeEnum sessionType, long time) {
        this.account = account;
        this.sessionType = sessionType;
        this.time = time;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 21;
    }

    @Override
    public final PacketBuilder buildPacket() {
        // This is the same key form that SessionBaseRequest sends under tag 1, derived from the
        // type and the account.
        String sessionId = MessageUtils.toSessionKey(sessionType, account);
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        field.put(1, sessionId);
        field.put(2, time);
        builder.put(field);
        return builder;
    }

    public final String getAccount() {
        return account;
    }
}
