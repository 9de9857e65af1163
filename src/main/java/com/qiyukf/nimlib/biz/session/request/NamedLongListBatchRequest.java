/*
 * Turns a list of string and long pairs into tagged PacketFields at construction. It sends them as
 * a counted sequence in the body of a service 8, command 29 request.
 */
package com.qiyukf.nimlib.biz.session.request;

import android.util.Pair;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

import java.util.ArrayList;
import java.util.List;

public final class NamedLongListBatchRequest extends BaseRequest {

    private List<PacketField> messages;

    /**
     * ids must be non-null, because ids.size() is called on it without a check. Each pair's second
     * value must also be non-null so that longValue can unbox it.
     */
    public NamedLongListBatchRequest(List<Pair<String, Long>> ids) {
        messages = new ArrayList<>(ids.size());
        for (Pair<String, Long> id : ids) {
            PacketField item = new PacketField();
            item.put(0, id.first);
            item.put(1, id.second.longValue());
            messages.add(item);
        }
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        if (messages != null) {
            // The count comes first, then one field per pair. For two pairs the body is 2 followed
            // by two fields, each with tag 0 holding the string and tag 1 the long.
            builder.write(messages.size());
            for (PacketField item : messages) {
                builder.put(item);
            }
        }
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 29;
    }
}
