/*
 * Reads one field structure from type 7, value 12 packets and keeps only three of its tags: 2 as
 * title, 11 as body and 7 as expireTime.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

@ResponseInfo(type = 7, values = "12")
public class MessageHeaderNotify extends BaseResponse {
    private String title;
    private String body;
    private long expireTime;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        // The remaining tags of this structure are discarded once these three values have been
        // copied out, so only the getters below carry anything forward.
        PacketField messageHeader = PacketCodec.readField(packet);

        title = messageHeader.getString(2);
        body = messageHeader.getString(11);
        expireTime = messageHeader.getLong(7);
        return null;
    }

    public final String getTitle() {
        return title;
    }

    public final String getBody() {
        return body;
    }

    public final long getExpireTime() {
        return expireTime;
    }
}
