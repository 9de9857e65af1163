/*
 * Holds a byte, two strings, a list of tq records and a string map. It passes them to out and
 * reads them from in under tags 0 to 4, in the same order both ways.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class tr extends m implements Cloneable {
    static ArrayList<tq> Pm;
    static Map<String, String> Pj;
    public byte D = (byte) 0;
    public String K = "";
    public ArrayList<tq> Pl = null;
    public String PO = "";
    public Map<String, String> mP = null;

    public tr() {
    }

    public final void a(StringBuilder stringBuilder, int i) {
    }

    public final void a(l out) {
        out.b(this.D, 0);
        if (this.PO != null) {
            out.a(this.PO, 1);
        }
        if (this.K != null) {
            out.a(this.K, 2);
        }
        if (this.Pl != null) {
            // Each element of Pl is a tq, which the reader expects at tag 3.
            out.a(this.Pl, 3);
        }
        if (this.mP != null) {
            out.a(this.mP, 4);
        }
    }

    public final void a(k in) {
        // Tag 0 is the only one read with true; the others are passed false.
        this.D = in.a(this.D, 0, true);
        this.PO = in.b(1, false);
        this.K = in.b(2, false);
        // Pm and Pj are static and are built only on the first call to a(k). Later reads on any tr
        // instance reuse them.
        if (Pm == null) {
            // sample element gives the reader the list's element type
            Pm = new ArrayList();
            tq prototype = new tq();
            this.Pm.add(prototype);
        }
        this.Pl = (ArrayList) in.b(this.Pm, 3, false);
        // This Pj belongs to tr and is separate from tq's own static Pj, though both hold one
        // empty-string pair.
        if (Pj == null) {
            Pj = new HashMap();
            Pj.put("", "");
        }
        this.mP = (Map) in.b(this.Pj, 4, false);
    }
}
