/*
 * Binds type 7, value 13 to a handler whose packet has no body to decode; handle returns null
 * without reading.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "13")
public class EmptyDispatchNotify extends BaseResponse {

    @Override
    public final Packet handle(Packet packet) throws Exception {
        return null;
    }

}
