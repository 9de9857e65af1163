/*
 * Service 6, command 17 request that packs an operation code, a key and a value into one tagged
 * map under tags 1, 2 and 3, all in the constructor. buildPacket adds that prebuilt map, so every
 * call sends the same content.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class BatchRequest extends BaseRequest {

    private PacketField body = new PacketField();

    public BatchRequest(int opt, String key, String value) {
        // Each argument has a fixed tag, so opt 5, key "a" and value "b" give the map {1:5, 2:"a",
        // 3:"b"}.
        body.put(1, opt);
        body.put(2, key);
        body.put(3, value);
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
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
        return 17;
    }
}
