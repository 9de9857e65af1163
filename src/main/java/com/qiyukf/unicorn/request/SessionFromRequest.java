package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

@CmdId(11054)
public class SessionFromRequest extends BaseAttachment {

    @AttachTag("id")
    private long id;

    @AttachTag("fromType")
    private String fromType;

    public final void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public final void setId(long id) {
        this.id = id;
    }
}
