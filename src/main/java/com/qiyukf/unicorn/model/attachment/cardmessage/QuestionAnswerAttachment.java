/*
 * Carries a card message reply that pairs an answer string with the long id of the question
 * message it answers, both filled through their AttachTag keys and offered only through getters.
 */
package com.qiyukf.unicorn.model.attachment.cardmessage;

import com.qiyukf.unicorn.model.attachment.BaseAttachment;

@com.qiyukf.unicorn.model.attachment.annotation.CmdId(value = 10105)
public class QuestionAnswerAttachment extends BaseAttachment {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "questionAnswer")
    private String questionAnswer;
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "questionMsgId")
    private long questionMsgId;

    public final String getQuestionAnswer() {
        return questionAnswer;
    }

    public final long getQuestionMsgId() {
        return questionMsgId;
    }
}
