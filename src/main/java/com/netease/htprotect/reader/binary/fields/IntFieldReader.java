/*
 * Reads a 4-byte field from a FieldSource at the layout's base offset plus 28, in the byte order
 * the layout names, and stores the result in the inherited value; for example a layout offset of
 * 100 reads bytes 128 to 131.
 */
package com.netease.htprotect.reader.binary.fields;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntFieldReader extends Layout.FieldReader {

    public IntFieldReader(FieldSource source, Layout.FieldLayout layout) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(4);
        data.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN :
                ByteOrder.LITTLE_ENDIAN);
        long offset = layout.offset + 0;
        // the 4-byte value lies 28 bytes into the entry
        long fileOffset = 28;
        offset = offset + fileOffset;

        this.value = source.read(data, offset);
    }
}
