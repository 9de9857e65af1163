/*
 * Converts the team message ack info carried by a TeamAckListAltResponse into receipts and hands
 * them to TeamReceiptReceiver; other response types are ignored.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response.TeamAckListAltResponse;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.qiyukf.nimlib.team.TeamReceiptReceiver;

import java.util.ArrayList;
import java.util.List;

public final class TeamReceiptHandler extends BaseResponseHandler {

    @Override
    public final void handle(BaseResponse response) {
        if (response instanceof TeamAckListAltResponse) {
            sendTeamReceipts(((TeamAckListAltResponse) response).getAckInfos());
        }
    }

    /**
     * Static and synchronized on the class, so batches reach the receiver one at a time from any
     * caller. A null list does nothing, and an empty list passes an empty receipt list on.
     */
    public static synchronized void sendTeamReceipts(List<TeamMsgAckInfo> ackInfos) {
        if (ackInfos == null) {
            return;
        }
        List<TeamMessageReceipt> receipts = new ArrayList<>(ackInfos.size());
        for (TeamMsgAckInfo ackInfo : ackInfos) {
            receipts.add(new TeamMessageReceipt(ackInfo));
        }
        TeamReceiptReceiver.getInstance().receive(receipts);
    }
}
