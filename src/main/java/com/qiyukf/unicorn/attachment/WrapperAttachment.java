/*
 * Base for attachments that wrap a BaseAttachment. JSON output comes entirely from the inner
 * attachment, the type name from the subclass's TypeName annotation, and the displayed content is
 * a fixed robot-message string.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;
import com.qiyukf.unicorn.ContextHolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;

public abstract class WrapperAttachment extends YsfAttachment {

    private BaseAttachment innerAttachment;

    public final BaseAttachment getInnerAttachment() {
        return innerAttachment;
    }

    public final void setInnerAttachment(BaseAttachment attachment) {
        innerAttachment = attachment;
    }

    /**
     * setInnerAttachment must be called before this, since the inner attachment is used without a
     * null check.
     */
    @Override
    public String toJson(boolean b) {
        return innerAttachment.toJson(b);
    }

    public final String getAttachmentType() {
        // getClass() gives the runtime subclass, so each subclass reports its own name. Without
        // the annotation the result is null.
        TypeName annotation = getClass().getAnnotation(TypeName.class);
        if (annotation != null) {
            return annotation.name();
        }
        return null;
    }

    @Override
    public String getContent() {
        // Without a Context the localized string cannot be loaded, so a fixed English text is
        // returned.
        if (ContextHolder.getContext() != null) {
            return ContextHolder.getContext().getString(R.string.ysf_robot_message_str);
        }
        return "robot message";
    }
}
