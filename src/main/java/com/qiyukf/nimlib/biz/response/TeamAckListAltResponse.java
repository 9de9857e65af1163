/*
 * Turns a counted list of packet fields into TeamMsgAckInfo objects, one per field, built from the
 * values under keys 0, 100, 101, 102 and 103.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.ArrayList;
import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = "31")
public class TeamAckListAltResponse extends BaseResponse {

    private List<TeamMsgAckInfo> ackInfos;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        int size = PacketCodec.readSize(packet);
        ackInfos = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PacketField element = PacketCodec.readField(packet);
            // The key-0 long becomes a decimal string, so 42 gives "42". The key-102 string, the
            // key-100 and key-101 ints, and the key-103 string then go to the constructor in that
            // order.
            TeamMsgAckInfo ackInfo = new TeamMsgAckInfo(String.valueOf(element.getLong(0)), element.getString(102),
                    element.getInt(100), element.getInt(101), element.getString(103));
            ackInfos.add(ackInfo);
        }
        return null;
    }


    public final List<TeamMsgAckInfo> getAckInfos() {
        return ackInfos;
    }

}
