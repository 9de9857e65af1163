/*
 * Holds one reported event: a name, its content, a millisecond wall-clock timestamp and, for timed
 * events, a duration plus an optional start time. The constructor that takes a timestamp records a
 * point event at the caller's time, while the one that takes a duration stamps the current time
 * instead.
 */
package com.qiyukf.nimlib.apm.event.model;

/**
 * 上报事件内容
 */
public final class EventRecord {

    private String name;
    private String content;
    private long timestamp;
    /**
     * -1 marks a start time that was never set through setStartTime.
     */
    private long startTime = -1;
    private long duration = 0;

    private EventRecord(String name) {
        this.name = name;
        this.timestamp = System.currentTimeMillis();
    }

    public EventRecord(String name, long timestamp, String content) {
        this.name = name;
        this.content = content;
        this.timestamp = timestamp;
    }

    /**
     * 时间段record template.
     */
    public EventRecord(String name, String content, long duration) {
        this(name);
        this.content = content;
        this.duration = duration;
    }

    public final String getName() {
        return name;
    }

    public final String getContent() {
        return content;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTs) {
        this.startTime = startTs;
    }

    public final long getDuration() {
        return duration;
    }
}
