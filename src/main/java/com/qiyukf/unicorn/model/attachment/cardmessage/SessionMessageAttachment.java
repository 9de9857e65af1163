/*
 * Carries a session message: a message string plus a long session id, the id filled from the
 * all-lowercase sessionid tag and both offered only through getters.
 */
package com.qiyukf.unicorn.model.attachment.cardmessage;

import com.qiyukf.unicorn.model.attachment.BaseAttachment;

@com.qiyukf.unicorn.model.attachment.annotation.CmdId(value = 10102)
public class SessionMessageAttachment extends BaseAttachment {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "message")
    private String message;
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "sessionid")
    private long sessionId;

    public final long getSessionId() {
        return sessionId;
    }

    public final String getMessage() {
        return message;
    }
}
