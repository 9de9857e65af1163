/*
 * Decodes a body of one int64 read with packet.readLong. The value stays zero until decode runs.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

/**
 * 用于返回单个int64的response
 */
@ResponseInfo(serviceId = 8, commandIds = "25")
public class LongResponse extends BaseResponse {

    private long value;


    @Override
    public final Packet decode(Packet packet) throws Exception {
        value = packet.readLong();
        return null;
    }


    public final long getValue() {
        return value;
    }

}
