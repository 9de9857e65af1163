/*
 * Command-11056 attachment whose "list" key is read into a list of strings, which getItems returns
 * as is.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import java.util.List;

@AttachCommand(id = 11056)
public class StringListAttachment extends BaseAttachment {

    @AttachField(key = "list")
    private List<String> items;


    public final List<String> getItems() {
        return items;
    }
}
