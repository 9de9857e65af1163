/*
 * Compresses and decompresses whole byte arrays in memory with gzip, as the te implementation that
 * td.kw returns. l runs the input through a GZIPOutputStream into a byte buffer, and m streams the
 * gzip data back out 1024 bytes at a time; no state is kept between calls.
 */
package com.tencent.bugly.proguard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class tf implements te {
    @Override // com.tencent.bugly.proguard.te
    public final byte[] l(byte[] data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gZIPOutputStream.write(data);
        // finish writes the remaining deflated data and the gzip trailer, so toByteArray below
        // gets a complete stream.
        gZIPOutputStream.finish();
        gZIPOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }

    @Override // com.tencent.bugly.proguard.te
    public final byte[] m(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
        while (true) {
            int read = gZIPInputStream.read(buffer, 0, 1024);
            // read returns -1 only at the end of the stream; until then each chunk is appended, so
            // 2500 bytes might arrive as 1024, 1024 and 452.
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                gZIPInputStream.close();
                byteArrayInputStream.close();
                return byteArray;
            }
        }
        } finally {
            gZIPInputStream.close();
        }
    }
}
