/*
 * Error message template ("error_msg") with one label, which is either mapped from JSON or set
 * directly and serves as its text summary.
 */
package com.qiyukf.unicorn.attachment.template;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attachment.TextSummary;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "error_msg")
public class ErrorMessageAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate implements TextSummary {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * The context is not used; the summary is the label itself, and it is null if no label was
     * parsed or set.
     */
    @Override
    public final String getSummary(Context context) {
        return this.label;
    }
}
