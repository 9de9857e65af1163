package com.qiyukf.nimlib.apm.event.listener;

/**
 * 事件监听
 */
public interface EventListener {

    /**
     * 收到事件
     *
     * @param id      事件ID
     * @param content 事件内容
     */
    void onEvent(int id, String content);
}
