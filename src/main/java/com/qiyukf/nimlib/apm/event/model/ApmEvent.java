/*
 * Holds reporting settings (an upload address, a storage cap, an upload interval, a per-event
 * duration threshold and an initial wait), with isValid deciding whether the set may be used.
 */
package com.qiyukf.nimlib.apm.event.model;

import android.text.TextUtils;

/**
 * 事件配置
 */
public final class ApmEvent {

    private String url = "https://stats.example/";

    // 最大存储数修改
    private int maxSize = 0;
    // 上传的间隔设置
    private long interval = 0;
    // 记录单事件耗时的阈值
    private long threshold = 0;
    // 事件的初始等待时间
    private long timeout = 0;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getMaxSize() {
        return maxSize;
    }

    public final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public final long getInterval() {
        return interval;
    }

    public final void setInterval(long interval) {
        this.interval = interval;
    }

    public final long getThreshold() {
        return threshold;
    }

    public final void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * All times are milliseconds: interval must lie within 10,000..600,000, maxSize at most
     * 10,000, threshold at least 1,000 and timeout at most 600,000. A fresh instance fails because
     * interval defaults to 0, while interval 60,000 with threshold 2,000 and everything else at
     * its default passes.
     */
    public final boolean isValid() {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (interval < 10 * 1000 || interval > 10 * 60 * 1000) {
            return false;
        } else if (maxSize > 10 * 1000) {
            return false;
        } else if (threshold < 1000) {
            return false;
        } else if (timeout > 10 * 60 * 1000) {
            return false;
        }

        return true;
    }
}
