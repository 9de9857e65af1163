/*
 * Builds the send packet for one session message in the constructor, copying each value out of the
 * message at that point. buildPacket only wraps the stored PacketField. The message object itself
 * is also kept, so getSession can hand it back together with the request.
 */
package com.qiyukf.nimlib.biz.packet.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.IMMessageImpl;

public final class SessionMessageRequest extends BaseRequest {

    private PacketField packet;

    private IMMessageImpl session;

    public SessionMessageRequest(IMMessageImpl session, String clientId, String company, String ip, boolean robotReceived, String pushText, String pushContent) {
        this.session = session;
        packet = new PacketField();
        packet.put(0, session.getTime());
        // Only P2P and Team sessions set tag 1; any other session type leaves it absent.
        if (session.getSessionType() == SessionTypeEnum.P2P) {
            packet.put(1, 7);
        } else if (session.getSessionType() == SessionTypeEnum.Team) {
            packet.put(1, 8);
        }
        packet.put(2, session.getSessionId());
        // An explicit clientId wins, and when it is null or empty the message's sender account
        // fills tag 3 instead.
        if (!TextUtils.isEmpty(clientId)) {
            packet.put(3, clientId);
        } else {
            packet.put(3, session.getFromAccount());
        }
        // A null pushText falls back to the message content, but an empty pushText is sent as it
        // is, unlike the TextUtils.isEmpty checks around it.
        packet.put(4, pushText == null ? session.getContent() : pushText);
        if (!TextUtils.isEmpty(pushContent)) {
            packet.put(5, pushContent);
        }
        packet.put(11, session.getServerId());
        packet.put(10, session.getUuid());
        if (!TextUtils.isEmpty(company)) {
            packet.put(8, company);
        }
        if (!TextUtils.isEmpty(ip)) {
            packet.put(9, ip);
        }
        packet.put(109, robotReceived ? 1 : 0);
        packet.put(21, session.getEnv());
    }

    @Override
    public final byte getServiceId() {
        return 7;
    }

    @Override
    public final byte getCommandId() {
        return 13;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.put(packet);

        return builder;
    }

    public final IMMessageImpl getSession() {
        return session;
    }
}
