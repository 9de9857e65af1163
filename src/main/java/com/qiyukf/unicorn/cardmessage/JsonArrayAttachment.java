/*
 * Holds a JSON array kept as a raw string plus a media count. Both can be set, but only the array
 * string can be read back.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(command = 89757)
public class JsonArrayAttachment extends BaseAttachment {
    /**
     * Kept as a String, so nothing here checks that it is valid JSON.
     */
    @AttachField(key = "jsonArray")
    private String jsonArray;
    @AttachField(key = "mediaNumber")
    private int mediaNumber;

    public final String getJsonArray() {
        return this.jsonArray;
    }

    public final void setJsonArray(String jsonArray) {
        this.jsonArray = jsonArray;
    }

    public final void setMediaNumber(int mediaNumber) {
        this.mediaNumber = mediaNumber;
    }

}
