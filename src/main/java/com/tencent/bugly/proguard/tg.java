/*
 * Packs a byte array into an in-memory zip archive as a single entry named "zip", and unpacks such
 * archives back into bytes. l writes one entry and closes the archive before taking its bytes, and
 * m walks every entry and keeps the bytes of the last one.
 */
package com.tencent.bugly.proguard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class tg implements te {
    @Override // com.tencent.bugly.proguard.te
    public final byte[] l(byte[] data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        ZipEntry zipEntry = new ZipEntry("zip");
        // ZipOutputStream checks this declared size against the bytes written when the entry
        // closes; writing the whole array keeps the two equal.
        zipEntry.setSize((long) data.length);
        zipOutputStream.putNextEntry(zipEntry);
        zipOutputStream.write(data);
        zipOutputStream.closeEntry();
        zipOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }

    @Override // com.tencent.bugly.proguard.te
    public final byte[] m(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ZipInputStream zipInputStream = new ZipInputStream(byteArrayInputStream);
        // Stays null when the input holds no entry, so callers can get null back.
        byte[] result = null;
        while (zipInputStream.getNextEntry() != null) {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = zipInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Each entry overwrites result, so with two entries only the second entry's bytes are
            // returned.
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        }
        zipInputStream.close();
        byteArrayInputStream.close();
        return result;
    }
}
