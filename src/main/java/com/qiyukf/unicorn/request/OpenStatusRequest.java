/*
 * Command 113 attachment with a single is_open value; the only setter writes 0, which is also the
 * field's default.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

@CmdId(113)
public class OpenStatusRequest extends BaseAttachment {

    @AttachTag("is_open")
    private int isOpen;

    public final void setClosed() {
        isOpen = 0;
    }
}
