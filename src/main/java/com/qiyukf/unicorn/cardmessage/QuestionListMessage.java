/*
 * Holds a session id and a list of question entries, each wrapping one string read from its value
 * key.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.AttachmentItem;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

import java.util.List;

@AttachType(25)
public class QuestionListMessage extends BaseAttachment {

    public static final class QuestionContent implements AttachmentItem {
        @AttachField("value")
        private String value;

        public final String getValue() {
            return value;
        }
    }

    @AttachField("sessionid")
    private long sessionId;

    @AttachField("questionContents")
    private List<QuestionContent> questionContents;

    public QuestionListMessage() {

    }

    public final long getSessionId() {
        return sessionId;
    }

    /**
     * Returns the field directly, with no empty default made here, so callers should expect null
     * when nothing was parsed into it.
     */
    public final List<QuestionContent> getQuestionContents() {
        return questionContents;
    }
}
