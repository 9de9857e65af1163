/*
 * Represents a command-70 message for one session that holds both a plain message and a
 * rich-message string.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 70)
public class RichMessageAttachment extends BaseAttachment {

    @AttachField(key = "sessionid")
    private long sessionId;

    @AttachField(key = "message")
    private String message;

    @AttachField(key = "richmessage")
    private String richMessage;


    public final String getRichMessage() {
        return richMessage;
    }

    public final String getMessage() {
        return message;
    }

    public final long getSessionId() {
        return sessionId;
    }

    /**
     * The summary returns the plain message; the richmessage value is reachable only through
     * getRichMessage.
     */
    @Override
    public String getContent() {
        return message;
    }

    /**
     * This attachment always counts toward the unread tally.
     */
    @Override
    public boolean countToUnread() {
        return true;
    }
}
