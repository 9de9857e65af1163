/*
 * Service 6, command 15 request whose body is a single positional string taken from the key field,
 * which the constructor sets.
 * The count is exposed through getCount but never written to the packet.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class UnreadRequest extends BaseRequest {

    private String key;

    private int count;

    public UnreadRequest(String key) {
        this.key = key;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        // There is no tagged map here; the key is the only positional value in the body.
        return new PacketBuilder().put(key);
    }

    public final int getCount() {
        return count;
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
        return 15;
    }
}
