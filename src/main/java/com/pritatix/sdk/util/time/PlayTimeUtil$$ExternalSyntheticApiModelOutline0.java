/*
 * Declares an empty final class with no members or behavior.
 */
package com.pritatix.sdk.util.time;

public final class PlayTimeUtil$$ExternalSyntheticApiModelOutline0 {}
