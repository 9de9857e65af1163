/*
 * Command 11052 attachment naming one template by numeric id, with fromType and version strings.
 * Each field is set through its own setter, and a field never set keeps its default of 0 or null.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

/**
 * 请求模版详情
 */
@CmdId(11052)
public class TemplateDetailRequest extends BaseAttachment {

    @AttachTag("id")
    private long id;

    @AttachTag("fromType")
    private String fromType;

    @AttachTag("version")
    private String version;

    public final void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

}
