/*
 * Command 11035 attachment linking a session, tagged "sessionid", to one template id; both are
 * longs that stay 0 until their setters are called.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

@CmdId(11035)
public class TemplateSessionRequest extends BaseAttachment {

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("templateId")
    private long templateId;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
