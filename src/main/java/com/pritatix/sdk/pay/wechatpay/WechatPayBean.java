/*
 * Carries the channel and pritatix order numbers as an HTTP request bean; getHttpUrl returns the
 * url field inherited from HttpBean, and toString joins both numbers into an unencoded query
 * string.
 */
package com.pritatix.sdk.pay.wechatpay;

import com.pritatix.sdk.bean.HttpBean;

public class WechatPayBean extends HttpBean {
    private String channelNo;
    private String pritatixNo;

    @Override
    public String getHttpUrl() {
        return url;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String value) {
        channelNo = value;
    }

    public String getPritatixNo() {
        return pritatixNo;
    }

    public void setPritatixNo(String value) {
        pritatixNo = value;
    }

    @Override
    public String toString() {
        return "channelNo=" + channelNo + "&pritatixNo=" + pritatixNo;
    }
}
