/*
 * Serves commands 1 and 101. On success or type 810 it reads an ack field, and when getCount() is
 * 1 it also reads a string list of names. Otherwise both stay null.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = {"1", "101"})
public class ExtraListResponse extends BaseResponse {

    private PacketField ack;
    private List<String> names;

    @Override
    public final Packet decode(Packet packet) throws Exception {
        if (isSuccess() || getType() == 810) {
            ack = PacketCodec.readField(packet);
            // Only count 1 carries the name list. For any other count names stays null and
            // getNames returns null.
            if (getCount() == 1) {
                names = PacketCodec.readStringList(packet);
            }
        }
        return null;
    }

    @Override
    protected final boolean checkCondition() {
        return true;
    }

    public final PacketField getAck() {
        return ack;
    }

    // Returns a fresh copy, so callers can change the result without touching the decoded list.
    public final ArrayList<String> getNames() {
        if (names == null) {
            return null;
        }
        return new ArrayList<>(names);
    }
}
