/*
 * Reads a string followed by a long from the body; only the string is exposed, through getName.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(serviceId = 8, commandIds = "7")
public class StringLongResponse extends BaseResponse {

    private String name;
    private long size;

    @Override
    public final Packet decode(Packet packet) throws Exception {
        name = packet.readString();
        // The long is still consumed after the string so the reads follow the body layout in
        // order.
        size = packet.readLong();
        return null;
    }


    public final String getName() {
        return name;
    }

}
