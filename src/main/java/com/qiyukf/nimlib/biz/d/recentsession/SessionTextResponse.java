/*
 * Decodes a type 6, value 14 response whose payload is one UTF-8 string, stored by handle for
 * getText.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 6,
        values = {
                "14",
        }
)
public class SessionTextResponse extends BaseResponse {

    private String text;

    @Override
    public final Packet handle(Packet request) throws Exception {
        text = request.readString("utf-8");
        return null;
    }

    // Null until handle has run on a packet.
    public final String getText() {
        return text;
    }

}
