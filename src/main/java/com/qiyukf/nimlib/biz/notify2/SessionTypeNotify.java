/*
 * Reads a session type byte, a UTF-8 session id and a long server time, in that order, from type
 * 7, value 116 packets. The byte is kept raw and turned into a SessionTypeEnum only when
 * getSessionType is called.
 */
package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.push.packet.codec.Packet;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

@ResponseInfo(type = 7, values = "116")
public class SessionTypeNotify extends BaseResponse {

    private byte sessionTypeCode;
    private String sessionId;
    private long serverTime;

    @Override
    public final Packet handle(Packet packet) throws Exception {
        this.sessionTypeCode = packet.readByte();
        this.sessionId = packet.readString("utf-8");
        this.serverTime = packet.readLong();

        return null;
    }

    public final SessionTypeEnum getSessionType() {
        // Code 0 maps to P2P and 1 maps to Team; any other code, for example 5, maps to None.
        if (sessionTypeCode == 0) {
            return SessionTypeEnum.P2P;
        }
        if (sessionTypeCode == 1) {
            return SessionTypeEnum.Team;
        }
        return SessionTypeEnum.None;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final long getServerTime() {
        return serverTime;
    }

}
