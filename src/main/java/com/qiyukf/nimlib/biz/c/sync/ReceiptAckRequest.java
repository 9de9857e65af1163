/*
 * Service 4, command 5 request built through three setters: the kind and mode bytes, then a
 * length-prefixed list of long ids. All three setters should run before buildPacket, because ids
 * is dereferenced there without a check.
 */
package com.qiyukf.nimlib.biz.c.sync;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

import java.util.List;

public final class ReceiptAckRequest extends BaseRequest {

    private byte kind;
    private byte mode;
    private List<Long> ids;

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.put(kind);
        builder.put(mode);
        // The size goes first so the receiver knows how many longs follow; ids [7, 9] produce size
        // 2, then 7 and 9.
        builder.putSize(ids.size());

        for (Long id : ids) {
            // Each element is unboxed, so a null entry in the list throws NullPointerException
            // partway through the build.
            builder.put(id.longValue());
        }

        return builder;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setIds(List<Long> ids) {
        this.ids = ids;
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
        return 5;
    }
}
