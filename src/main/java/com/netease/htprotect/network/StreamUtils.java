package com.netease.htprotect.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The anti-cheat SDK's stream helper, absent from the bundle: reads a stream to its end. */
final class StreamUtils {
    static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
