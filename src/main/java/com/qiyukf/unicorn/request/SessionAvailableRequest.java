/*
 * Command 11095 attachment with a String session id and an available flag. The flag starts true
 * and has no setter, so it is always true.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

@CmdId(11095)
public class SessionAvailableRequest extends BaseAttachment {

    @AttachTag("sessionid")
    private String sessionId;

    @AttachTag("available")
    private boolean available = true;

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
