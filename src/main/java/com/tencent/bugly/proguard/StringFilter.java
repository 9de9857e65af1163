package com.tencent.bugly.proguard;

/**
 * Generic string-based filter.
 */
public interface StringFilter {
    /**
     * Evaluates whether the string should be accepted.
     *
     * @param metadata string to check
     * @return {@code true} if it is accepted
     */
    boolean accept(String metadata);
}
