/*
 * Reads a leading long id for commands 5 and 6, plus a string list of tags only when getCount() is
 * 5.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = {"5", "6"})
public class IdListResponse extends BaseResponse {

    private long id;
    private List<String> tags;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        // The id is read first for every count, before any optional list.
        id = packet.readLong();
        if (getCount() == 5) {
            tags = PacketCodec.readStringList(packet);
        }
        return null;
    }

    @Override
    protected final boolean checkCondition() {
        // True only for count 5 combined with type 813.
        return getCount() == 5 && getType() == 813;
    }

    public final long getId() {
        return id;
    }

    // Null when tags were not decoded; otherwise a copy the caller may modify freely.
    public final ArrayList<String> getTags() {
        if (tags == null) {
            return null;
        }
        return new ArrayList<>(tags);
    }
}
