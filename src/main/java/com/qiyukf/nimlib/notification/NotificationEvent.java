package com.qiyukf.nimlib.notification;

import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;

import java.util.List;

/**
 * 通知事件
 *
 */
public final class NotificationEvent {

    private final int type;

    /**
     * 会话已读确认信息列表
     */
    private List<SessionAckInfo> sessionAckList;

    public NotificationEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final List<SessionAckInfo> getSessionAckList() {
        return sessionAckList;
    }

    public final void setSessionAckList(List<SessionAckInfo> sessionAckList) {
        this.sessionAckList = sessionAckList;
    }
}
