/*
 * Declares one accessor through which implementing enums expose their underlying value.
 */
package com.pritatix.sdk.constant.base;

public interface BaseEnum {
    Object getValue();
}
