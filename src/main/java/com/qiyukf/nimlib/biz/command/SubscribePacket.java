/*
 * Carries an account name and a boolean flag for a service 0x03, command 5 request. Both values
 * stay readable through getters after construction.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;

public final class SubscribePacket extends BaseRequest {

    private boolean active;
    private String account;

    /**
     * The constructor takes the flag first, but buildPacket writes account before active. For
     * example, new SubscribePacket(true, "a") yields the string "a" followed by true.
     */
    public SubscribePacket(boolean dir, String name) {
        active = dir;
        account = name;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.putString(account);
        builder.putBoolean(active);
        return builder;
    }

    public boolean getActive() {
        return active;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

}
