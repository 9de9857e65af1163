/*
 * Holds a string and a boolean flag, writes them in that order to a service 0x03, command 3
 * request, and exposes both through getters.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class AuthPacket extends BaseRequest {

    private String channel;
    private boolean enabled;

    /**
     * Arguments come as flag then string, but buildPacket writes channel first. For example, new
     * AuthPacket(false, "x") produces the string "x" followed by false.
     */
    public AuthPacket(boolean toggle, String fix) {
        enabled = toggle;
        channel = fix;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.putString(channel);
        builder.putBoolean(enabled);
        return builder;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }

}
