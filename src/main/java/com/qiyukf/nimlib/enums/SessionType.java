/*
 * Session kinds, each with a fixed int from getValue. The values skip 2 and 3 between TEAM and
 * CHAT_ROOM.
 */
package com.qiyukf.nimlib.enums;

/**
 * 聊天类型
 */
public enum SessionType {
    P2P(0),
    /**
     * 群聊
     */
    TEAM(1),
    /**
     * 聊天室
     */
    CHAT_ROOM(4),
    /**
     * 超大群
     */
    SUPER_TEAM(5);

    /**
     * 类型值
     */
    private int value;

    SessionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
