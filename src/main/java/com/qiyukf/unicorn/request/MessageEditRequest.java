/*
 * Command 58 attachment carrying a session id, the content text, a message type, an edit time and
 * a sending rate.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

/**
 * 上报用户正在编辑的消息内容
 */
@CmdId(58)
public class MessageEditRequest extends BaseAttachment {

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("content")
    private String content;

    /**
     * Defaults to "text", and no setter here changes it.
     */
    @AttachTag("msgType")
    private String msgType = "text";

    @AttachTag("editTime")
    private long editTime;

    @AttachTag("sendingRate")
    private String sendingRate;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    /**
     * The float is stored as its String.valueOf text, so 1.5f becomes "1.5"; until this is called
     * the field is null.
     */
    public final void setSendingRate(float rate) {
        this.sendingRate = String.valueOf(rate);
    }
}
