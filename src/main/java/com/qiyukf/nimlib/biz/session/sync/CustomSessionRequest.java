/*
 * Sends an update for one message in two PacketFields. The first gives the message's key, read
 * from the IMMessageImpl when buildPacket runs. The second carries the time, an optional remark,
 * the notify and persist flags, and, only when notify is true, an optional extra name, value and
 * serialized map. Because the key is read at build time, changes made to the message between
 * construction and sending show up in the packet. getSession, getTime and getRemark return the
 * constructor's values.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageHelper;
import com.qiyukf.nimlib.session.MessageUtils;

import java.util.Map;

public final class CustomSessionRequest extends BaseRequest {

    private final IMMessageImpl session;

    private final long time;

    private final String remark;

    private final boolean notify;

    private final boolean persist;

    private final String extraName;

    private final String extraValue;

    private final Map<String, Object> extraMap;

    public CustomSessionRequest(IMMessageImpl session, long time, String remark,
                                boolean notify, boolean persist, String extraName, String extraValue, Map<String, Object> extraMap) {
        this.session = session;
        this.time = time;
        this.remark = remark;
        this.notify = notify;
        this.persist = persist;
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.extraMap = extraMap;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 3;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        // The session type is written as its numeric value turned into a String, unlike the int
        // that the other key-based requests here write under tag 0.
        field.put(0, String.valueOf(session.getSessionType().getValue()));
        field.put(2, session.getFromAccount());
        field.put(1, MessageHelper.getToAccount(session));
        field.put(7, session.getTime());
        field.put(12, session.getServerId());
        field.put(11, session.getUuid());
        builder.put(field);
        PacketField packetField = new PacketField();
        packetField.put(2, time);
        // A null remark leaves tag 4 out entirely, while an empty string is still sent.
        if (remark != null) {
            packetField.put(4, remark);
        }
        packetField.put(5, notify ? 1 : 0);
        packetField.put(6, persist ? 1 : 0);
        // The extras depend on notify: when notify is false, extraName, extraValue and extraMap
        // are dropped even if they are set. When notify is true and only extraMap is given, tags 7
        // and 8 are absent and tag 9 holds the map as serialized by MessageUtils.
        if (notify) {
            if (extraName != null) {
                packetField.put(7, extraName);
            }
            if (extraValue != null) {
                packetField.put(8, extraValue);
            }
            if (extraMap != null) {
                packetField.put(9, MessageUtils.serializeMap(extraMap));
            }
        }
        builder.put(packetField);
        return builder;
    }

    public final IMMessageImpl getSession() {
        return session;
    }

    public final long getTime() {
        return time;
    }

    public final String getRemark() {
        return remark;
    }
}
