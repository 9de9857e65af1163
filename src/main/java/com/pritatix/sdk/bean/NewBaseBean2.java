package com.pritatix.sdk.bean;

/** Answer of the config and device endpoints: text status ("success") and typed data. */
public class NewBaseBean2<T> {

    private String status;
    private String message;
    private T data;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public T getData() { return data; }
}
