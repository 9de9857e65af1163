/*
 * Reads a single long from type 7, value 23 packets and exposes it via getTimestamp. Because
 * handle is final, DerivedNumericNotify uses this same decoding for value 24.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

/**
 * 空内容，仅包含1个timestamp
 */
@ResponseInfo(type = 7, values = "23")
public class TimestampNotify extends BaseResponse {
    private long timestamp;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        timestamp = packet.readLong();
        return null;
    }

    /**
     * Zero until handle runs.
     */
    public final long getTimestamp() {
        return timestamp;
    }
}
