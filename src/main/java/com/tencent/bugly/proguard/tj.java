/*
 * Carries a byte D, a string fc and an optional byte array data as tags 0, 1 and 2, and the second
 * constructor sets all three at once.
 */
package com.tencent.bugly.proguard;

public final class tj extends m implements Cloneable {
    public byte[] data = null;
    public String fc = "";
    public byte D = 0;
    static byte[] OL;

    public tj() {
    }

    public tj(byte type, String format, byte[] data) {
        this.D = type;
        this.fc = format;
        this.data = data;
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(l jceOutputStream) {
        jceOutputStream.b(this.D, 0);
        jceOutputStream.a(this.fc, 1);
        byte[] bytes = this.data;
        if (bytes != null) {
            jceOutputStream.a(bytes, 2);
        }
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(k jceInputStream) {
        // D's current value goes into the read call; tags 0 and 1 are read with true and data with
        // false, in line with data being skipped on output when null.
        this.D = jceInputStream.a(this.D, 0, true);
        this.fc = jceInputStream.b(1, true);
        if (OL == null) {
            OL = new byte[1];
            OL[0] = 0;
        }
        this.data = (byte[]) jceInputStream.d(2, false);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(StringBuilder sb, int level) {
    }
}
