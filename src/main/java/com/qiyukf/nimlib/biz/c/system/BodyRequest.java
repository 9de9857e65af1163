/*
 * Service 6, command 5 request whose whole body is the tagged map last passed to setBody. No
 * constructor takes the map, so setBody has to run before buildPacket for the packet to carry one.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class BodyRequest extends BaseRequest {

    private PacketField body;

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The map is held by reference, so any change made to it between setBody and this call is
        // sent.
        builder.put(body);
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
        return 5;
    }

    public final void setBody(PacketField body) {
        this.body = body;
    }
}
