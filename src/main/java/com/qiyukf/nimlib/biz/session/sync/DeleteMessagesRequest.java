/*
 * Deletes a batch of messages by key. buildPacket writes the count first, then one PacketField per
 * key in list order, using the same key tags as the other key-based requests. deleteLocal is not
 * sent; it is kept for isDeleteLocal.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

import java.util.Collections;
import java.util.List;

public final class DeleteMessagesRequest extends BaseRequest {

    private List<MessageKey> keys;

    private boolean deleteLocal;

    public DeleteMessagesRequest(List<MessageKey> keys, boolean deleteLocal) {
        // A null list becomes an empty one, so buildPacket writes a count of 0 and no fields
        // instead of failing on keys.size().
        this.keys = keys == null ? Collections.emptyList() : keys;
        this.deleteLocal = deleteLocal;
    }

    @Override
    public final byte getServiceId() {
        return 23;
    }

    @Override
    public final byte getCommandId() {
        return 2;
    }

    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The count must come before the fields and equal their number; three keys give putSize(3)
        // followed by three fields.
        builder.putSize(keys.size());
        for (MessageKey key : keys) {
            PacketField field = new PacketField();
            field.put(0, key.getSessionType().getValue());
            field.put(2, key.getFromAccount());
            field.put(1, key.getToAccount());
            field.put(7, key.getTime());
            field.put(12, key.getServerId());
            field.put(11, key.getUuid());
            builder.put(field);
        }

        return builder;
    }

    public final boolean isDeleteLocal() {
        return deleteLocal;
    }

}
