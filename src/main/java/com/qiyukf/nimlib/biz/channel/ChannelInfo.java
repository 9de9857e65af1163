/*
 * Decodes a fixed-layout record for type 2, value 5: three ints and a UTF-8 string are read
 * straight from the packet and then exposed through getters.
 */
package com.qiyukf.nimlib.biz.channel;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 2, values = "5")
public class ChannelInfo extends BaseResponse {

    private int kind;
    private int count;
    private String label;
    private int state;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        // The reads must follow the wire order kind, count, label, state; swapping any two would
        // misalign every value read after them.
        kind = packet.readInt();
        count = packet.readInt();
        label = packet.readString("utf-8");
        state = packet.readInt();
        return null;
    }

    public final int getCount() {
        return count;
    }

    public final int getKind() {
        return kind;
    }

    public final String getLabel() {
        return label;
    }

    public final int getState() {
        return state;
    }

}
