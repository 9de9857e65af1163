/*
 * Command-13002 error payload with a numeric code and a message, both filled from JSON and read
 * only through getters.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 13002)
public class ErrorAttachment extends BaseAttachment {

    @AttachField(key = "code")
    private int code;

    @AttachField(key = "message")
    private String message;


    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
