package com.melleria.sdk.http.entity;

/** Host and port of an "host:port" address. */
public class UrlEntity {

    private final String mHost;
    private final int mPort;

    public UrlEntity(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
