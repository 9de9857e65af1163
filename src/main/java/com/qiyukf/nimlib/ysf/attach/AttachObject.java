package com.qiyukf.nimlib.ysf.attach;

/** The IM SDK's marker for objects carried in an attachment, absent from the bundle. */
public interface AttachObject {
}
