package com.pritatix.sdk.business.micro;

/** Answer of the micro-community service: code 2000 = success. */
public class MicroReturnBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private String enterUrl;
        private boolean isShow;

        public String getEnterUrl() { return enterUrl; }
        public boolean isIsShow() { return isShow; }
    }
}
