/*
 * Accepts type 6, value 15 responses without reading them: handle consumes nothing from the packet
 * and always returns null.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 6,
        values = {
                "15",
        }
)
public class NoopSessionResponse extends BaseResponse {

    @Override
    public final Packet handle(Packet request) throws Exception {
        return null;
    }

}
