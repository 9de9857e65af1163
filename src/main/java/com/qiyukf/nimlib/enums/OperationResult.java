/*
 * Result codes for an operation. Each constant carries a fixed int, from -1 for unknown up to 3
 * for canceled, which getValue returns.
 */
package com.qiyukf.nimlib.enums;

/**
 * 操作结果码
 */
public enum OperationResult {
    K_UNKNOWN(-1),
    /**
     * 调用成功，或者 Callback 返回成功
     */
    K_SUCCEED(0),
    /**
     * 调用或者 Callback 返回失败
     */
    K_FAILED(1),
    /**
     * 该次操作被放弃
     */
    K_ABORTED(2),
    /**
     * 调用被取消
     */
    K_CANCELED(3);

    private int code;

    public final int getValue() {
        return code;
    }

    OperationResult(int code) {
        this.code = code;
    }
}
