/*
 * Collects one string per counted packet field into a set, taking each field's key-1 string.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

import java.util.HashSet;
import java.util.Set;

@ResponseInfo(serviceId = 8, commandIds = "28")
public class StringSetResponse extends BaseResponse {

    private Set<String> ids;

    @Override
    public final Packet decode(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        // A HashSet drops duplicates: three fields carrying "a", "b" and "a" leave {"a", "b"}. The
        // set can therefore hold fewer entries than the count read.
        ids = new HashSet<>(size);
        for (int i = 0; i < size; i++) {
            PacketField element = PacketCodec.readField(packet);
            ids.add(element.getString(1));
        }
        return null;
    }

    public final Set<String> getIds() {
        return ids;
    }
}
