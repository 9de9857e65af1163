/*
 * Carries a text content and a boolean status, both bound from JSON keys through @AttachField, and
 * tells the unread counter to ignore it.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(command = 89758)
public class ContentStatusAttachment extends BaseAttachment {
    @AttachField(key = "content")
    private String content;
    @AttachField(key = "status")
    private boolean status;

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Returns the same raw field as getContent, but as a final method that subclasses cannot
     * override.
     */
    public final String getContentText() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returning false keeps this attachment out of the unread count, unlike ImageTextAttachment,
     * which returns true.
     */
    @Override
    public boolean countToUnread() {
        return false;
    }
}
