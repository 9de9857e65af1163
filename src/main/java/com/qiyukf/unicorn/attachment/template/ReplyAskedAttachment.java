/*
 * Reply-asked template ("reply_asked") with a label and a list of items, each of which carries one
 * knowledge string.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.AttachObject;

import java.util.List;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "reply_asked")
public class ReplyAskedAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    /**
     * Stays null unless parsed; each entry is a ReplyAskedItem filled from the "knowledge" key of
     * its own JSON object.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "list")
    private List<ReplyAskedItem> list;

    public final String getLabel() {
        return label;
    }

    public final List<ReplyAskedItem> getList() {
        return list;
    }

    public static final class ReplyAskedItem implements AttachObject {
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "knowledge")
        private String knowledge;

        public final String getKnowledge() {
            return knowledge;
        }
    }
}
