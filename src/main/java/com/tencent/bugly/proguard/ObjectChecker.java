package com.tencent.bugly.proguard;

/**
 * Checks whether an object is allowed or blocked.
 */
public interface ObjectChecker {
    /**
     * @param metadata object to check
     * @return {@code true} if the object is allowed
     */
    boolean isAllowed(Object metadata);

    /**
     * @param metadata object to check
     * @return {@code true} if the object is blocked
     */
    boolean isBlocked(Object metadata);
}
