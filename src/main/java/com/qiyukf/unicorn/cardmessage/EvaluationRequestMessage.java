/*
 * Holds a body value, a session id, message text and a show-button flag read from the attachment
 * JSON, exposed through plain getters.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(55)
public class EvaluationRequestMessage extends BaseAttachment {

    @AttachField("body")
    private int body;

    @AttachField("sessionid")
    private long sessionId;

    @AttachField("message")
    private String message;

    /**
     * Starts at 1, so getShowEvaluationButton returns 1 unless parsing writes another value; the
     * other int fields start at 0.
     */
    @AttachField("showEvaluationButton")
    private int showEvaluationButton = 1;

    public EvaluationRequestMessage() {

    }

    public final int getShowEvaluationButton() {
        return showEvaluationButton;
    }

    public final int getBody() {
        return body;
    }

    public final long getSessionId() { return sessionId; }

    public final String getMessage() {
        return message;
    }
}
