package com.pritatix.sdk.bean;

/** A request whose address the subclass gives; toString() is its query string. */
public abstract class HttpBean {

    protected String url;

    public abstract String getHttpUrl();
}
