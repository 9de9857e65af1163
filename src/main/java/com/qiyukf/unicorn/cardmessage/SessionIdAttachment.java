/*
 * Reads only the session id from a message and exposes it read-only.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

/**
 * 仅用于获取消息的 sessionId
 */
@AttachCommand(command = 59)
public class SessionIdAttachment extends BaseAttachment {
    /**
     * The key is the lowercase 'sessionid', unlike the camelCase 'sessionId' used by
     * SessionRequestAttachment.
     */
    @AttachField(key = "sessionid")
    private long sessionId;


    public final long getSessionId() {
        return this.sessionId;
    }
}
