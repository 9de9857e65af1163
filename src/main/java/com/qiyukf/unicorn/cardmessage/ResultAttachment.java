/*
 * Command-41 attachment carrying a single integer result code, read from the result key.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 41)
public class ResultAttachment extends BaseAttachment {


    @AttachField(key = "result")
    private int result;


    public final int getResult() {
        return result;
    }
}
