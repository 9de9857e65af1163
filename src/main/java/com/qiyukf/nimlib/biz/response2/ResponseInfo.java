/*
 * Annotation placed on response classes that gives a byte type and one or more string values.
 * RUNTIME retention lets reflection read both.
 */
package com.qiyukf.nimlib.biz.response2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ResponseInfo {

    byte type();

    String[] values();

}
