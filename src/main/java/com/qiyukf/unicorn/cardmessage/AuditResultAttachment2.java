/*
 * Exposes one integer audit result bound from the 'auditResult' key. There is no setter, so
 * outside code can only read it.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(command = 87)
public class AuditResultAttachment2 extends BaseAttachment {

    @AttachField(key = "auditResult")
    private int auditResult;

    public final int getAuditResult() {
        return this.auditResult;
    }

}
