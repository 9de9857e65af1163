/*
 * Turns a packet registered as type 2, value 8 into a list of strings, read in one call and
 * returned as-is by getMembers.
 */
package com.qiyukf.nimlib.biz.channel;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.List;

@ResponseInfo(type = 2, values = "8")
public class MemberList extends BaseResponse {

    private List<String> members;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        members = PacketCodec.readStringList(packet);
        return null;
    }

    /**
     * Returns the stored reference itself rather than a copy, so changes made by a caller affect
     * this object; null before handle runs.
     */
    public final List<String> getMembers() {
        return members;
    }

}
