/*
 * Reuses SessionBaseRequest's packet under command 12. Its third constructor argument, sessionId,
 * fills the base class's extra and is sent under tag 2.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class SessionStatusRequest extends SessionBaseRequest {

    public SessionStatusRequest(String account, SessionTypeEnum sessionTypeEnum, String sessionId) {
        super(account, sessionTypeEnum, sessionId);
    }

    @Override
    public final byte getCommandId() {
        return 12;
    }
}
