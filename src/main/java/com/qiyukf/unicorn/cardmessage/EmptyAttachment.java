/*
 * Registers command 163 as an attachment with no fields of its own.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 163)
public class EmptyAttachment extends BaseAttachment {
}
