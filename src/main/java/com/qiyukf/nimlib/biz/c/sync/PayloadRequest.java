/*
 * Service 4, command 3 request carrying a long id followed by an embedded packet, both supplied
 * through setters before buildPacket runs. If setId is never called, the id goes out as 0.
 */
package com.qiyukf.nimlib.biz.c.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class PayloadRequest extends BaseRequest {

    private Packet payload;
    private long id;

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The id comes first and the payload after it; swapping these puts changes the layout the
        // receiver reads.
        builder.put(id);
        builder.put(payload);
        return builder;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPayload(Packet payload) {
        this.payload = payload;
    }

    /**
     * 返回当前请求对应的服务ID
     *
     * @return service id
     */
    @Override
    public final byte getServiceId() {
        return 4;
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
}
