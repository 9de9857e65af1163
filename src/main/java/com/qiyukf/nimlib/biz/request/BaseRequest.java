/*
 * Base for outgoing protocol requests: subclasses supply the service and command ids and build the
 * Pack body. This class caches the packet header and carries an opaque payload and a request id.
 * EncodedPacket pairs a header with an encoded ByteBuffer.
 */
package com.qiyukf.nimlib.biz.request;

import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Pack;

import java.nio.ByteBuffer;

/**
 * 通用协议请求包装基类
 */
public abstract class BaseRequest {

    private PacketHeader packet;
    private Object payload;
    private int requestId;  // 请求标识

    /**
     * 获取服务ID
     */
    public abstract byte getServiceId();

    /**
     * 获取命令ID
     */
    public abstract byte getCommandId();

    /**
     * 创建数据包
     */
    public abstract Pack buildPacket();

    public final PacketHeader getPacket() {
        // The header is built lazily on the first call and cached, so the ids are read only once;
        // a subclass whose command id depends on its state gets the id it had at that first call.
        if (packet == null) {
            packet = new PacketHeader(getServiceId(), getCommandId());
        }
        return packet;
    }

    /**
     * 获取透传有效数据
     */
    public final Object getPayload() {
        return payload;
    }

    /**
     * 设置透传有效数据
     *
     * @param payload
     */
    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * 请求标识ID
     */
    public final int getRequestId() {
        return requestId;
    }

    /**
     * 设置请求标识
     *
     * @param requestId
     */
    public final void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public static final class EncodedPacket {
        public PacketHeader packet;
        public ByteBuffer buffer;

        public EncodedPacket(PacketHeader packet, ByteBuffer buffer) {
            this.packet = packet;
            this.buffer = buffer;
        }
    }

    @Override
    public String toString() {
        return "Request [SID " + getServiceId() + " , CID " + getCommandId() + "]";
    }
}
