/*
 * Command 500 attachment carrying one session id, held here as a String and tagged "sessionid"; it
 * stays null until setSessionId is called.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

/**
 * 发送会话 id
 */
@CmdId(500)
public class SessionIdRequest extends BaseAttachment {

    @AttachTag("sessionid")
    private String sessionId;

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
