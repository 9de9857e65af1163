package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Bugly's plugin registry, absent from the bundle: only its queue, read as a snapshot, is used. */
public final class PluginRegistry {
    public static final Queue QUEUE = new Queue();

    public static final class Queue extends ConcurrentLinkedQueue<Object> {
        public List<Object> snapshot() {
            return new ArrayList<>(this);
        }
    }
}
