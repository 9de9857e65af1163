/*
 * Decodes a type 4, value 14 response holding two maps and a long, read strictly in that order: a
 * string-to-long map, a long-to-long map whose keys are turned into strings, and a trailing long.
 */
package com.qiyukf.nimlib.biz.d.sessionsync;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.marshal.PacketLongMap;
import com.qiyukf.nimlib.push.packet.marshal.PacketStringLongMap;
import com.qiyukf.nimlib.push.packet.codec.Packet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@ResponseInfo(
        type = 4,
        values = {
                "14",
        }
)
public class UnreadCountSync extends BaseResponse {

    private Map<String, Long> unreadCounts;

    private Map<String, Long> lastReadTimes;

    private long version;

    @Override
    public final Packet handle(Packet request) throws Exception {
        PacketStringLongMap map = new PacketStringLongMap();
        request.readMarshallable(map);
        // The map's own data object is kept, not a copy of it.
        unreadCounts = map.data;

        PacketLongMap map2 = new PacketLongMap();
        request.readMarshallable(map2);
        // 将Long键转换为String键
        Map<String, Long> map3 = new HashMap<>(map2.data.size());
        // Each long key becomes its decimal string, so key 42 is stored as "42" with the same
        // value; the HashMap is presized to the entry count.
        Iterator<Long> iterator = map2.keyIterator();
        while (iterator.hasNext()) {
            Long dirId = iterator.next();
            map3.put(String.valueOf(dirId), map2.get(dirId));
        }
        lastReadTimes = map3;

        version = request.readLong();
        return null;
    }

    public final Map<String, Long> getUnreadCounts() {
        return unreadCounts;
    }

    public final Map<String, Long> getLastReadTimes() {
        return lastReadTimes;
    }

    public final long getVersion5() {
        return version;
    }

}
