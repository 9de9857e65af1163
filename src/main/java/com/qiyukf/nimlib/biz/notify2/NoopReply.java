/*
 * Registers type 7, value 22 as a bodiless response: handle consumes nothing from the packet and
 * returns null.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "22")
public class NoopReply extends BaseResponse {

    @Override
    public final Packet handle(Packet packet) throws Exception {
        return null;
    }

}
