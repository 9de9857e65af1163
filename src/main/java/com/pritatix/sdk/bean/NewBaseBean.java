package com.pritatix.sdk.bean;

/** Answer of the newer login endpoints: numeric status (0 = success) and typed data. */
public class NewBaseBean<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public T getData() { return data; }
}
