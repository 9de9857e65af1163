/*
 * Decodes a type 6, value 23 response whose payload is a single long, kept by handle and returned
 * by getTime, which gives 0 before handle runs.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 6,
        values = {"23"}
)
public class SessionTimeResponse extends BaseResponse {

    private long time;

    @Override
    public final Packet handle(Packet request) throws Exception {
        time = request.readLong();
        return null;
    }

    public final long getTime() {
        return time;
    }

}
