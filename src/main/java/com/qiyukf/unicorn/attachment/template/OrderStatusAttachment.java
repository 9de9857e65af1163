/*
 * Order status template ("order_status") with a label, a title and a list of OrderStatusItem
 * entries. Each item carries a type, a target, params and a valid operation, all kept as plain
 * strings that nothing here interprets.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.AttachObject;

import java.util.List;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "order_status")
public class OrderStatusAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "title")
    private String title;

    /**
     * Has no initializer, so getList returns null unless parsing fills it; the list returned is
     * the stored one.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "list")
    private List<OrderStatusItem> list;

    public final String getLabel() {
        return label;
    }

    public final String getTitle() {
        return title;
    }

    public final List<OrderStatusItem> getList() {
        return list;
    }

    public static final class OrderStatusItem implements AttachObject {

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "type")
        private String type;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "target")
        private String target;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "params")
        private String params;

        /**
         * Mapped from the key "valid_operation"; params is likewise kept as a raw string rather
         * than a parsed object.
         */
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "valid_operation")
        private String validOperation;

        public final String getType() {
            return type;
        }

        public final String getTarget() {
            return target;
        }

        public final String getParams() {
            return params;
        }

        public final String getValidOperation() {
            return validOperation;
        }
    }
}
