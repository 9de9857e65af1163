/*
 * Base record for one tracked operation: result code, type, target, description, success flag and
 * start and end times, filled through the constructor or setters and exported by toMap. A subclass
 * such as LoginExtension supplies the Parcelable creator, and writeToParcel and readFromParcel
 * must keep the same field order. equals compares every field, while isSame ignores the two
 * timestamps.
 */
package com.qiyukf.nimlib.event;

import android.os.Parcel;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 操作事件扩展
 */
public abstract class OperationExtension extends BaseEventExtension {

    /**
     * Null means no code was given, and toMap then leaves the code out. setCode takes an int, so
     * once a code is set it cannot be returned to null.
     */
    private Integer code = null;  // 返回码
    private String operationType = null;  // 操作类型
    private String target = null;  // 目标
    private String description = null;  // 操作描述
    private boolean succeed = false;    // 是否成功完成
    /**
     * Both timestamps default to 0, so toMap reports a duration of 0 while neither has been set.
     */
    private long startTime = 0L;    // 该次操作开始的时间戳
    private long endTime = 0L;    // 该次操作完成的时间戳

    protected OperationExtension() {
        // 空构造方法，用于创建空对象
    }

    /**
     * Used for an operation already known to have completed, so succeed starts true; the
     * no-argument constructor leaves it false.
     */
    protected OperationExtension(Integer code,
                                 String operationType,
                                 String target,
                                 String description) {
        this.code = code;
        this.operationType = operationType;
        this.target = target;
        this.succeed = true;
        this.description = description;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getOperationType() {
        return operationType;
    }

    public final void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public Map<String, Object> toMap() {
        // Null fields are left out rather than stored as null, while succeed and duration are
        // always present.
        Map<String, Object> map = new HashMap<>(10);
        map.put("succeed", succeed);
        if (code != null) {
            map.put("code", code);
        }
        if (operationType != null) {
            map.put("operation_type", operationType);
        }
        if (target != null) {
            map.put("target", target);
        }
        if (description != null) {
            map.put("description", description);
        }
        // For example, a start of 1000 and an end of 1250 give 250.
        map.put("duration", endTime - startTime);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so instances of two different subclasses are
        // never equal even when their fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OperationExtension that = (OperationExtension) o;
        return Objects.equals(code, that.code) &&
                succeed == that.succeed &&
                startTime == that.startTime &&
                endTime == that.endTime &&
                Objects.equals(operationType, that.operationType) &&
                Objects.equals(target, that.target) &&
                Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, operationType, target, description, succeed, startTime, endTime);
    }

    @Override
    public boolean isSame(BaseEventExtension other) {
        if (!(other instanceof OperationExtension)) {
            return false;
        }
        OperationExtension otherOperationExtension = (OperationExtension) other;
        // The fallback compares fields without any class check, so two runs of the same operation
        // at different times, even across subclasses, still count as the same.
        if (equals(otherOperationExtension)) {
            return true;
        } else {
            // 不判断 startTime 和 endTime
            return Objects.equals(code, otherOperationExtension.code) &&
                    succeed == otherOperationExtension.succeed &&
                    Objects.equals(operationType, otherOperationExtension.operationType) &&
                    Objects.equals(target, otherOperationExtension.target) &&
                    Objects.equals(description, otherOperationExtension.description);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null code distinct from a real one, and readFromParcel must read the
        // fields back in exactly this order.
        dest.writeValue(code);
        dest.writeString(operationType);
        dest.writeString(target);
        dest.writeString(description);
        dest.writeByte(succeed ? (byte) 1 : (byte) 0);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // readValue gives back null when a null code was written.
        code = (Integer) source.readValue(Integer.class.getClassLoader());
        operationType = source.readString();
        target = source.readString();
        description = source.readString();
        succeed = source.readByte() != 0;
        startTime = source.readLong();
        endTime = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restores every field by delegating to readFromParcel; subclass Parcel constructors pass
     * their Parcel up here.
     */
    protected OperationExtension(Parcel in) {
        readFromParcel(in);
    }
}
