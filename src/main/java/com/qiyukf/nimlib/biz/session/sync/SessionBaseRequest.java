/*
 * Shared base for session requests that send one PacketField: a session key built from the session
 * type and account under tag 1, and an optional extra under tag 2. The service id 23 and the
 * packet layout are fixed here, so subclasses supply only the command id.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public abstract class SessionBaseRequest extends BaseRequest {

    protected final SessionTypeEnum sessionType;

    protected final String account;

    protected final String extra;

    public SessionBaseRequest(String account, SessionTypeEnum sessionType, String extra) {
        this.account = account;
        this.sessionType = sessionType;
        this.extra = extra;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        field.put(1, com.qiyukf.nimlib.session.MessageUtils.toSessionKey(sessionType, account));
        // A null extra leaves out tag 2, so subclasses may pass null when they have nothing to
        // add.
        if (extra != null) {
            field.put(2, extra);
        }
        builder.put(field);
        return builder;
    }
}
