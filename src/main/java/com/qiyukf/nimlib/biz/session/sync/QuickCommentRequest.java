/*
 * Collects quick-comment queries for a list of messages. The constructor filters the list and
 * turns each kept message's key and quick-comment update time into a PacketField. buildPacket then
 * writes those fields through PacketCodec.putFields. The original list is kept whole for
 * getMessages, so it can hold more messages than were actually sent.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.session.IMMessageImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuickCommentRequest extends BaseRequest {

    private final List<IMMessage> messages;

    private final List<PacketField> packets;

    public QuickCommentRequest(List<IMMessage> messages) {
        this.messages = messages;
        // A null list yields no packets, and getMessages then returns null.
        if (messages == null) {
            this.packets = Collections.emptyList();
        } else {
            this.packets = new ArrayList<>(messages.size());
            for (IMMessage msg : messages) {
                // A message is kept only if it is an IMMessageImpl and its quick-comment update
                // time is not later than SessionTimeSync's quick-comment sync time. With a sync
                // time of 500, messages updated at 400 or 500 are sent and one updated at 600 is
                // skipped.
                if (msg instanceof IMMessageImpl && msg.getQuickCommentUpdateTime() <= SessionTimeSync.getQuickCommentSyncTime()) {
                    IMMessageImpl message = (IMMessageImpl) msg;
                    MessageKey messageKey = message.getMessageKey();
                    long quickCommentUpdateTime = msg.getQuickCommentUpdateTime();
                    PacketField packetField = new PacketField();
                    // A null key part leaves its tag out, while time and server id are primitives
                    // and are always written. These tags, 1 to 6, differ from the 0, 1, 2, 7, 11,
                    // 12 layout the other key-based requests use.
                    if (messageKey.getSessionType() != null)
                        packetField.put(1, messageKey.getSessionType().getValue());
                    if (messageKey.getFromAccount() != null) {
                        packetField.put(2, messageKey.getFromAccount());
                    }
                    if (messageKey.getToAccount() != null) {
                        packetField.put(3, messageKey.getToAccount());
                    }
                    packetField.put(4, messageKey.getTime());
                    packetField.put(5, messageKey.getServerId());
                    if (messageKey.getUuid() != null) {
                        packetField.put(6, messageKey.getUuid());
                    }
                    // Tag 100 carries the message's own update time, the same value the filter
                    // above compared against the sync time.
                    packetField.put(100, quickCommentUpdateTime);
                    packets.add(packetField);
                }
            }
        }
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 7;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketCodec.putFields(builder, packets);
        return builder;
    }

    public final List<IMMessage> getMessages() {
        return messages;
    }
}
