/*
 * Converts a NotifySetting into a numbered property field once, in the constructor, then writes
 * that field as the body of a service 0x03, command 0x0D request. The original setting stays
 * available from getRoute. Later changes to the setting object do not reach payload, because the
 * values were copied out at construction.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.NotifySetting;
import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.property.PacketField;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class StatusReportPacket extends BaseRequest {

    private PacketField payload;
    private NotifySetting route;

    public StatusReportPacket(NotifySetting value) {
        route = value;
        payload = new PacketField();
        // 布尔值按 1/2 编码
        payload.put(1, value.isHideDetail() ? 2 : 1);
        payload.put(2, value.isOpen() ? 1 : 2);
        // Keys 3 to 6 hold the start hour, start minute, end hour and end minute exactly as
        // NotifySetting returns them.
        payload.put(3, value.getStartHour());
        payload.put(4, value.getStartMinute());
        payload.put(5, value.getEndHour());
        payload.put(6, value.getEndMinute());
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.putProperty(payload);
        return builder;
    }

    public NotifySetting getRoute() {
        return route;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 0x0D;
    }

}
