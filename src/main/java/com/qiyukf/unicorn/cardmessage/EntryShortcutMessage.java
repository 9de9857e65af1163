/*
 * Reads an operator enable flag and an entry position string from the attachment JSON.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(11111)
public class EntryShortcutMessage extends BaseAttachment {

    @AttachField("operator_enable")
    private int operatorEnable;

    @AttachField("kfEntryPosition")
    private String entryPosition;

    public EntryShortcutMessage() {

    }

    public final int getOperatorEnable() {
        return operatorEnable;
    }

    /**
     * True only when entryPosition equals FIRST_SHORTCUT exactly; a null or any other value gives
     * false.
     */
    public final boolean isFirstShortcut() {
        return "FIRST_SHORTCUT".equals(entryPosition);
    }
}
