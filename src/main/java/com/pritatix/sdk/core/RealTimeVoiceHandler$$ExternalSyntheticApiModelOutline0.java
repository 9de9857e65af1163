/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.pritatix.sdk.core;

public final class RealTimeVoiceHandler$$ExternalSyntheticApiModelOutline0 {
}
