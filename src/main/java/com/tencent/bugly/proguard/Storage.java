package com.tencent.bugly.proguard;

import java.util.ArrayDeque;

/** Bugly's record pool, absent from the bundle: keeps up to size reset records of one type for reuse. */
public class Storage {
    private final Class<? extends Record> type;
    private final int size;
    private final ArrayDeque<Record> free = new ArrayDeque<>();

    public Storage(Class<? extends Record> type, int size) {
        this.type = type;
        this.size = size;
    }

    public synchronized Record obtain(Class<? extends Record> cls) {
        Record record = free.poll();
        if (record != null) {
            return record;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void recycle(Record record) {
        if (type.isInstance(record) && free.size() < size) {
            record.reset();
            free.push(record);
        }
    }

    public abstract static class Record {
        public abstract void reset();
    }
}
