/*
 * Sends one name on service 6, command 24, wrapped in a tagged map under tag 1. The name is fixed
 * in the constructor and read each time buildPacket runs.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class NameRequest extends BaseRequest {

    private String name;

    public NameRequest(String name) {
        this.name = name;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketField field = new PacketField();
        // Tag 1 is the map's only entry, and no positional value comes before the map, unlike
        // FlagRequest, where the name stands outside it.
        field.put(1, name);
        builder.put(field);
        return builder;
    }

    /**
     * 返回当前请求对应的服务ID
     *
     * @return service id
     */
    @Override
    public final byte getServiceId() {
        return 6;
    }

    /**
     * 返回当前请求对应的指令ID
     *
     * @return command id
     */
    @Override
    public final byte getCommandId() {
        return 24;
    }
}
