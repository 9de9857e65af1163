package com.qiyukf.nimlib.notification;

/**
 * 状态栏消息类型显示枚举
 */
public enum NotificationType {
    MESSAGE("MESSAGE", 0x1),
    ADD_BUDDY("ADD_BUDDY", 0x2);

    public static final NotificationType[] types = new NotificationType[]{
            MESSAGE,
            ADD_BUDDY,
    };

    public static final NotificationType[] typesCopy = new NotificationType[]{
            MESSAGE,
            ADD_BUDDY,
    };

    /**
     * 标签
     */
    private String label;

    /**
     * 值
     */
    private int code;

    NotificationType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public final String getLabel() {
        return label;
    }

    public final int getCode() {
        return code;
    }
}
