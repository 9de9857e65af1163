package com.melleria.sdk.http.util;

import java.io.Closeable;

public class ObjectUtils {

    /** Closes the stream, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtils.e("close failed", e);
        }
    }
}
