/*
 * Declares open and closed status checks and start and stop hooks that bracket database
 * operations.
 */
package com.qiyukf.nimlib.database;

public interface DatabaseLifecycle {

    boolean isOpen();

    /**
     * 操作数据库前调用
     */
    void start();

    /**
     * 操作数据库后调用
     */
    void stop();

    /**
     * @return 是否已经关闭
     */
    boolean isClosed();
}
