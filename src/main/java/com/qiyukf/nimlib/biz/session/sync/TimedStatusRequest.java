/*
 * Sends one tagged field holding a start time, an end time and a description, all fixed at
 * construction, as the body of a service 23, command 10 request.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class TimedStatusRequest extends BaseRequest {

    private long startTime;
    private long endTime;
    private String description;

    public TimedStatusRequest(long startTime, long endTime, String description) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder packetBuilder = new PacketBuilder();
        PacketField field = new PacketField();
        // Start and end use tags 1 and 6, the same tags SyncRangesRequest gives the two values of
        // each range. The description goes under tag 4.
        field.put(1, startTime);
        field.put(6, endTime);
        field.put(4, description);
        packetBuilder.put(field);
        return packetBuilder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 23;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 10;
    }
}
