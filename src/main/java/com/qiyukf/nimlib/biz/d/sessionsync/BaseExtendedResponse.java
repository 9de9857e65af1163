/*
 * Decodes type 4 responses with values 4, 9 and 17: a size-prefixed list of packet fields,
 * optionally logged, then sorted ascending by the long under key 7 before getSessions returns it.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ResponseInfo(
        type = 4,
        values = {
                "4",
                "9",
                "17",
        }
)
public class BaseExtendedResponse extends BaseResponse {

    private List<PacketField> sessions;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int size = PacketCodec.readSize(request);
        sessions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            sessions.add(PacketCodec.readField(request));
        }

        // getPacket is inherited from BaseResponse; when it returns null the logging block is
        // skipped entirely and decoding still completes.
        com.qiyukf.nimlib.push.packet.Packet requestCache = getPacket();
        if (requestCache != null) {
            Logger.log("************ SyncUnreadMsgResponse begin ****************");
            // The status code and the decoded sessions are logged under the cached packet's
            // service and command ids before sorting, so the log shows arrival order.
            Logger.logPacket(requestCache.getServiceId(), requestCache.getCommandId(), "code = " + getStatusCode());
            Logger.logPacketProperties(requestCache.getServiceId(), requestCache.getCommandId(), "property", sessions);
            Logger.log("************ SyncUnreadMsgResponse end ****************");
        }

        // 按属性7的值升序排列
        Collections.sort(sessions, (o1, o2) -> {
            // The sort is stable, so equal key 7 values keep arrival order; for 10 and 4 the
            // comparator returns 1, so 4 comes first.
            long time1 = o1.getLong(7);
            long time2 = o2.getLong(7);
            if (time1 - time2 == 0) {
                return 0;
            }
            return (time1 - time2 > 0) ? 1 : -1;
        });
        return null;
    }

    public final List<PacketField> getSessions() {
        return sessions;
    }

}
