/*
 * Service 6, command 4 request: the account as a positional string, then a tagged map with the
 * flag under tag 1 and an extra string under tag 2. The one-argument constructor delegates with
 * false and an empty extra.
 */
package com.qiyukf.nimlib.biz.c.system;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;

public final class ExtendedRequest extends BaseRequest {

    private String account;
    private boolean flag;
    private String extra;

    public ExtendedRequest(String account) {
        this(account, false, "");
    }

    public ExtendedRequest(String account, boolean flag, String extra) {
        this.account = account;
        this.flag = flag;
        // A null extra becomes empty so that tag 2 always holds a string; passing null with flag
        // true sends {1:1, 2:""}.
        this.extra = extra == null ? "" : extra;
    }

    /**
     * 主要的实现消息体构造的接口
     *
     * @return 消息报文
     */
    @Override
    public final PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        builder.put(account);
        PacketField field = new PacketField();
        // The boolean is encoded as in FlagRequest, true as 1 and false as 0, but here an extra
        // string follows it in the same map.
        field.put(1, flag ? 1 : 0);
        field.put(2, extra);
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
        return 4;
    }
}
