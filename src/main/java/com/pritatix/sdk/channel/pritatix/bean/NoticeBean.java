package com.pritatix.sdk.channel.pritatix.bean;

import com.google.gson.Gson;

/** Channel notice shown after login; toString() is its JSON, cached per noticeId. */
public class NoticeBean {

    private String noticeId;
    private String title;
    private String content;
    private String link;

    public String getNoticeId() { return noticeId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getLink() { return link; }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
