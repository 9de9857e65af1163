/*
 * Command-11055 attachment carrying a single integer result from the result key, the same shape as
 * the command-41 result.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 11055)
public class OperationResultAttachment extends BaseAttachment {

    @AttachField(key = "result")
    private int result;


    public final int getResult() {
        return result;
    }
}
