package com.tencent.bugly.proguard;

/**
 * Walks over the plugin registry's queue snapshot.
 */
public final class QueueDrainer {

    /**
     * Iterates the current queue snapshot without using its elements.
     */
    public static void drain() {
        for (Object item : PluginRegistry.QUEUE.snapshot()) {
        }
    }
}
