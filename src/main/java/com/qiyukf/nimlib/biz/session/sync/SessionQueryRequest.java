/*
 * Passes sid, type and from unchanged to SessionBaseRequest and overrides only the command id,
 * which is 13.
 */
package com.qiyukf.nimlib.biz.session.sync;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class SessionQueryRequest extends SessionBaseRequest {

    public SessionQueryRequest(String sid, SessionTypeEnum type, String from) {
        super(sid, type, from);
    }

    @Override // com.qiyukf.nimlib.biz.request.BaseRequest
    public byte getCommandId() {
        return 13;
    }

    /**
     * Returns the inherited account field.
     */
    public String getSessionId() {
        return account;
    }
}
