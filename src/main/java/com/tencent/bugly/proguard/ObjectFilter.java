package com.tencent.bugly.proguard;

/**
 * Generic object-based filter.
 */
public interface ObjectFilter {
    /**
     * Evaluates whether the object should be accepted.
     *
     * @param metadata object to check
     * @return {@code true} if it is accepted
     */
    boolean accept(Object metadata);
}
