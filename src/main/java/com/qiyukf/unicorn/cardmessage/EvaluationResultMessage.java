/*
 * Holds the outcome data of an evaluation: a count, session id, message text, an auto popup flag
 * and a message id, all read from annotated JSON keys.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(50)
public class EvaluationResultMessage extends BaseAttachment {
    @AttachField("evaluationTimes")
    private int evaluationTimes;

    @AttachField("sessionid")
    private long sessionId;

    @AttachField("message")
    private String message;

    /**
     * Read as an int; isEvaluationAutoPopup treats only exactly 1 as true, so 0, 2 or an absent
     * key all mean false.
     */
    @AttachField("evaluation_auto_popup")
    private int evaluationAutoPopup;

    @AttachField("messageId")
    private long messageId;


    public EvaluationResultMessage() {

    }

    public final int getEvaluationTimes() { return evaluationTimes; }

    public final long getSessionId() { return sessionId; }

    public final boolean isEvaluationAutoPopup() { return evaluationAutoPopup == 1; }

    public final String getMessage() {
        return message;
    }

    public final long getMessageId() { return messageId; }
}
