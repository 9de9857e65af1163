/*
 * Decodes a type 6, value 3 response: the string under key 5 of one packet field is parsed as JSON
 * and its logUploadType integer is kept.
 */
package com.qiyukf.nimlib.biz.d.recentsession;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketCodec;

import org.json.JSONObject;

@ResponseInfo(
        type = 6,
        values = {
                "3",
        }
)
public class LogUploadTypeResponse extends BaseResponse {

    private int logUploadType = 0;

    @Override
    public final Packet handle(Packet request) throws Exception {

        String config = PacketCodec.readField(request).getString(5);
        // A null or empty string keeps the default 0; malformed JSON throws out of handle; a
        // missing key gives 0 through optInt, so {"logUploadType":2} yields 2.
        if (config != null && config.length() > 0) {
            JSONObject jsonLogInfo = new JSONObject(config);
            logUploadType = jsonLogInfo.optInt("logUploadType", 0);
        }
        return null;
    }

    public final int getLogUploadType() {
        return logUploadType;
    }

}
