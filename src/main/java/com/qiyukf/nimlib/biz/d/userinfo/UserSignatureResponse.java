/*
 * Decodes a type 12, value 102 response whose payload is a single UTF-8 string, stored by handle
 * and returned by getSignature.
 */
package com.qiyukf.nimlib.biz.d.userinfo;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 12,
        values = {
                "102",
        }
)
public class UserSignatureResponse extends BaseResponse {

    private String signature;

    @Override
    public final Packet handle(Packet request) throws Exception {
        signature = request.readString("utf-8");
        return null;
    }

    // Null until handle has run.
    public final String getSignature() {
        return signature;
    }

}
