/*
 * Card message type with no fields of its own beyond BaseAttachment.
 */
package com.qiyukf.unicorn.model.attachment.cardmessage;

import com.qiyukf.unicorn.model.attachment.BaseAttachment;

@com.qiyukf.unicorn.model.attachment.annotation.CmdId(value = 10100)
public class EmptyAttachment extends BaseAttachment {
}
