/*
 * Sends a list of strings under service 0x03, command 7, leaving the list layout to
 * PacketCodec.writeStringList.
 */
package com.qiyukf.nimlib.biz.command;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketBuilder;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.List;

public final class StringListPacket extends BaseRequest {

    private List<String> names;

    public StringListPacket(List<String> list) {
        names = list;
    }

    @Override
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The list reference kept from the constructor is read only now, so changes made to that
        // list after construction but before buildPacket are included.
        PacketCodec.writeStringList(builder, names);
        return builder;
    }

    @Override
    public byte getServiceId() {
        return 0x03;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

}
