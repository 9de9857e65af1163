/*
 * Carries a flat list of card items as JSON array text under the data key, with style, column
 * count, type and session fields set through setters. getCardItems turns that text into
 * CardMessage.CardItem objects, so this class shares its item and style types with CardMessage.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.AttachmentJsonParser;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.nimlib.util.JsonUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@AttachType(89761)
public class CardItemsMessage extends BaseAttachment {

    @AttachField("sessionid")
    private long sessionId;

    @AttachField(value = "type")
    private String type;

    @AttachField("msgtype")
    private String msgType;

    /**
     * 是否自动发送
     */
    @AttachField("auto")
    private int autoSend;

    /**
     * Kept as raw JSON array text; it becomes objects only inside getCardItems.
     */
    @AttachField("data")
    private String data;

    @AttachField("style")
    private CardMessage.CardStyle style;

    @AttachField("numInRow")
    private int numInRow;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public final void setAutoSend(int autoSend) {
        this.autoSend = autoSend;
    }

    /**
     * Builds a fresh list on each call, so changes to it never reach data. Empty data, or text
     * that does not parse as an array, gives an empty list rather than null. Otherwise each
     * element becomes one CardItem, in array order.
     */
    public final List<CardMessage.CardItem> getCardItems() {
        List<CardMessage.CardItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        JSONArray jsonArray = JsonUtil.parseJsonArray(data);
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            CardMessage.CardItem item = new CardMessage.CardItem();
            AttachmentJsonParser.populateFields(item, JsonUtil.getJsonObject(jsonArray, i));
            list.add(item);
        }
        return list;
    }

    public final void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the field as is; unlike CardSection.getStyle, it creates no default CardStyle.
     */
    public final CardMessage.CardStyle getStyle() {
        return style;
    }

    public final void setStyle(CardMessage.CardStyle style) {
        this.style = style;
    }

    public final void setNumInRow(int numInRow) {
        this.numInRow = numInRow;
    }

    public CardItemsMessage() {

    }

    /**
     * Uses the ysf_msg_notify_card resource whenever Unicorn.getContext() is non-null, and
     * otherwise the base class content.
     */
    @Override
    public String getContent() {
        if (Unicorn.getContext() != null) {
            return Unicorn.getContext().getString(R.string.ysf_msg_notify_card);
        }
        return super.getContent();
    }
}
