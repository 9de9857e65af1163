/*
 * Builds a paged session request from a session id, page number and size, a tab id and a request
 * URL. Setters fill an outgoing request. pageNo and tabId can be written but not read back here,
 * while requestUrl, sessionId and pageSize have getters. The class is final, so it cannot be
 * subclassed.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

/**
 * 会话请求消息
 */
@AttachCommand(command = 11082)
public final class SessionRequestAttachment extends BaseAttachment {

    /**
     * The key uses camelCase 'sessionId', unlike the lowercase 'sessionid' in SessionIdAttachment
     * and QueueAttachment.
     */
    @AttachField(key = "sessionId")
    private long sessionId;
    @AttachField(key = "pageNo")
    private int pageNo;
    @AttachField(key = "pageSize")
    private int pageSize;
    @AttachField(key = "tabId")
    private String tabId;
    @AttachField(key = "requestUrl")
    private String requestUrl;

    public final String getRequestUrl() {
        return this.requestUrl;
    }

    public final void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
