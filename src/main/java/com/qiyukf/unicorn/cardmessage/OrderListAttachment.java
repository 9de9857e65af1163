/*
 * Carries one page of an order list: a result code, a total count, the selected tab id, the orders
 * shown and the tabs available. The nested TabItem and OrderItem implement AttachObject, so each
 * list element is bound from its own JSON object by the same key mapping. Nothing is computed or
 * defaulted here, so any field never set keeps its Java default: null for strings and lists, 0 for
 * ints.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import java.util.List;

/**
 * 订单消息
 */
@AttachCommand(command = 11083)
public class OrderListAttachment extends BaseAttachment {
    @AttachField(key = "code")
    private int code;
    /**
     * Nothing here ties total to orderList.size(). The total can describe more orders than the
     * list currently holds, for example when only one page is present.
     */
    @AttachField(key = "total")
    private int total;
    @AttachField(key = "currentTabId")
    private String currentTabId;
    /**
     * The list getters return the stored reference itself, so a caller that edits a returned list
     * also edits this attachment's data.
     */
    @AttachField(key = "orderList")
    private List<OrderItem> orderList;
    @AttachField(key = "tabList")
    private List<TabItem> tabList;

    public final int getCode() {
        return code;
    }

    public final List<TabItem> getTabList() {
        return this.tabList;
    }

    public final List<OrderItem> getOrderList() {
        return this.orderList;
    }

    public final int getTotal() {
        return this.total;
    }

    public final String getCurrentTabId() {
        return this.currentTabId;
    }

    /**
     * One selectable tab: an id and a display name, both read-only.
     */
    public static final class TabItem implements AttachObject {
        @AttachField(key = "tabId")
        private String tabId;
        @AttachField(key = "tabName")
        private String tabName;

        public final String getTabId() {
            return this.tabId;
        }

        public final String getTabName() {
            return this.tabName;
        }
    }

    /**
     * One order row. Money, count, time and SKU values all arrive as Strings and are passed
     * through unparsed, so their formatting is whatever the payload sent. eventType is the only
     * numeric field.
     */
    public static final class OrderItem implements AttachObject {
        @AttachField(key = "orderId")
        private String orderId;
        @AttachField(key = "orderTime")
        private String orderTime;
        @AttachField(key = "orderSku")
        private String orderSku;
        @AttachField(key = "orderCount")
        private String orderCount;
        @AttachField(key = "orderStatus")
        private String orderStatus;
        @AttachField(key = "eventType")
        private int eventType;
        @AttachField(key = "picture")
        private String picture;
        @AttachField(key = "title")
        private String title;
        @AttachField(key = "desc")
        private String desc;
        @AttachField(key = "payMoney")
        private String payMoney;
        @AttachField(key = "idName")
        private String idName;
        @AttachField(key = "price")
        private String price;
        /**
         * Like the other fields, url and price are returned exactly as stored, and no getter trims
         * or validates them.
         */
        @AttachField(key = "url")
        private String url;

        public final String getPrice() {
            return this.price;
        }

        public final String getUrl() {
            return this.url;
        }

        public final String getOrderId() {
            return this.orderId;
        }

        public final String getOrderTime() {
            return this.orderTime;
        }

        public final String getOrderSku() {
            return this.orderSku;
        }

        public final String getOrderCount() {
            return this.orderCount;
        }

        public final String getOrderStatus() {
            return this.orderStatus;
        }

        public final int getEventType() {
            return this.eventType;
        }

        public final String getPicture() {
            return this.picture;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getDesc() {
            return this.desc;
        }

        public final String getPayMoney() {
            return this.payMoney;
        }

        public final String getIdName() {
            return this.idName;
        }
    }
}
