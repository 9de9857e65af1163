/*
 * Describes a withdrawn message: the client-side id of the message it targets and the notice text
 * to show. The id is read-only, while the notice text can be replaced with setWithdrawalMessage.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

/**
 * 撤回
 */
@AttachCommand(command = 28)
public class WithdrawAttachment extends BaseAttachment {

    /**
     * The key spelling 'msgidClient' differs from the field name and must match the payload
     * exactly.
     */
    @AttachField(key = "msgidClient")
    private String msgIdClient;

    @AttachField(key = "withdrawalmsg")
    private String withdrawalMessage;

    public final String getWithdrawalMessage() {
        return this.withdrawalMessage;
    }

    public final String getMsgIdClient() {
        return this.msgIdClient;
    }

    public final void setWithdrawalMessage(String withdrawalMessage) {
        this.withdrawalMessage = withdrawalMessage;
    }

}
