/*
 * Sends a list of long pairs for service 23, command 9. Each pair is converted to a tagged field
 * when buildPacket runs, and the resulting list is written through PacketCodec.putList. getRanges
 * exposes the list stored at construction.
 */
package com.qiyukf.nimlib.biz.session.sync;

import android.util.Pair;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.ArrayList;
import java.util.List;

public final class SyncRangesRequest extends BaseRequest {

    private final List<Pair<Long, Long>> ranges;

    public SyncRangesRequest(List<Pair<Long, Long>> list) {
        List<Pair<Long, Long>> ranges = list;
        // A null list is replaced by an empty one, so buildPacket and getRanges never see null and
        // an empty list is encoded instead.
        if (ranges == null) {
            ranges = new ArrayList<>(0);
        }
        this.ranges = ranges;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder packetBuilder = new PacketBuilder();
        List<PacketField> range = new ArrayList<>(ranges.size());
        for (Pair<Long, Long> next : ranges) {
            PacketField field = new PacketField();
            // Tag 1 takes the pair's first value and tag 6 its second, so (100, 200) becomes {1:
            // 100, 6: 200}. A null element in a pair throws NullPointerException when unboxed.
            field.put(1, next.first.longValue());
            field.put(6, next.second.longValue());
            range.add(field);
        }
        PacketCodec.putList(packetBuilder, range);
        return packetBuilder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 23;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 9;
    }

    public List<Pair<Long, Long>> getRanges() {
        return ranges;
    }
}
