/*
 * Command 11037 attachment for sending a template. It carries a session id, a params string, a
 * fromUser flag, a fromType and an embedded AutoWorksheetTemplate object.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

/**
 * 模版发送
 */
@CmdId(11037)
public class TemplateSendRequest extends BaseAttachment {

    /**
     * Tagged "sessionId" in camel case, unlike the lowercase "sessionid" used by the other
     * requests here.
     */
    @AttachTag("sessionId")
    private long sessionId;

    @AttachTag("params")
    private String params;

    @AttachTag("fromUser")
    private int fromUser;

    @AttachTag("fromType")
    private String fromType;

    @AttachTag("template")
    private AutoWorksheetTemplate template;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setParams(String params) {
        this.params = params;
    }

    public final void clearFromUser() {
        // fromUser already defaults to 0, and no setter here writes any other value.
        this.fromUser = 0;
    }

    public final void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public final void setTemplate(AutoWorksheetTemplate template) {
        this.template = template;
    }
}
