/*
 * Removal request on service 6, command 22 that carries only the account, placed under tag 0 of a
 * single tagged map. Its body layout matches SessionQueryRequest, and only the command id differs.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class RemoveRequest extends BaseRequest {

    private String account;

    public RemoveRequest(String account) {
        this.account = account;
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
        // Tag 0 holds the account; no other tag is written, so the map always has exactly one
        // entry.
        field.put(0, account);
        builder.put(field);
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
        return 22;
    }
}
