/*
 * Order detail template ("order_detail") that exposes a label, url, status, user name, address,
 * order number and a date list. Each value is filled from the JSON key in its AttachField
 * annotation, and the getters return it unchanged.
 */
package com.qiyukf.unicorn.attachment.template;

import java.util.List;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "order_detail")
public class OrderDetailAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "url")
    private String url;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "status")
    private String status;

    /**
     * The JSON key is "user_name" with an underscore, while the order number key is "orderNo" in
     * camel case.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "user_name")
    private String userName;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "address")
    private String address;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "orderNo")
    private String orderNo;

    /**
     * A list of strings rather than a single value; it has no initializer, so it stays null unless
     * parsing sets it.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "date")
    private List<String> date;

    public final String getUrl() {
        return url;
    }
    public final String getLabel() {
        return label;
    }

    public final String getStatus() {
        return status;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getAddress() {
        return address;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final List<String> getDate() {
        return date;
    }
}
