/*
 * Request for service 6, command 18 whose tagged map is filled entirely in the constructor, so
 * buildPacket only wraps the ready map. The id goes under tag 1 and is also kept for getId.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class CreateRequest extends BaseRequest {

    private PacketField body = new PacketField();
    private String id;

    public CreateRequest(String id, long time) {
        body.put(1, id);
        // Tag 3 is written only for a positive time; with time 0 or a negative value the map holds
        // tag 1 alone.
        if (time > 0) {
            body.put(3, time);
        }
        this.id = id;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        // The same map instance goes into every builder this returns.
        return new PacketBuilder().put(body);
    }

    public final String getId() {
        return id;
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
        return 18;
    }
}
