/*
 * Supplies millisecond timestamps for tracking and reporting from System.currentTimeMillis, which
 * follows the wall clock and so can jump when the device time changes.
 */
package com.qiyukf.nimlib.util;

/**
 * 时间工具类，用于数据埋点与上报
 */
public final class TimeUtils {
    /**
     * 获取用于进行埋点统计等用途的当前时间戳（精确到毫秒）
     *
     * @param getActualElapsedRealtime 两种取值均返回 System.currentTimeMillis()
     * @return 当前时间戳（精确到毫秒）
     */
    public static long currentTime(boolean getActualElapsedRealtime) {
        if (!getActualElapsedRealtime) {
            return System.currentTimeMillis();
        } else {
            return System.currentTimeMillis();
        }
    }
}
