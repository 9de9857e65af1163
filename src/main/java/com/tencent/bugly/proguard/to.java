/*
 * Holds two strings, mO at tag 0 and mB at tag 1, which are passed to the l argument without null
 * checks and both read from the k argument with true.
 */
package com.tencent.bugly.proguard;

public final class to extends m implements Cloneable {
    public String mO = "";
    public String mB = "";

    public to() {
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(l jceOutputStream) {
        jceOutputStream.a(this.mO, 0);
        jceOutputStream.a(this.mB, 1);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(k jceInputStream) {
        this.mO = jceInputStream.b(0, true);
        this.mB = jceInputStream.b(1, true);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(StringBuilder sb, int level) {
    }
}
