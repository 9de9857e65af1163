/*
 * Reads an InputStream fully into memory. getBaosFromIS does the reading, and the string and
 * byte-array helpers wrap it, returning null when the stream is null or a read throws.
 */
package com.melleria.sdk.http.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IOUtils {

    public static String getStringFromIS(InputStream in) {

        ByteArrayOutputStream baos = getBaosFromIS(in);

        // ByteArrayOutputStream.toString decodes with the platform default charset.
        return baos == null ? null : baos.toString();
    }

    public static byte[] getBytesFromIS(InputStream in){

        ByteArrayOutputStream baos = getBaosFromIS(in);

        return baos == null ? null : baos.toByteArray();
    }

    public static ByteArrayOutputStream getBaosFromIS(InputStream in){
        ByteArrayOutputStream baos = null;

        if (in == null) {
            LogUtils.e("getStringFromIS failed,  InputStream is null");
            return baos;
        }

        baos = new ByteArrayOutputStream();

        try {
            // Copies in 10240-byte chunks until read returns -1; the stream is never closed here,
            // so the caller still owns it.
            byte[] buffer = new byte[1024 * 10];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return baos;
    }

}
