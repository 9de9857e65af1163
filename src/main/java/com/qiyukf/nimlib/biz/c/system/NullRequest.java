/*
 * Command 23 on service 6 carries no body at all: buildPacket returns null rather than an empty
 * builder, so whatever sends this request has to accept a null body.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class NullRequest extends BaseRequest {
    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        // Null here, whereas EmptyPacketRequest and HeartbeatRequest return an empty builder.
        return null;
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
        return 23;
    }
}
