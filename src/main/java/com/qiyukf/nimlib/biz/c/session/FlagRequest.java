/*
 * Builds a request for service 12, command 2: a bare name string, then a tagged field map that
 * holds the flag as an integer under tag 1. Both values are set once in the constructor.
 */
package com.qiyukf.nimlib.biz.c.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class FlagRequest extends BaseRequest {

    private String name;
    private boolean flag;

    public FlagRequest(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The name is written positionally before the map, so the receiver reads the string first
        // and the tagged fields after it.
        builder.put(name);
        PacketField field = new PacketField();
        // The boolean travels as an integer under tag 1, true becoming 1 and false 0; getFlag
        // still returns the original boolean.
        field.put(1, flag ? 1 : 0);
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
        return 12;
    }

    /**
     * 返回当前请求对应的指令ID
     *
     * @return command id
     */
    @Override
    public final byte getCommandId() {
        return 2;
    }

    public final String getName() {
        return name;
    }

    public final boolean getFlag() {
        return flag;
    }
}
