/*
 * Holds an int evaluated value filled from the evaluated tag and turns it into a boolean through
 * isEvaluated.
 */
package com.qiyukf.unicorn.model.attachment.cardmessage;

import com.qiyukf.unicorn.model.attachment.BaseAttachment;

@com.qiyukf.unicorn.model.attachment.annotation.CmdId(value = 10107)
public class EvaluateAttachment extends BaseAttachment {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "evaluated")
    private int evaluated;

    public final boolean isEvaluated() {
        return evaluated == 1;
    }
}
