/*
 * Holds a card's action state under the same key names CardMessage uses: sendByUser, actionText,
 * actionTextColor, hideAction, cardJson, intent and params. Every member is a plain field read or
 * write, with no parsing or fallbacks.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(89762)
public class CardActionMessage extends BaseAttachment {

    /**
     * sendByUser and hideAction are write-only here, since only setters are defined for them.
     */
    @AttachField("sendByUser")
    private int sendByUser;

    @AttachField("actionText")
    private String actionText;

    @AttachField("actionTextColor")
    private String actionTextColor;

    @AttachField("hideAction")
    private int hideAction;

    @AttachField("cardJson")
    private String cardJson;

    @AttachField("intent")
    private String intent;

    @AttachField("params")
    private String params;

    public CardActionMessage() {
    }

    public final void setSendByUser(int sendByUser) {
        this.sendByUser = sendByUser;
    }

    public final String getActionText() {
        return actionText;
    }

    public final void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * Returns the raw value; unlike CardMessage.getActionTextColor, it does not replace an empty
     * color with a theme default.
     */
    public final String getActionTextColor() {
        return actionTextColor;
    }

    public final void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public final void setHideAction(int hideAction) {
        this.hideAction = hideAction;
    }

    /**
     * Only stores the text; unlike CardMessage.setCardJson, it parses nothing and derives nothing
     * from it.
     */
    public final void setCardJson(String cardJson) {
        this.cardJson = cardJson;
    }

    public final String getCardJson() {
        return cardJson;
    }

    public final String getIntent() {
        return intent;
    }

    public final void setIntent(String intent) {
        this.intent = intent;
    }

    public final String getParams() {
        return params;
    }

    public final void setParams(String params) {
        this.params = params;
    }
}
