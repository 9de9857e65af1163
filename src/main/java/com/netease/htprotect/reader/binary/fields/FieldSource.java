package com.netease.htprotect.reader.binary.fields;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** The anti-cheat SDK's binary source, absent from the bundle: reads an unsigned 4- or 8-byte field at an offset of a file. */
public class FieldSource {
    private final FileChannel channel;

    public FieldSource(FileChannel channel) {
        this.channel = channel;
    }

    public long read(ByteBuffer data, long offset) throws IOException {
        data.clear();
        while (data.hasRemaining()) {
            if (channel.read(data, offset + data.position()) < 0) {
                throw new EOFException();
            }
        }
        data.flip();
        return data.capacity() == 4 ? data.getInt() & 0xFFFFFFFFL : data.getLong();
    }
}
