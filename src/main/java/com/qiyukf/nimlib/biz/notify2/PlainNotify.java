/*
 * Maps type 7, value 16 to a handler that ignores the packet body entirely and returns no reply
 * packet.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "16")
public class PlainNotify extends BaseResponse {

    @Override
    public final Packet handle(Packet packet) throws Exception {
        return null;
    }

}
