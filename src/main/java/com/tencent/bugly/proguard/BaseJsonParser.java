/*
 * Empty abstract base that parser classes extend to implement JsonParsable.
 */
package com.tencent.bugly.proguard;

public abstract class BaseJsonParser implements JsonParsable {}
