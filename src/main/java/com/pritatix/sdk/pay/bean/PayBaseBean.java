package com.pritatix.sdk.pay.bean;

import com.pritatix.sdk.bean.PayBean;

/** Pay server answer {status (1 = order made), message, data: the order}. */
public class PayBaseBean {

    private int status;
    private String message;
    private PayBean data;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public PayBean getData() { return data; }
}
