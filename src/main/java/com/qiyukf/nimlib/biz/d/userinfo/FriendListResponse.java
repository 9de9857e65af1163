/*
 * Decodes type 12 responses with values 5 and 6: a count-prefixed list of packet fields followed
 * by a long, both kept for the getters once handle runs.
 */
package com.qiyukf.nimlib.biz.d.userinfo;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(
        type = 12,
        values = {
                "5",
                "6",
        }
)
public class FriendListResponse extends BaseResponse {

    private List<PacketField> friends;

    private long version;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int friendSize = PacketCodec.readSize(request);
        // The list is presized to the decoded count; for a count of 0 it stays empty and the loop
        // is skipped, but the trailing long is still read.
        friends = new ArrayList<>(friendSize);
        for (int i = 0; i < friendSize; i++) {
            friends.add(PacketCodec.readField(request));
        }
        version = request.readLong();
        return null;
    }

    public final List<PacketField> getFriends() {
        return friends;
    }

    public final long getVersion2() {
        return version;
    }

}
