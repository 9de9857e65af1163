/*
 * Decodes a type 6, value 5 response whose payload is one UTF-8 string, kept as the label.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(
        type = 6,
        values = {
                "5",
        }
)
public class SessionLabelResponse extends BaseResponse {

    // Package-visible, and null until handle has run.
    String label;

    @Override
    public final Packet handle(Packet request) throws Exception {
        label = request.readString("utf-8");
        return null;
    }

    public final String getLabel() {
        return label;
    }

}
