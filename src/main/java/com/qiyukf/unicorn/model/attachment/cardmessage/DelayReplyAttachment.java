/*
 * Carries a delay-reply notice holding a long delayReplyTime and the long id of the question
 * message it refers to, filled through their AttachTag keys and offered only through getters.
 */
package com.qiyukf.unicorn.model.attachment.cardmessage;

import com.qiyukf.unicorn.model.attachment.BaseAttachment;

@com.qiyukf.unicorn.model.attachment.annotation.CmdId(value = 10104)
public class DelayReplyAttachment extends BaseAttachment {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "delayReplyTime")
    private long delayReplyTime;
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "questionMsgId")
    private long questionMsgId;

    public final long getDelayReplyTime() {
        return delayReplyTime;
    }

    public final long getQuestionMsgId() {
        return questionMsgId;
    }
}
