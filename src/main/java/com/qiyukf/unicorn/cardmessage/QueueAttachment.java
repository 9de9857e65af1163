/*
 * Reports a place in a human-service queue: the session id, a code, the number of people ahead,
 * whether to show that number, notice texts and a video-call queue count. All fields are bound
 * from keys and are read-only.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

/**
 * 人工排队队列信息
 */
@AttachCommand(command = 15)
public class QueueAttachment extends BaseAttachment {
    @AttachField(key = "sessionid")
    private long sessionId;
    @AttachField(key = "code")
    private int code;
    @AttachField(key = "before")
    private int before;
    /**
     * Kept as an int, as it arrives in the payload; isShowNum turns it into a boolean.
     */
    @AttachField(key = "showNum")
    private int showNum;
    @AttachField(key = "inqueueNotify")
    private String inqueueNotify;
    @AttachField(key = "richmessage")
    private String richMessage;
    @AttachField(key = "videoCallQueueNum")
    private int videoCallQueueNum;

    public final long getSessionId() {
        return this.sessionId;
    }

    public final int getCode() {
        return code;
    }

    public final int getBefore() {
        return before;
    }

    /**
     * Only the exact value 1 gives true. Values such as 0, 2 or -1 all give false.
     */
    public final boolean isShowNum() {
        return showNum == 1;
    }

    public final String getInqueueNotify() {
        return inqueueNotify;
    }

    public final String getRichMessage() {
        return this.richMessage;
    }

    public final int getVideoCallQueueNum() {
        return this.videoCallQueueNum;
    }
}
