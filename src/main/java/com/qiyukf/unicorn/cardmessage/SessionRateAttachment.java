/*
 * Holds the command-23 session-rate payload: the session id, the switch value and the sending
 * rate. All three are filled from JSON through the annotated fields and are only read through
 * getters.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 23)
public class SessionRateAttachment extends BaseAttachment {

    @AttachField(key = "sessionid")
    private long sessionId;

    @AttachField(key = "switch")
    private int switchState;

    @AttachField(key = "sendingRate")
    private float sendingRate;


    public final long getSessionId() {
        return sessionId;
    }

    public final int getSwitchState() {
        return switchState;
    }

    public final float getSendingRate() {
        return sendingRate;
    }
}
