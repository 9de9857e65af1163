/*
 * Accepts type 3, value 1 responses without decoding them: handle reads nothing from the packet
 * and always returns null.
 */
package com.qiyukf.nimlib.biz.d.systemnotify;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 3,
        values = {
                "1"
        }
)
public class SystemNoticeResponse extends BaseResponse {

    @Override
    public final Packet handle(Packet request) throws Exception {
        return null;
    }

}
