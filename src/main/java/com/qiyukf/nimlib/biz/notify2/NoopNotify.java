/*
 * Accepts type 7, value 9 packets without reading any of their content; handle just returns null,
 * so no reply follows.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "9")
public class NoopNotify extends BaseResponse {

    @Override
    public final Packet handle(Packet packet) throws Exception {
        return null;
    }

}
