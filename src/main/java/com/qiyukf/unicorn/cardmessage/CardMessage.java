/*
 * Models a card message received as JSON. Scalar fields come from annotated keys, while the cards
 * and floatCards keys arrive as JSON array text that parseSections turns into CardSection and
 * FloatCard lists. Two paths reach parseSections: afterParse, when the attachment itself is
 * decoded, and setCardJson, when raw card JSON is assigned later. Each CardSection holds a
 * CardStyle and a list of CardItem, and the style getters supply fallbacks so rendering code
 * always gets a size or a color. getFloatCardJson and getFloatCardPage read the raw floatCards
 * text again, not the parsed lists, to hand item data out as JSON text.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.AttachmentItem;
import com.qiyukf.nimlib.ysf.attach.AttachmentJsonParser;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.nimlib.util.JsonUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;
import com.qiyukf.unicorn.ui.UIConfigManager;
import com.qiyukf.unicorn.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachType(124)
public class CardMessage extends BaseAttachment {

    /**
     * Layout and text style for a section. Padding and divider stay 0 when absent, while sizes and
     * colors are strings that the getters turn into usable values with fallbacks.
     */
    public static final class CardStyle implements AttachmentItem {

        @AttachField("pb")
        private int paddingBottom;

        @AttachField("pt")
        private int paddingTop;

        @AttachField("pl")
        private int paddingLeft;

        @AttachField("pr")
        private int paddingRight;

        @AttachField("divider")
        private int divider;

        /**
         * Kept as text because the value may carry a px suffix, as in 16px or 16; the getters
         * parse it on every call.
         */
        @AttachField("fontSize")
        private String fontSize;
        @AttachField("subFontSize")
        private String subFontSize;
        @AttachField("fontColor")
        private String fontColor;
        @AttachField("subFontColor")
        private String subFontColor;
        @AttachField("backgroundColor")
        private String backgroundColor;
        @AttachField("sunFontColor")
        private String sunFontColor;

        public final int getPaddingBottom() {
            return paddingBottom;
        }

        public final int getPaddingTop() {
            return paddingTop;
        }

        public final int getPaddingLeft() {
            return paddingLeft;
        }

        public final int getPaddingRight() {
            return paddingRight;
        }

        public final int getDivider() {
            return divider;
        }

        /**
         * Strips any px suffix and parses the rest: 16px gives 16 and 18 gives 18. A null or empty
         * value, or text like 1.5em, throws inside the try and yields 14.
         */
        public final int getFontSize() {
            try {
                if (fontSize.contains("px")) {
                    return Integer.parseInt(fontSize.replace("px", ""));
                } else  {
                    return Integer.parseInt(fontSize);
                }
            } catch (Exception e) {
                return 14;
            }
        }

        /**
         * Parses the same way as getFontSize, but passes the parsed number through
         * DensityUtil.toDp. The fallback 14 is returned as is, without conversion.
         */
        public final int getFontSizeDp() {
            try {
                if (fontSize.contains("px")) {
                    return DensityUtil.toDp(Integer.parseInt(fontSize.replace("px", "")));
                } else  {
                    return DensityUtil.toDp(Integer.parseInt(fontSize));
                }
            } catch (Exception e) {
                return 14;
            }
        }

        /**
         * Parses subFontSize like getFontSize does, falling back to 14 when the value is missing
         * or not an integer.
         */
        public final int getSubFontSize() {
            try {
                if (subFontSize.contains("px")) {
                    return Integer.parseInt(subFontSize.replace("px", ""));
                } else  {
                    return Integer.parseInt(subFontSize);
                }
            } catch (Exception e) {
                return 14;
            }
        }

        /**
         * An empty or null fontColor is replaced by the default font color of the card theme in
         * UIConfigManager's UI config.
         */
        public final String getFontColor() {
            return TextUtils.isEmpty(fontColor) ? UIConfigManager.getInstance().getUIConfig().getCardTheme().getDefaultFontColor() : fontColor;
        }

        public final String getSubFontColor() {
            return TextUtils.isEmpty(subFontColor) ? UIConfigManager.getInstance().getUIConfig().getCardTheme().getDefaultSubFontColor() : subFontColor;
        }

        public final String getBackgroundColor() {
            // Falls back to the UI config's own default background color, not to a card theme
            // value.
            return TextUtils.isEmpty(backgroundColor) ? UIConfigManager.getInstance().getUIConfig().getDefaultBackgroundColor() : backgroundColor;
        }

        /**
         * Uses the same fallback as getSubFontColor, the card theme's default sub font color.
         */
        public final String getSunFontColor() {
            return TextUtils.isEmpty(sunFontColor) ? UIConfigManager.getInstance().getUIConfig().getCardTheme().getDefaultSubFontColor() : sunFontColor;
        }
    }

    /**
     * One block of a card: text, image, link, type and a nested list of CardItem entries, filled
     * from one element of the cards array.
     */
    public static final class CardSection implements AttachmentItem {
        /**
         * 图片地址
         */
        @AttachField("img")
        private String image;
        /**
         * 文字
         */
        @AttachField("content")
        private String content;

        @AttachField("subContent")
        private String subContent;

        /**
         * 跳转地址
         */
        @AttachField("url")
        private String url;

        /**
         * 内容样式
         */
        @AttachField("type")
        private String type;

        /**
         * 列表显示列数
         */
        @AttachField("numInRow")
        private int numInRow;

        /**
         * 数据
         */
        @AttachField("data")
        private List<CardItem> data;

        @AttachField("orderTime")
        private String orderTime;

        @AttachField("orderId")
        private String orderId;

        /**
         * May be absent in the JSON; getStyle creates a default instead of handing out null.
         */
        @AttachField("style")
        private CardStyle style;

        public final String getImage() {
            return image;
        }

        public final int getNumInRow() {
            return numInRow;
        }

        public final String getContent() {
            return content;
        }

        public final String getSubContent() {
            return subContent;
        }

        public final String getUrl() {
            return url;
        }

        public final String getType() {
            return type;
        }

        public final String getOrderTime() {
            return orderTime;
        }

        public final String getOrderId() {
            return orderId;
        }

        /**
         * Creates and caches an empty CardStyle on the first call when none was parsed. That
         * default has zero paddings and null strings, so its font sizes come out as 14 and its
         * colors as the theme defaults.
         */
        public final CardStyle getStyle() {
            if (style == null) {
                style = new CardStyle();
            }
            return style;
        }

        public final List<CardItem> getData() {
            return data;
        }
    }

    /**
     * A single entry in a section's data list, also reused by CardItemsMessage. Its getters return
     * the fields with no defaults or conversion.
     */
    public static final class CardItem implements AttachmentItem {
        /**
         * 图片地址
         */
        @AttachField("picture")
        private String picture;
        /**
         * 文字
         */
        @AttachField("title")
        private String title;

        /**
         * 副标题
         */
        @AttachField("subtitle")
        private String subtitle;

        @AttachField("price")
        private String price;

        @AttachField("current")
        private int current;

        @AttachField("desc")
        private String desc;

        @AttachField("payMoney")
        private String payMoney;

        @AttachField("action")
        private int action;

        @AttachField("url")
        private String url;

        @AttachField("count")
        private String count;

        @AttachField("sku")
        private String sku;

        @AttachField("status")
        private String status;

        @AttachField("content")
        private String content;

        public final int getCurrent() {
            return current;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final String getTitle() {
            return title;
        }

        public final String getPrice() {
            return price;
        }

        public final int getAction() {
            return action;
        }

        public final String getPicture() {
            return picture;
        }

        public final String getUrl() {
            return url;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getPayMoney() {
            return payMoney;
        }

        public final String getCount() {
            return count;
        }

        public final String getSku() {
            return sku;
        }

        public final String getStatus() {
            return status;
        }

        public final String getContent() {
            return content;
        }

    }

    /**
     * Describes one floatCards element for layout only: its type, style and column count. The item
     * data stays in the raw floatCards text and is read through getFloatCardJson or
     * getFloatCardPage.
     */
    public static final class FloatCard implements AttachmentItem {

        @AttachField("type")
        private String type;

        @AttachField("style")
        private CardStyle style;

        @AttachField("numInRow")
        private int numInRow;

        public final String getType() {
            return type;
        }

        /**
         * Returns the field as is; unlike CardSection.getStyle, it creates no default CardStyle.
         */
        public final CardStyle getStyle() {
            return style;
        }

        public final int getNumInRow() {
            return numInRow;
        }
    }

    @AttachField("sessionid")
    private long sessionId;

    @AttachField("msgtype")
    private String msgType;

    /**
     * 是否自动发送
     */
    @AttachField("auto")
    private int autoSend;

    /**
     * JSON array text that parseSections builds sections from; setCardJson may replace it.
     */
    @AttachField("cards")
    private String cards;

    /**
     * JSON array text that feeds floatSections and is parsed again on every getFloatCardJson or
     * getFloatCardPage call.
     */
    @AttachField("floatCards")
    private String floatCards;

    /**
     * Raw card JSON last passed to setCardJson, which derives msgType, cards and floatCards from
     * it.
     */
    @AttachField("cardJson")
    private String cardJson;

    @AttachField("intent")
    private String intent;

    @AttachField("params")
    private String params;

    /**
     * Not annotated, so never filled straight from JSON. parseSections rebuilds both lists, and
     * the getters return these same instances.
     */
    private final List<CardSection> sections = new ArrayList<>();
    private final List<FloatCard> floatSections = new ArrayList<>();

    @AttachField("sendByUser")
    private int sendByUser;

    @AttachField("actionText")
    private String actionText;

    @AttachField("actionTextColor")
    private String actionTextColor;

    @AttachField("hideAction")
    private int hideAction;

    public final long getSessionId() {
        return sessionId;
    }

    public final String getMsgType() {
        return msgType;
    }

    public final int getAutoSend() {
        return autoSend;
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

    /**
     * Parses floatCards again, takes the element at pos and returns its data array serialized back
     * to text.
     */
    public final String getFloatCardJson(int pos) {
        JSONArray floatCardsJson = JsonUtil.parseJsonArray(floatCards);
        JSONObject jsonObject = JsonUtil.getJsonObject(floatCardsJson, pos);
        JSONArray itemArray = JsonUtil.getJsonArray(jsonObject, "data");
        return itemArray.toString();
    }

    /**
     * Splits the data array of float card pos into numByRow pages and returns page cur as JSON
     * text. Page size is ceil(length / numByRow). With 7 items and numByRow 3 the page size is 3,
     * so cur 0 gives items 0 to 2, cur 1 gives items 3 to 5, and cur 2 gives only item 6 because
     * the loop also stops at the array end. A cur past the last page yields an empty array.
     */
    public final String getFloatCardPage(int pos, int numByRow, int cur) {
        JSONArray floatCardsJson = JsonUtil.parseJsonArray(floatCards);
        JSONObject jsonObject = JsonUtil.getJsonObject(floatCardsJson, pos);
        JSONArray itemArray = JsonUtil.getJsonArray(jsonObject, "data");
        int sizePerPage = (int)Math.ceil((double)itemArray.length() / numByRow);
        JSONArray result = new JSONArray();
        for (int i = cur * sizePerPage; i < cur * sizePerPage + sizePerPage && i < itemArray.length(); i++) {
            JsonUtil.addToArray(result, JsonUtil.getJsonObject(itemArray, i));
        }
        return result.toString();
    }

    /**
     * Returns the live list, which parseSections clears and refills on each parse.
     */
    public final List<CardSection> getSections() {
        return sections;
    }

    public final List<FloatCard> getFloatSections() {
        return floatSections;
    }

    public final int getSendByUser() {
        return sendByUser;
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
     * An empty or null actionTextColor falls back to the card theme's default font color.
     */
    public final String getActionTextColor() {
        if (TextUtils.isEmpty(actionTextColor)) {
            return UIConfigManager.getInstance().getUIConfig().getCardTheme().getDefaultFontColor();
        }
        return actionTextColor;
    }

    public final void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public final int getHideAction() {
        return hideAction;
    }

    public final String getCardJson() {
        return cardJson;
    }

    /**
     * Stores the raw text, then acts only if it parses as a JSON object. It takes msgtype,
     * defaulting to cardMessage when the key is absent. It replaces cards and floatCards only for
     * keys that are present and keeps earlier values otherwise, then rebuilds the section lists.
     * Text that does not parse leaves every other field untouched.
     */
    public final void setCardJson(String cardJson) {
        this.cardJson = cardJson;
        JSONObject json = JsonUtil.parseJsonObject(cardJson);
        if (json == null) {
            return;
        }
        if (json.has("msgtype")) {
            msgType = JsonUtil.getString(json, "msgtype");
        } else {
            msgType = "cardMessage";
        }
        if (json.has("cards")) {
            JSONArray cardsJson = JsonUtil.getJsonArray(json, "cards");
            cards = cardsJson.toString();
        }
        if (json.has("floatCards")) {
            JSONArray floatCardsJson = JsonUtil.getJsonArray(json, "floatCards");
            floatCards = floatCardsJson.toString();
        }

        parseSections();
    }

    /**
     * Calls super first, then rebuilds sections and floatSections from the cards and floatCards
     * strings, since those lists have no annotated key of their own.
     */
    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);

        parseSections();
    }

    /**
     * Each list is cleared only after its string parses as an array, so unparsable text keeps the
     * previous entries. An unparsable cards string also returns before floatCards is read, and an
     * empty string skips that list entirely.
     */
    private void parseSections() {
        if (!TextUtils.isEmpty(cards)) {
            JSONArray jsonArray = JsonUtil.parseJsonArray(cards);
            if (jsonArray == null) {
                return;
            }
            sections.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                CardSection section = new CardSection();
                // Fills the new section's annotated fields from the i-th array element.
                AttachmentJsonParser.populateFields(section, JsonUtil.getJsonObject(jsonArray, i));
                sections.add(section);
            }
        }

        if (!TextUtils.isEmpty(floatCards)) {
            JSONArray jsonArray = JsonUtil.parseJsonArray(floatCards);
            if (jsonArray == null) {
                return;
            }
            floatSections.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                FloatCard floatCard = new FloatCard();
                AttachmentJsonParser.populateFields(floatCard, JsonUtil.getJsonObject(jsonArray, i));
                floatSections.add(floatCard);
            }
        }
    }

    /**
     * Uses the ysf_msg_notify_card string resource whenever Unicorn.getContext() is non-null, and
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
