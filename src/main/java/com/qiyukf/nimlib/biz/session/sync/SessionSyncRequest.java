/*
 * Builds a service 23, command 4 request from a message, a time, an optional extra string and two
 * flags. The first field identifies the message through IMMessageImpl accessors and
 * MessageHelper.getTargetId. The second field carries the time, the flags and optional strings,
 * and the extended flag gates subject, tag and attributes. The getters return the message and the
 * time given at construction.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageHelper;
import com.qiyukf.nimlib.session.MessageUtils;

import java.util.Map;

public final class SessionSyncRequest extends BaseRequest {

    private final IMMessageImpl session;
    private final long time;
    private final String extra;
    private final boolean extended;
    private final boolean persistent;
    private final String subject;
    private final String tag;
    private final Map<String, Object> attributes;

    public SessionSyncRequest(IMMessageImpl message, long time, String extra, boolean extended, boolean persistent, String subject, String tag, Map<String, Object> attributes) {
        session = message;
        this.time = time;
        this.extra = extra;
        this.extended = extended;
        this.persistent = persistent;
        this.subject = subject;
        this.tag = tag;
        this.attributes = attributes;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder packetBuilder = new PacketBuilder();
        PacketField field = new PacketField();
        // The session type value is sent as its decimal string, for example 1 becomes "1". The
        // sender account goes to tag 2 and the target id from MessageHelper goes to tag 1.
        field.put(0, String.valueOf(session.getSessionType().getValue()));
        field.put(2, session.getFromAccount());
        field.put(1, MessageHelper.getTargetId(session));
        field.put(7, session.getTime());
        field.put(12, session.getServerId());
        field.put(11, session.getUuid());
        packetBuilder.put(field);
        PacketField field2 = new PacketField();
        // Tag 2 of the second field holds the time passed to the constructor, separate from the
        // message's own time at tag 7 above.
        field2.put(2, time);
        String str = extra;
        // A null extra leaves tag 4 out entirely.
        if (str != null) {
            field2.put(4, str);
        }
        // Both flags are always written as 1 or 0. For example, extended false with persistent
        // true gives tag 5 = 0 and tag 6 = 1.
        field2.put(5, extended ? 1 : 0);
        field2.put(6, persistent ? 1 : 0);
        // subject, tag and attributes are only sent for extended requests
        if (extended) {
            String str2 = subject;
            if (str2 != null) {
                field2.put(7, str2);
            }
            String str3 = tag;
            if (str3 != null) {
                field2.put(8, str3);
            }
            Map<String, Object> map = attributes;
            // Each of tags 7, 8 and 9 is skipped on its own when its value is null. The attributes
            // map is turned into a single value by MessageUtils.encode.
            if (map != null) {
                field2.put(9, MessageUtils.encode(map));
            }
        }
        packetBuilder.put(field2);
        return packetBuilder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 23;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 4;
    }

    public IMMessageImpl getSession() {
        return session;
    }

    public long getTime() {
        return time;
    }
}
