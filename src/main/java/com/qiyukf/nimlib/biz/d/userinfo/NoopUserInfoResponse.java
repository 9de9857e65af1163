/*
 * Accepts type 12 responses with values 1, 2 and 3 without reading them: handle consumes no bytes
 * of the packet and always returns null.
 */
package com.qiyukf.nimlib.biz.d.userinfo;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 12,
        values = {
                "1",
                "2",
                "3"
        }
)
public class NoopUserInfoResponse extends BaseResponse {

    @Override
    public final Packet handle(Packet request) throws Exception {
        return null;
    }

}
