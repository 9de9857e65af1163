/*
 * Writes a single long sequence value as the whole body of a request under service 0x03, command
 * 0x10.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class HeartbeatPacket extends BaseRequest {

    private long sequence;

    public HeartbeatPacket(long seq) {
        sequence = seq;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The body is exactly the long passed to the constructor, with nothing before or after it.
        builder.putLong(sequence);
        return builder;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 0x10;
    }

}
