/*
 * Builds the body of a service 8, command 1 request from three values supplied through setters: a
 * header field already assembled by the caller, a list of strings and a title. buildPacket reads
 * the fields only when it runs, so the setters must be called before the packet is built. getNames
 * returns the same list reference that was set, not a copy.
 */
package com.qiyukf.nimlib.biz.session.request;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketCodec;

import java.util.List;

public final class ExtendedRequest extends BaseRequest {

    private PacketField header;
    private List<String> names;
    private String title;

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public PacketBuilder buildPacket() {
        PacketBuilder builder = new PacketBuilder();
        // The header is written as the caller built it; this class adds no tags to it. The list
        // and the title follow it, in that order.
        builder.put(header);
        PacketCodec.putList(builder, names);
        builder.put(title);
        return builder;
    }

    public void setHeader(PacketField value) {
        header = value;
    }

    public void setNames(List<String> list) {
        names = list;
    }

    public void setTitle(String value) {
        title = value;
    }

    public List<String> getNames() {
        return names;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getServiceId() {
        return 8;
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 1;
    }
}
