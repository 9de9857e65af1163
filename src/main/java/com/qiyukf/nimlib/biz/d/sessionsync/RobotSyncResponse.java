/*
 * Decodes a type 4, value 15 response: a PacketCodec size prefix followed by that many packet
 * fields, stored unchanged in the teams list.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(
        type = 4,
        values = {"15"}
)
public class RobotSyncResponse extends BaseResponse {

    private List<PacketField> teams;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int size = PacketCodec.readSize(request);
        // Rebuilt on each handle call; zero entries give an empty list rather than null, and each
        // entry stays a raw PacketField with no keys read here.
        teams = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            teams.add(PacketCodec.readField(request));
        }
        return null;
    }

    public final List<PacketField> getTeams() {
        return teams;
    }

}
