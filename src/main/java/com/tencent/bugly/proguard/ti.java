/*
 * Pairs a string lk at tag 0 with an optional string list OJ at tag 1, which is passed to the l
 * argument only when it is not null.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public final class ti extends m implements Cloneable {
    static ArrayList<String> OK;
    public String lk = "";
    public ArrayList<String> OJ = null;

    @Override // com.tencent.bugly.proguard.m
    public final void a(l jceOutputStream) {
        jceOutputStream.a(this.lk, 0);
        ArrayList<String> arrayList = this.OJ;
        if (arrayList != null) {
            jceOutputStream.a(arrayList, 1);
        }
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(k jceInputStream) {
        this.lk = jceInputStream.b(0, true);
        // OK is built once with one empty string, shared by all instances, and handed to k.b when
        // reading tag 1.
        if (OK == null) {
            OK = new ArrayList<>();
            OK.add("");
        }
        this.OJ = (ArrayList) jceInputStream.b(OK, 1, false);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(StringBuilder sb, int level) {
    }
}
