/*
 * A read-only task record with an id and a start and end time, all bound from keys and without
 * setters.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

/**
 * 任务消息
 */
@AttachCommand(command = 4001)
public class TaskAttachment extends BaseAttachment {
    @AttachField(key = "taskId")
    private String taskId;
    /**
     * Held as a long. Nothing here compares startTime with endTime, so their order is never
     * checked.
     */
    @AttachField(key = "startTime")
    private long startTime;
    @AttachField(key = "endTime")
    private long endTime;


    public final String getTaskId() {
        return this.taskId;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }
}
