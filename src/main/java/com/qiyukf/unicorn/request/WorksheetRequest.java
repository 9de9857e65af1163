/*
 * Command 13001 attachment for a worksheet, carrying an id, a flow id and a list of FieldItem
 * entries. Each entry is a typeName/value pair of strings.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

import java.util.List;

/**
 * 工单
 */
@CmdId(13001)
public class WorksheetRequest extends BaseAttachment {

    /**
     * Each list element implements AttachObject itself and carries tagged typeName and value
     * strings, which have setters only.
     */
    public static final class FieldItem implements AttachObject {

        @AttachTag("typeName")
        private String typeName;

        @AttachTag("value")
        private String value;

        public final void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }

    @AttachTag("id")
    private long id;

    @AttachTag("flowId")
    private long flowId;

    @AttachTag("fields")
    private List<FieldItem> fields;

    public final void setId(long id) {
        this.id = id;
    }

    public final void setFlowId(long flowId) {
        this.flowId = flowId;
    }

    /**
     * The list is kept by reference, so entries added to it afterwards become part of the request.
     */
    public final void setFields(List<FieldItem> fields) {
        this.fields = fields;
    }
}
