/*
 * Registers type 7, value 21 as a response that carries no body: handle reads nothing and returns
 * null.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;

@ResponseInfo(type = 7, values = "21")
public class EmptyAckNotify extends BaseResponse {

    @Override
    public final Packet handle(Packet packet) throws Exception {
        return null;
    }

}
