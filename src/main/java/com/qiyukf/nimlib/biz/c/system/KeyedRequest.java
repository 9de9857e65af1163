/*
 * Request for service 6, command 1 that writes a count value and then a tagged map carrying the
 * key and an optional timestamp. The key and timestamp come from the constructor, and only the
 * field initializer sets the count.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class KeyedRequest extends BaseRequest {

    private String key;
    private long timestamp;
    /**
     * Written positionally ahead of the map; no shown member changes it from 30.
     */
    private int count = 30;

    public KeyedRequest(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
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
        // Tag 7 appears only for a positive timestamp, so a timestamp of 0 leaves a map that holds
        // tag 8 alone.
        if (timestamp > 0) {
            field.put(7, timestamp);
        }
        field.put(8, key);
        // The count precedes the map, even though the map was assembled first; the receiver reads
        // them in the order they are put.
        builder.put(count);
        builder.put(field);
        return builder;
    }

    public final String getKey() {
        return key;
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
        return 1;
    }
}
