/*
 * Registers a command type with no fields beyond those inherited from BaseAttachment.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(command = 9)
public class EmptyAttachment2 extends BaseAttachment {
}
