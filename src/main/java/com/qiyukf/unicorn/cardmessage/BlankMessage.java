/*
 * Declares no fields or behavior beyond BaseAttachment; it only registers attachment type 11125.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(11125)
public class BlankMessage extends BaseAttachment {

    public BlankMessage() {

    }
}
