/*
 * Reads one message field, then two string lists. It builds a single TeamMsgAckInfo from the
 * message's key-0 long, its key-102 string and both lists, and keeps the key-104 string separately
 * as text.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;
import com.qiyukf.nimlib.push.packet.model.PacketField;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.List;

@ResponseInfo(serviceId = 8, commandIds = "30")
public class TeamAckResponse extends BaseResponse {

    private TeamMsgAckInfo ackInfo;
    private String text;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        PacketField msg = PacketCodec.readField(packet);
        text = msg.getString(104);
        // The first list becomes ackAccounts and the second unAckAccounts, so swapping these two
        // reads would swap the lists.
        List<String> ackAccounts = PacketCodec.readStringList(packet);
        List<String> unAckAccounts = PacketCodec.readStringList(packet);
        ackInfo = new TeamMsgAckInfo(String.valueOf(msg.getLong(0)), msg.getString(102), ackAccounts, unAckAccounts);
        return null;
    }


    public final TeamMsgAckInfo getAckInfo() {
        return ackInfo;
    }

    public final String getText() {
        return text;
    }

}
