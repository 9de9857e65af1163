package com.qiyukf.nimlib.ysf.attach.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The IM SDK's annotation, absent from the bundle, naming the JSON key an attachment field is read from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AttachTag {
    String value();
}
