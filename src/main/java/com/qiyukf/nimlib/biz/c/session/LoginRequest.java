/*
 * Serializes a login-style request for service 12, command 1 as three plain positional values with
 * no tagged field map. All three values are fixed in the constructor, and buildPacket reads them
 * again on every call.
 */
package com.qiyukf.nimlib.biz.c.session;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class LoginRequest extends BaseRequest {

    private String account;
    private byte type;
    private String token;

    public LoginRequest(String account, byte type, String token) {
        this.account = account;
        this.type = type;
        this.token = token;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        // The order account, type, token is the wire layout, so reordering these puts changes what
        // the receiver reads at each position; the type goes out as a single byte.
        PacketBuilder builder = new PacketBuilder();
        builder.put(account);
        builder.put(type);
        builder.put(token);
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
        return 1;
    }

    /**
     * Exposes the account given at construction; it is the same value that opens the packet body.
     */
    public final String getAccount() {
        return account;
    }

    public final byte getType() {
        return type;
    }
}
