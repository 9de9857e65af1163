/*
 * Declares string-key operations, a pluggable KvProvider, handle opening, and flushing.
 */
package com.tencent.bugly.proguard;

public interface Bridge {
    void setProvider(KvProvider provider);
    void putString(String tag);
    void removeString(String tag);
    boolean hasKey(String tag);

    Handle open(boolean writable, String tag);
    void flush();
}
