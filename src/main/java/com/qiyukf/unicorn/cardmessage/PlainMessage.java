/*
 * Declares no fields or behavior beyond BaseAttachment; it only registers attachment type 108.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(108)
public class PlainMessage extends BaseAttachment {
    public PlainMessage() {
    }
}
