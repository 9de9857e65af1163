/*
 * Wraps one list of tk at tag 0, which is passed to the l argument with no null check.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public final class tl extends m implements Cloneable {
    static ArrayList<tk> Pm;
    public ArrayList<tk> Pl = null;

    @Override // com.tencent.bugly.proguard.m
    public final void a(l jceOutputStream) {
        jceOutputStream.a(this.Pl, 0);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(k jceInputStream) {
        // Pm is seeded once with a single new tk, shared by all instances, and given to k.b for
        // tag 0.
        if (Pm == null) {
            Pm = new ArrayList<>();
            Pm.add(new tk());
        }
        this.Pl = (ArrayList) jceInputStream.b(Pm, 0, true);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(StringBuilder sb, int level) {
    }
}
