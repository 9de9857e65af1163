/*
 * Sends a caller-supplied tagged field map unchanged as the whole body of service 12, command 3.
 * The map is kept by reference, so any change the caller makes to it before buildPacket runs
 * appears in the packet.
 */
package com.qiyukf.nimlib.biz.c.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class RawPacketRequest extends BaseRequest {

    private PacketField packet;

    public RawPacketRequest(PacketField packet) {
        this.packet = packet;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // No fields of its own are added; the body is exactly the map that was passed in.
        builder.put(packet);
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
        return 3;
    }

    public final PacketField getPacket2() {
        return packet;
    }
}
