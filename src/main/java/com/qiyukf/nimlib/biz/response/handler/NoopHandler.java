/*
 * Accepts its response type and ignores the body entirely. handle reads nothing and returns null,
 * so only the header data held by BaseResponse is available.
 */
package com.qiyukf.nimlib.biz.response.handler;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 14, values = "5")
public class NoopHandler extends BaseResponse {

    @Override
    public Packet handle(Packet packet) throws Exception {
        return null;
    }

}
