/*
 * Models a message that quotes another: its own text and integer type, plus a nested QuoteMessage
 * holding the quoted content and its type. The nested class implements AttachObject so the
 * 'quoteMessage' key can be bound to an object rather than a string. getDisplayText ignores its
 * Context and returns the raw content unchanged.
 */
package com.qiyukf.unicorn.cardmessage;

import android.content.Context;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.DisplayableAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

/**
 * 引用的消息类型
 */
@AttachCommand(command = 11069)
public class QuoteAttachment extends BaseAttachment implements DisplayableAttachment {
    @AttachField(key = "content")
    private String content;
    /**
     * msgType is an int here while QuoteMessage.type is a String, so the two keys are typed
     * independently.
     */
    @AttachField(key = "msgType")
    private int msgType;
    @AttachField(key = "quoteMessage")
    private QuoteMessage quoteMessage;

    public final String getContentText() {
        return content;
    }

    public final int getMsgType() {
        return this.msgType;
    }

    public final QuoteMessage getQuoteMessage() {
        return this.quoteMessage;
    }

    @Override
    public final String getDisplayText(Context context) {
        return content;
    }

    /**
     * A read-only value for the quoted message; both fields come from keys and neither has a
     * setter.
     */
    public static final class QuoteMessage implements AttachObject {
        @AttachField(key = "content")
        private String content;
        @AttachField(key = "type")
        private String type;

        public final String getContent() {
            return this.content;
        }

        public final String getType() {
            return this.type;
        }

    }
}
