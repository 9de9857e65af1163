/*
 * Refund detail template ("refund_detail") with a label, a nested RefundState and a list of
 * strings, each returned by its getter as stored.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.AttachObject;

import java.util.List;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "refund_detail")
public class RefundDetailAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    /**
     * Parsed from the "state" object into a RefundState; it stays null unless the payload supplies
     * that object.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "state")
    private RefundState state;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "list")
    private List<String> list;

    public final String getLabel() {
        return label;
    }

    public final RefundState getState() {
        return state;
    }

    public final List<String> getList() {
        return list;
    }

    /**
     * Nested value object whose two fields come from the keys "type" and "name"; both are kept as
     * raw strings and are only read through getters.
     */
    public static final class RefundState implements AttachObject {

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "type")
        private String type;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "name")
        private String name;

        public final String getType() {
            return type;
        }

        public final String getName() {
            return name;
        }
    }
}
