package com.netease.htprotect.reader.binary.fields;

/** The anti-cheat SDK's binary layout, absent from the bundle: where an entry lies and the value read from it. */
public final class Layout {
    public abstract static class FieldReader {
        public long value;
    }

    public static class FieldLayout {
        public boolean bigEndian;
        public long offset;
        public int index;
    }
}
