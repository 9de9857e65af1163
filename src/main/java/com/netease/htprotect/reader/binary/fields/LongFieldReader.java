/*
 * Reads an 8-byte field from a FieldSource at the layout's base offset plus 44, in the layout's
 * byte order, into the inherited value; a layout offset of 0 reads bytes 44 to 51.
 */
package com.netease.htprotect.reader.binary.fields;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongFieldReader extends Layout.FieldReader {
	
	public LongFieldReader(FieldSource source, Layout.FieldLayout layout) throws IOException
	{
		ByteBuffer data = ByteBuffer.allocate(8);
		data.order( layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		
		// The + 0 leaves the base unchanged; the position within the entry comes only from the
		// constant added next.
		long offset = layout.offset + 0;
		// the 8-byte value lies 44 bytes into the entry
		offset += 44;

		value = source.read(data, offset);
	}
}
