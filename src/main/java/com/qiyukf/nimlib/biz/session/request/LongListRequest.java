/*
 * Stores a list of long ids given at construction and sends it as the whole body of a service 8,
 * command 34 request, encoded through PacketCodec.putList. The list reference is kept as given, so
 * any change the caller makes before buildPacket runs is what gets sent.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.List;

public final class LongListRequest extends BaseRequest {

    private List<Long> ids;

    public LongListRequest(List<Long> ids) {
        this.ids = ids;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        PacketCodec.putList(builder, ids);
        return builder;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 34;
    }
}
