/*
 * Command-42 audit result for one client message, carrying the session id, the client message id,
 * the flagged words and an audit result code.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachCommand(id = 42)
public class AuditResultAttachment extends BaseAttachment {

    @AttachField(key = "sessionId")
    private long sessionId;

    @AttachField(key = "msgIdClient")
    private String msgIdClient;

    @AttachField(key = "trashWords")
    private transient JSONArray trashWords;

    @AttachField(key = "auditResult")
    private int auditResult;


    private String msgId;


    /**
     * Keeps the part after the first '#' as msgId, so "abc#123" gives "123". Without a '#',
     * indexOf returns -1 and the whole string is kept. A null msgIdClient throws, the exception is
     * swallowed and msgId stays null.
     */
    @Override
    protected void afterParse(JSONObject json) {
        try {
            int index = msgIdClient.indexOf('#') + 1;
            msgId = msgIdClient.substring(index);
        } catch (Exception e) {

        }
    }

    /**
     * Requires a positive session id and a non-empty msgId, so a failed split above makes this
     * false.
     */
    public final boolean isValid() {
        return this.sessionId > 0 && !TextUtils.isEmpty(msgId);
    }

    public final String getMsgId() {
        return msgId;
    }

    public final JSONArray getTrashWords() {
        return trashWords;
    }

    public final int getAuditResult() {
        return auditResult;
    }
}
