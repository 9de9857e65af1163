/*
 * Builds a service 0x03, command 0x02 request whose body is one boolean followed by one int.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class FlagPacket extends BaseRequest {

    private boolean enabled;
    private int count;

    public FlagPacket(boolean toggle) {
        enabled = toggle;
        // count is set to 0 here and never changed, so the int written after the flag is always 0.
        count = 0;

    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.putBoolean(enabled);
        builder.putInt(count);
        return builder;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 0x02;
    }

}
