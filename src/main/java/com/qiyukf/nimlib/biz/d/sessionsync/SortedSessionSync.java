/*
 * Decodes a type 4, value 6 response: a size-prefixed list of packet fields, then sorts them by
 * the long under key 0 so getSessions returns them ascending.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketField;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ResponseInfo(
        type = 4,
        values = {
                "6",
        }
)
public class SortedSessionSync extends BaseResponse {

    private List<PacketField> sessions;

    @Override
    public final Packet handle(Packet request) throws Exception {
        int cnt = PacketCodec.readSize(request);
        sessions = new ArrayList<>(cnt);
        for (int i = 0; i < cnt; i++) {
            sessions.add(PacketCodec.readField(request));
        }
        // 按属性0的值升序排列
        Collections.sort(sessions, (o1, o2) -> {
            // Collections.sort is stable, so sessions with equal key 0 values keep their arrival
            // order; for values 5 and 3 the comparator returns 1, placing 3 first.
            long time1 = o1.getLong(0);
            long time2 = o2.getLong(0);
            if (time1 == time2) {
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
